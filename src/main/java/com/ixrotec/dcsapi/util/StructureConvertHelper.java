/*
 * Static helpers that convert Java values to and from byte arrays in a chosen byte order, turn
 * bytes into hex or ASCII text and back, and parse loosely formatted numeric strings. Many
 * conversions pass through changeByteOrder, which returns the input array for BIG_EDIAN, a
 * reversed copy for LITTLE_EDIAN, and zeros for any other type. The short and int writers build a
 * most-significant-first array before that step, while the float pair uses a low-byte-first
 * layout. The string helpers left, right and mid clamp out-of-range sizes instead of throwing, and
 * they feed stringToInt, stringToDouble and stringToFloat, which keep only the leading run of
 * accepted characters. stringToNumWithCS and getCStringCheckSum turn hex text into bytes and
 * compute a one-byte wrapping sum; no state is shared between calls.
 */
package com.ixrotec.dcsapi.util;

import android.util.Log;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Description : byte order, hex and string conversion helpers
 */
public class StructureConvertHelper {
    /**
     * Upper bound that numToString enforces on buffStartPos + bufferSize; a request that ends past
     * it yields an empty string rather than reading the buffer.
     */
    public static final int MAX_MSGDATA_SIZE = 4128;

    /** 빅 에디안 */
    public static final int BIG_EDIAN = 1;
    /** 스몰 에디안 */
    public static final int LITTLE_EDIAN = 2;

    /**
     * Serializes obj with Java object serialization and returns null on any IOException, for
     * example NotSerializableException when obj does not implement Serializable. The object stream
     * is flushed and closed first so its buffered block data reaches bos before toByteArray;
     * closing a ByteArrayOutputStream leaves its contents readable.
     */
    public static byte[] objToBytes(Object obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            bos.close();
            bytes = bos.toByteArray();
        } catch (IOException ex) {
            bytes = null;
        }
        return bytes;
    }

    /**
     * Returns null when the bytes are not a valid serialization stream or name a class that cannot
     * be loaded; a null array is not caught, because constructing the ByteArrayInputStream already
     * throws NullPointerException.
     */
    public static Object bytesToObject(byte[] bytes) {
        Object obj = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            obj = ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            bytes = null;
        }
        return obj;
    }

    /**
     * Uses the platform default charset, then for LITTLE_EDIAN reverses the whole encoded
     * sequence, so "AB" comes out as the bytes of "BA".
     */
    public static byte[] stringToBytes(String str, int type) {
        return changeByteOrder(str.getBytes(), type);
    }

    public static String bytesToString(byte[] data, int type) {
        byte[] outdata = changeByteOrder(data, type);

        return new String(outdata);
    }

    /**
     * Copies length bytes starting at start before reordering, so only that slice is reversed; a
     * range past the end of data throws from System.arraycopy.
     */
    public static String  bytesToString(byte[] data,int start, int length, int type)
    {
        byte[] tmp = new byte[length];
        System.arraycopy(data, start, tmp, 0, length);
        byte[] outdata = changeByteOrder(tmp, type);
        return new String(outdata);
    }



    /**
     * Builds the high byte first, e.g. 0x07E8 gives {0x07, 0xE8} for BIG_EDIAN and {0xE8, 0x07}
     * for LITTLE_EDIAN.
     */
    public static byte[] shortToBytes(short n, int type) {
        byte[] inbyte = {(byte) ((n >> 8) & 0xFF), (byte) (n & 0xFF)};
        return changeByteOrder(inbyte, type);
    }

    /**
     * Only the first two bytes after reordering are read, so with LITTLE_EDIAN and a longer array
     * the last two input bytes are the ones decoded. Example: {0xE8, 0x07} with LITTLE_EDIAN
     * becomes {0x07, 0xE8}, which decodes to 0x07E8.
     */
    public static short bytesToShort(byte[] data, int type) {
        byte[] outdata = changeByteOrder(data, type);
        short     n ;
        n = (short)(((short)outdata[0] << 8) & 0xFF00);
        // The 0xFF mask stops a negative low byte from sign-extending; without it 0xE8 would be
        // OR-ed in as 0xFFE8 and wipe out the high byte.
        n |= (short)outdata[1] & 0xFF ;
        return n;
    }
    /**
     * Same decoding as the two-argument form, applied to a copied slice of data; length must be at
     * least 2.
     */
    public static short bytesToShort(byte[] data, int start, int length, int type)
    {
        byte[] tmp = new byte[length];
        System.arraycopy(data,start,tmp,0,length);
        byte[] outdata = changeByteOrder(tmp, type);
        short     n ;
        n = (short)(((short)outdata[0] << 8) & 0xFF00);
        n |= (short)outdata[1] & 0xFF ;
        return n;
    }
    /**
     * A fresh ByteBuffer is big-endian, so the array holds the most significant byte first before
     * changeByteOrder runs.
     */
    public static byte[] intToBytes(int i, int type)
    {
        final ByteBuffer bb = ByteBuffer.allocate(Integer.BYTES);
        bb.putInt(i);
        return changeByteOrder(bb.array(), type);
    }
    /**
     * Always big-endian; it gives the same bytes as intToBytes(v, BIG_EDIAN).
     */
    public static final byte[] intToBytes(int v) {
        return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
    }


    /**
     * Reads the first four bytes of the array. Unlike changeByteOrder, a type that is neither
     * constant leaves ByteBuffer's default big-endian order in place. Fewer than four bytes throws
     * BufferUnderflowException.
     */
    public static int bytesToInt(byte[] bytes, int type)
    {
        ByteBuffer bb = ByteBuffer.allocate(Integer.BYTES);
        bb = ByteBuffer.wrap(bytes);
        if(type == BIG_EDIAN)
        {
            bb.order(ByteOrder.BIG_ENDIAN);
        }
        else if(type == LITTLE_EDIAN)
        {
            bb.order(ByteOrder.LITTLE_ENDIAN);
        }
        return bb.getInt();
    }
    /**
     * Big-endian only. v[0] is left unmasked because shifting it by 24 places its sign bit at the
     * top anyway, e.g. {0xFF, 0, 0, 1} gives -16777215.
     */
    public static final int bytesToInt(byte[] v) {
        return (v[0] << 24) + ((v [1] & 0xFF) << 16) + ((v [2] & 0xFF) << 8) + (v [3] & 0xFF);
    }
    /**
     * Writes the bytes directly without changeByteOrder, so any type other than LITTLE_EDIAN,
     * including unknown values, produces big-endian output.
     */
    public static final byte[] longToBytes(long x, int type) {
            byte[] result = new byte[8];
            if(type == LITTLE_EDIAN)
            {
                result[0] = (byte)( (x & 0xFF));
                result[1] =  (byte)((x >> 8 ) & 0xFF );
                result[2] =  (byte)((x >> 16 ) & 0xFF);
                result[3] =  (byte)(( (x >> 24 ) & 0xFF));
                result[4] =  (byte)( (( (x >> 32 ) & 0xFF) ));
                result[5] =  (byte)((( (x >> 40 ) & 0xFF)));
                result[6] =  (byte)((x >> 48 ) & 0xFF);
                result[7] =  (byte)(  (x >> 56 ) & 0xFF);

            }
            else
            {
                result[7] = (byte)( (x & 0xFF));
                result[6] =  (byte)((x >> 8 ) & 0xFF );
                result [5]=  (byte)((x >> 16 ) & 0xFF);
                result[4] =  (byte)(( (x >> 24 ) & 0xFF));
                result[3] =  (byte)(( (x >> 32 ) & 0xFF));
                result[2] =  (byte)(( (x >> 40 ) & 0xFF));
                result[1] =  (byte)((x >> 48 ) & 0xFF);
                result[0] =  (byte)(  (x >> 56 ) & 0xFF);

            }

        return result;
    }

    /**
     * Always decodes from offset 0, and any type other than LITTLE_EDIAN is read as big-endian,
     * mirroring longToBytes.
     */
    public static final long bytesToLong(byte[] buf, int type) {
        if(type == LITTLE_EDIAN) {
            return bytesToLongLittle( buf, 0 );

        }
        else {
            return bytesToLongBig( buf , 0);
        }
    }

    /**
     * The high half comes from pos+4..pos+7. The low half is masked with 0xFFFFFFFFL so its sign
     * bit does not fill the upper 32 bits, e.g. 01 00 00 00 00 00 00 00 decodes to 1.
     */
    public static final long bytesToLongLittle(byte[] buf, int pos) {
        long l = (long)bytesToIntLittle( buf, pos+4 ) << 32;

        return l | ( bytesToIntLittle( buf, pos ) & 0xFFFFFFFFL );
    }

    /**
     * Little-endian int at pos; buf must hold at least pos+4 bytes.
     */
    public static final int bytesToIntLittle(byte[] buf, int pos) {
        int i = (buf[pos+3] & 0xFF) << 24;

        i |= (buf[pos+2] & 0xFF) << 16;
        i |= (buf[pos+1] & 0xFF) << 8;
        i |= (buf[pos] & 0xFF);

        return i;
    }

    /**
     * Big-endian counterpart: the high half comes from pos, and the same mask protects the low
     * half taken from pos+4.
     */
    public static final long bytesToLongBig(byte[] buf, int pos) {
        long l = (long)bytesToIntBig( buf, pos ) << 32;

        return l | ( bytesToIntBig( buf, pos+4 ) & 0xFFFFFFFFL );
    }

    public static final int bytesToIntBig(byte[] buf, int pos) {
        int i = (buf[pos] & 0xFF) << 24;

        i |= (buf[pos+1] & 0xFF) << 16;
        i |= (buf[pos+2] & 0xFF) << 8;
        i |= (buf[pos+3] & 0xFF);
        return i;
    }
    /**
     * Copies length bytes from start and decodes the first four; a length below 4 throws
     * BufferUnderflowException, and extra bytes are ignored.
     */
    public static int bytesToInt(byte[] data, int start, int length, int type) {
        byte[] tmp = new byte[length];
        System.arraycopy(data,start,tmp,0,length);
        ByteBuffer bb = ByteBuffer.allocate(Integer.BYTES);
        bb = ByteBuffer.wrap(tmp);
        if(type == BIG_EDIAN)
        {
            bb.order(ByteOrder.BIG_ENDIAN);
        }
        else if(type == LITTLE_EDIAN)
        {
            bb.order(ByteOrder.LITTLE_ENDIAN);
        }
        return  bb.getInt();
    }

    /**
     * Example: 1.0f has bits 0x3F800000, giving {0x00, 0x00, 0x80, 0x3F} for BIG_EDIAN and {0x3F,
     * 0x80, 0x00, 0x00} for LITTLE_EDIAN.
     */
    public static byte[] floatToBytes(float n, int type) {
        int intbits = Float.floatToIntBits(n);
        // low byte first, matching the layout read back by bytesToFloat
        byte[] inbyte = {(byte) (intbits & 0xFF), (byte) ((intbits >> 8) & 0xFF),
                (byte) ((intbits >> 16) & 0xFF), (byte) ((intbits >> 24) & 0xFF)};
        return changeByteOrder(inbyte, type);
    }

    /**
     * After reordering, the bytes are assembled lowest first (shifts 0, 8, 16, 24), so output from
     * floatToBytes decodes back to the same float when the same type is passed. Only the first
     * four bytes are used.
     */
    public static float bytesToFloat(byte[] data, int type) {
        byte[] outdata = changeByteOrder(data, type);

        long v = 0;
        int b = 0;

        for (int i = 0; i < 4*8; i += 8) {
            v |= ((long)(outdata[b++] & 0xff)) << i;
        }

        return Float.intBitsToFloat((int)v);
    }

    /**
     * Slice version of bytesToFloat; reordering applies to the copied slice, so length should be 4
     * for LITTLE_EDIAN to reverse exactly the float's bytes.
     */
    public static float bytesToFloat(byte[] data, int start, int length, int type) {
        byte[] tmp = new byte[length];
        System.arraycopy(data,start,tmp,0,length);

        byte[] outdata = changeByteOrder(tmp, type);

        long v = 0;
        int b = 0;

        for (int i = 0; i < 4*8; i += 8) {
            v |= ((long)(outdata[b++] & 0xff)) << i;
        }

        return Float.intBitsToFloat((int)v);
    }

    /**
     * BIG_EDIAN returns the very array passed in, so changes to the result also change the
     * caller's data. LITTLE_EDIAN builds a reversed copy, e.g. {1, 2, 3} becomes {3, 2, 1}.
     */
    private static byte[] changeByteOrder(byte[] data, int type) {
        byte inbyte[] = null;
        switch (type) {
            case BIG_EDIAN:
                inbyte = data;
                break;
            case LITTLE_EDIAN:

                int count = 0;
                inbyte = new byte[data.length];
                for (int i = 0; i < data.length; i++) {
                    count = i + 1;
                    inbyte[i] = data[data.length - count];
                }
                break;
            default:
                // unknown order: zero-filled buffer of the same length
                inbyte = new byte[data.length];
                break;
        }
        return inbyte;
    }

    //convert to hex string (byte[] -> string)
    public static String bytesToHex(byte[] data) {

        // Null in gives null out, and an empty array gives an empty string; the output is
        // lowercase with two digits per byte.
        if(data == null) return null;

        int len = data.length;
        String target = "";

        for (int i = 0; i < len; i++) {
            // Values below 16 get a leading zero, so 0x0A becomes "0a" instead of "a" and the
            // string keeps an even length.
            if ((data[i] & 0xFF) < 16) {
                target += "0" + Integer.toHexString(data[i] & 0xFF);
            } else {
                target += Integer.toHexString(data[i] & 0xFF);
            }
        }
        return target;
    }

//convert to byte[] (hex string -> byte[])
    public static byte[] hexToBytes(String hexStr) {

        // Returns null for text shorter than two characters. An odd trailing character is dropped,
        // e.g. "ABC" gives {0xAB}, and non-hex pairs throw NumberFormatException.
        if(hexStr == null) return null;
        if(hexStr.length() < 2) return null;

        byte[] data_rtn = new byte[hexStr.length() / 2];

        for (int i = 0; i < data_rtn.length; i++) {
            // parseInt yields 0..255 and the cast wraps values above 127, so "FF" becomes (byte)
            // -1.
            data_rtn[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }

        return data_rtn;
    }
    /**
     * Parses exactly like hexToBytes(String), then applies changeByteOrder, so LITTLE_EDIAN turns
     * "0102" into {0x02, 0x01}.
     */
    public static byte[] hexToBytes(String hexStr, int type) {

        if(hexStr == null) return null;
        if(hexStr.length() < 2) return null;

        byte[] data_rtn = new byte[hexStr.length() / 2];

        for (int i = 0; i < data_rtn.length; i++) {
            data_rtn[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return changeByteOrder(data_rtn, type);

    }
    /**
     * HEX 값을 byte로 변경
     * @param hex 입력 HEX
     * @return 출력 Byte[]를 리턴
     */
    public static byte [] hexToByteArray(String hex) {

        // Unlike hexToBytes, one-character input passes this guard and yields a zero-length array
        // rather than null.
        if (hex == null || hex.length() == 0) {
            return null;
        }

        byte[] ba = new byte[hex.length() / 2];
        for (int i = 0; i < ba.length; i++) {
            ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }

        return ba;
    }

    /**
     * byte[] 값을 hexString값으로 변경
     * @param ba 입력 byte[]
     * @return 출력 String을 리턴
     */
    public static String byteArrayToHex(byte[] ba) {

        // Null or empty input gives null, which differs from the bytesToHexaString variants that
        // return an empty string.
        if (ba == null || ba.length == 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(ba.length * 2);
        String hexNumber;
        for (int x = 0; x < ba.length; x++) {
            // Prefixing "0" and keeping the last two characters pads single digits: 0x05 gives
            // "05", and 0xAB gives "0ab", which is trimmed to "ab".
            hexNumber = "0" + Integer.toHexString(0xff & ba[x]);

            sb.append(hexNumber.substring(hexNumber.length() - 2));
        }
        return sb.toString();
    }
    /**
     * byte[] 값을 ascii값으로 변경
     * @param bytes 입력 byte[]
     * @return 출력 String을 리턴
     */
    public static String bytesToAsciiString(byte[] bytes) {

        if (bytes == null || bytes.length == 0 ) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            hex.append((char)b);
        }
        return hex.toString();
    }

    /**
     * byte[] 값을 hex값으로 변경
     * @param in 입력 byte[]
     * @return 출력 String을 리턴
     */
    public static String bytesToHexaString(byte[] in) {

        // Uppercase hex. "%02X" formats a negative Byte as its unsigned value, so -1 prints as
        // "FF".
        if (in == null || in.length == 0 ) {
            return "";
        }
        StringBuilder hex = new StringBuilder(in.length);
        for (byte b : in) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
    public static String bytesToHexaString2(byte[] in)
    {
        // Any exception is turned into a message string that is returned in place of the hex, so
        // callers cannot tell the two apart by type.
        try {
            if (in == null || in.length == 0 ) {
                return "";
            }
            StringBuilder hex = new StringBuilder(in.length);
            for (byte b : in) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        }
        catch (Exception e)
        {
           return "[bytesToHexaString2] error msg: "+e.getMessage();
        }
    }
    /**
     * Produces the same output as the one-argument bytesToHexaString.
     */
    public static String bytesToHexaString3(byte[] in) {

        if (in == null || in.length == 0 ) {
            return "";
        }
        StringBuilder hex = new StringBuilder(in.length);
        for (byte b : in) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
    /**
     * byte[] 값을 hex값으로 변경
     * @param index, hexlength
     * @return 출력 String을 리턴
     */
    public static String bytesToHexaString(byte[] in, int index, long hexlength) {

        // Formats hexlength bytes starting at index; the range is not checked against in.length,
        // so reading past the end throws ArrayIndexOutOfBoundsException.
        if (in == null || in.length == 0 || hexlength == 0) {
            return "";
        }
        StringBuilder hex = new StringBuilder(in.length);
        for (int i = index; i < index + hexlength; i++) {
            hex.append(String.format("%02X", (in[i]&0xFF)));
        }
        return hex.toString();
    }
    /**
     * byte[] 값을 hexString값으로 변경
     * @param bytes 입력 byte[]
     * @return 출력 String을 리턴
     */
    public static String bytesToHexaStringByOrder(byte[] bytes, int byteOrder) {

        // LITTLE_EDIAN reverses the bytes before formatting, e.g. {0x01, 0x02} gives "0201"; an
        // unrecognised order formats zeros, such as "0000".
        if (bytes == null || bytes.length == 0 ) {
            return "";
        }
        byte[] outdata = changeByteOrder(bytes, byteOrder);
        StringBuilder hex = new StringBuilder(outdata.length);
        for (byte b : outdata) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Seven-byte layout: year as a little-endian short, then month 1..12, day, hour 0..23, minute
     * and second, taken from the default time zone. Calendar.MONTH counts from 0, hence the +1.
     */
    public static byte[] currentDateToBytes() {
        Calendar cal = Calendar.getInstance();

        short year = (short)cal.get(Calendar.YEAR);
        byte month = (byte)(cal.get(Calendar.MONTH) + 1);
        byte day = (byte)cal.get(Calendar.DATE);
        byte hour = (byte)cal.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte)cal.get(Calendar.MINUTE);
        byte second = (byte)cal.get(Calendar.SECOND);

        byte[] yearByteArray = StructureConvertHelper.shortToBytes(year, StructureConvertHelper.LITTLE_EDIAN);

        byte[] byteArrayBuf = new byte[7];
        byteArrayBuf[0] = yearByteArray[0];
        byteArrayBuf[1] = yearByteArray[1];
        byteArrayBuf[2] = month;
        byteArrayBuf[3] = day;
        byteArrayBuf[4] = hour;
        byteArrayBuf[5] = minute;
        byteArrayBuf[6] = second;
        return byteArrayBuf;
    }

    /**
     * Accepts exactly seven bytes, else returns an empty string; null throws. The output is
     * fourteen digits in the order yyyyMMddHHmmss.
     */
    public static String bytesToCurrentDate(byte[] buffer){

        if(buffer.length != 7) {
            return "";
        }

        byte[] tempbufs = new byte[7];
        System.arraycopy(buffer, 0 ,tempbufs , 0 , 7) ;

        byte[] yearbuf = new byte[2];

        yearbuf[0] = tempbufs[0];
        yearbuf[1] = tempbufs[1];


        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the string can
        // be compared or parsed reliably.
        return String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d", StructureConvertHelper.bytesToShort(yearbuf, StructureConvertHelper.LITTLE_EDIAN), (int) tempbufs[2], (int) tempbufs[3], (int) tempbufs[4], (int) tempbufs[5], (int) tempbufs[6]);
    }

    /**
     * Keeps only the low four bits, e.g. 0x35 gives 5 and returns "5"; the bit string is used only
     * in the debug log.
     */
    public static String bytesToDcsState(byte data) {

        byte result = data;

        byte value = 0;
        byte mask = (byte)0x0F;

        byte[] data_rtn = new byte[1];
        value = (byte)(result & mask);

        //check state value mask bit
        data_rtn[0] = value;

        String index = bytesToBitString(data_rtn);
        LogHelper.getInstance().logDebug("", "bit, calculate : "+ index+" -> "+ value);

        return String.valueOf(value);
    }

    /**
     * Decodes each hex pair to one char; the loop bound drops an odd trailing character, so "414"
     * gives "A", and non-hex pairs throw NumberFormatException.
     */
    public static String convertHexToString(String hex) {

        StringBuilder sb = new StringBuilder();

        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length() - 1; i += 2) {

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);


        }

        return sb.toString();
    }




    /**
     * ASC String => INT 값으로 변환
     *
     * @param ascStr ASC String
     *
     * @return INT 값 반환
     */
    public final static int aToi(String ascStr) {
        return aToi(ascStr, 10);
    }

    /**
     * Builds the digits into a string that starts with "0", appends accepted characters and stops
     * at the first rejected one, so " 12ab" becomes "012" and parses as 12. A radix other than 10
     * or 16 accepts nothing and returns 0, while a null argument throws at trim.
     */
    public final static int aToi(String ascStr, int radix) {

        ascStr = ascStr.trim();

        String result = "0";

        for (int i = 0 ; i < ascStr.length() ; i++) {
            String chk = ascStr.substring(i, i + 1);

            if (radix == 10) {
                if (chk.equals("0") || chk.equals("1") || chk.equals("2") || chk.equals("3") || chk.equals("4") || chk
                        .equals("5") || chk.equals("6") || chk.equals("7") || chk.equals("8") || chk.equals("9")) {
                    result += chk;
                } else if (chk.equals("-") && i == 0) {
                        // A minus sign is accepted only at index 0 and replaces the seed "0", so
                        // "-12" parses as -12.
                        result = "-";
                } else {
                    break;
                }
            } else if (radix == 16) {
                if (chk.equals("0") || chk.equals("1") || chk.equals("2") || chk.equals("3") || chk.equals("4") || chk
                        .equals("5") || chk.equals("6") || chk.equals("7") || chk.equals("8") || chk.equals("9") || chk
                        .toUpperCase()
                        .equals("") || chk.toUpperCase()
                        .equals("") || chk.toUpperCase()
                        .equals("") || chk.toUpperCase()
                        .equals("") || chk.toUpperCase()
                        .equals("") || chk.toUpperCase()
                        .equals("")) {
                    result += chk;
                } else if (chk.equals("-") && i == 0) {
                    result = "-";
                } else {
                    break;
                }
            }
        }

        // a lone minus sign parses as zero
        if (result.equals("-"))
            result = "0";

        // Digit runs too large for an int, such as "99999999999", make parseInt throw
        // NumberFormatException.
        return Integer.parseInt(result, radix);
    }

    /*
    * Input Buffer에서 pattern 문자열 byte 패턴과 일치하는지 byte단위로 검색
    * nOccurence = 1 : 첫번째 발견 위치
    */
    public static int searchXPatternInString(String sBuf, String sPattern)
    {
        // Asks for the first occurrence.
        return searchXPatternInString(sBuf, sPattern, 1);
    }

    /**
     * Returns the 1-based position of the nOccurence-th match of the uppercased pattern in the
     * uppercased buffer, or -1. '$' in the pattern matches any character. On a mismatch the window
     * moves two characters, one hex byte, and after a match it jumps past the match, so matches
     * never overlap. Example: buffer "AABBCC" with pattern "BB" fails at 0, matches at 2 and
     * returns 3.
     */
    public static int searchXPatternInString(String sBuf, String sPattern, int nOccurence){
        int nResultIdx = -1;
        sPattern = sPattern.trim();
        sBuf = sBuf.toUpperCase();
        sPattern = sPattern.toUpperCase();

        if(sBuf.length() < 1) return nResultIdx;
        if(nOccurence < 1) return nResultIdx;
        if(sPattern.equals("")) return 1;	// sBuf 문자열의 1번째 위치에 패턴 있음.
        if( sPattern.equals("XX") || sPattern.equals("$$")){
            if(nOccurence == 1){
                if(sBuf.length() > 1) return 1;
            }
            nResultIdx = -1;
            return nResultIdx;
        }

        int i;
        int nCurrIdx = 0;
        int nBufIdx = 0;
        int nStringLen = sBuf.length();
        int nPatternLen = sPattern.length();
        int nMatchCount = 0;

        if(nPatternLen == 0
                ||	(nStringLen < nPatternLen)
                ){
            Log.e("", "-- ERROR -- Code is not matched with Header Pattern in any position. in CChoUtil::SearchXPatternInString ");
            nResultIdx = -1;
            return nResultIdx;
        }

        findOneOf( sPattern, "" );

        nCurrIdx = nPatternLen;
        nBufIdx = 0;
        nMatchCount = 0;
        // nCurrIdx is the end of the current window, so the loop stops once the window would run
        // past the buffer.
        while(nCurrIdx <= nStringLen){
            for(i = 0; i < nPatternLen; i++){
                if(("" + sPattern.charAt(i)).equals(""))					continue;
                if(("" + sPattern.charAt(i)).equals("$"))				continue;
                if(("" + sBuf.charAt(nBufIdx+i)).equals("" + sPattern.charAt(i))){ continue; }
                break; // for( i = 0; i < nPatternLen; i++)
            }

            // i reaches nPatternLen only when no character broke the comparison loop.
            if(i == nPatternLen){
                nMatchCount++;
                nResultIdx = nBufIdx + 1;
                nBufIdx += nPatternLen;
                nCurrIdx = nBufIdx + nPatternLen;
                if(nMatchCount == nOccurence){
                    return nResultIdx;
                }
            } else {
                // advance one byte (two hex characters) on mismatch
                nBufIdx += 2;
                nCurrIdx = nBufIdx + nPatternLen;
            }
        } // while loop.

        // When at least one match was found but fewer than nOccurence, the position of the last
        // match is returned here instead of -1.
        return nResultIdx;
    }

    /**
     * Returns the index in target of the first character that appears anywhere in caseValue, or -1
     * when none does, e.g. target "A$B" with caseValue "$B" gives 1.
     */
    public static int findOneOf(String target, String caseValue){

        String[] value = new String[caseValue.length()];
        boolean bFound = false;
        int nFoundPos = -1;
        int i, j;
        for ( i = 0 ; i < caseValue.length() ; i++){
            value[i] = "" + caseValue.charAt(i);
            if(target.contains(value[i])){
                bFound = true;
            }
        }
        if (! bFound) return nFoundPos;

        for(i = 0; i < target.length(); i++){
            String targetValue = "" + target.charAt(i);

            for(j = 0; j < value.length; j++){
                if(value[j].equals(targetValue)){
                    return i;
                }
            }
        }
        return nFoundPos;
    }

    /**
     * A null str gives -1; a null pattern still throws from indexOf.
     */
    public static int find(String str, String pattern)
    {
        if(str == null){
            return -1;
        }
        return str.indexOf(pattern);
    }

    /**
     * No null guard, unlike the two-argument form.
     */
    public static int find(String str, String pattern, int idx)
    {
        return str.indexOf(pattern, idx);
    }

    /**
     * Clamps instead of throwing: a size of 0 or less gives an empty string, and a size past the
     * end returns the whole string; null throws.
     */
    public static String left(String str, int size)
    {
        if (str.length() == 0 || size <= 0) return "";

        if (str.length() <= size) return str;

        return str.substring(0, size);
    }

    /**
     * Returns the last size characters, e.g. right("ABCDE", 2) gives "DE", with the same clamping
     * as left.
     */
    public static String right(String data, int size)
    {
        if (data.length() == 0 || size <= 0) return "";

        if (data.length() <= size) return data;

        return data.substring(data.length() - size, data.length());
    }

    /**
     * A negative start is clamped to 0, and size is cut back to the end of the string, e.g.
     * mid("ABCDE", 3, 5) gives "DE"; a start past the end gives an empty string.
     */
    public static String mid(String innerData, int startpos,
                             int size) {
        if(startpos<0) startpos=0;


        if (innerData.length() == 0 || startpos < 0 || size <= 0) return "";

        if (innerData.length() < startpos) return "";
        if (innerData.length() < startpos + size) size = innerData.length() - startpos;

        if (innerData.length() < startpos) return "";
            return innerData.substring(startpos, size+startpos);
    }

    /**
     * opt is the radix, 10 or 16. The text is cut at the first character whose single-character
     * check fails, e.g. "12x4" in base 10 becomes "12", and "ABCDEFG" in base 16 becomes "ABCDEF".
     */
    public static final int stringToInt(String str, int opt) {
        if(str == null) return -1;
        str = str.trim().replace("","").replace("","").trim();
        if(str.equals("-")) str = "0";
        if(str.equals("")) str = "10";

        String pattern = "";
        int i =0;

        if (opt == 10) {
            pattern = "^[+-]?[0-9]*$";
        } else if (opt == 16) {
            pattern = "^[0-9a-fA-F]*$";
        } else {
            pattern = "";
        }
        for (i = 0; i < str.length(); i++) {
            String val = mid(str, i, 1);
            if (Pattern.matches(pattern, val)) {
                continue;
            }
            str = left(str, i);
            if(str.equals("")) str = "10";
            break;
        }
        // The per-character check lets a sign through at any position, so the whole string is
        // checked again here. For example, "1-2" passes char by char but fails as a whole, so it
        // falls back to "10" and returns 10.
        if (opt == 10) {
            if (!Pattern.matches(pattern, str)) {
                str = "10";
            }
        }
        if (opt == 16) {
            if (!Pattern.matches(pattern, str)) {
                str = "16";
            }
        }
        // Parsed as a long, then narrowed, so base-16 values above the int range wrap, e.g.
        // "FFFFFFFF" gives 4294967295, which becomes -1.
        return (int)Long.parseLong(str, opt);
    }


    /**
     * A comma is treated as the decimal point, so "3,5" gives 3.5, and null gives -1. Leading-run
     * truncation works as in stringToInt.
     */
    public static double stringToDouble(String str) {
        if(str == null) return -1;
        str = str.trim().replace("","").replace("","").trim().replace(",", ".");
        if(str.equals("-")) str = "0";
        if(str.equals("")) str = "10";

        String pattern = "^[+-]?[0-9]*\\.?[0-9]*$";
        int i =0;

        for (i = 0; i < str.length(); i++) {
            String val = mid(str, i, 1);
            if (Pattern.matches(pattern, val)) {
                continue;
            }
            str = left(str, i);
            if(str.equals("")) str = "10";
            break;
        }
        // Catches text whose characters pass one by one but not as a whole, e.g. "1.2.3" falls
        // back to "10" and returns 10.0.
        if(!Pattern.matches(pattern, str)) str = "10";
        return Double.parseDouble(str);
    }

    /**
     * Float counterpart of stringToDouble with the same truncation, fallback and comma handling.
     */
    public static final float stringToFloat(String str) {
        if(str == null) return -1;
        str = str.trim().replace("","").replace("","").trim().replace(",", ".");
        if(str.equals("-")) str = "0";
        if(str.equals("")) str = "10";

        String pattern = "^[+-]?[0-9]*\\.?[0-9]*$";
        int i =0;

        for (i = 0; i < str.length(); i++) {
            String val = mid(str, i, 1);
            if (Pattern.matches(pattern, val)) {
                continue;
            }
            str = left(str, i);
            if(str.equals("")) str = "10";
            break;
        }
        if(!Pattern.matches(pattern, str)) str = "10";
        return Float.parseFloat(str);
    }

    /**
     * Reverses the order of hex byte pairs after uppercasing, e.g. "1234" gives "3412". Odd input
     * gets a leading zero first, so "ABC" becomes "0ABC" and then "BC0A". The fixed 50-char
     * buffers limit input to 50 characters after padding, and trim strips the unused '\0' tail.
     */
    public static String msbToLsb(String str){
        char[] tmpstr = new char[50];
        char[] ptemp = new char[50];

        int len = str.length();
        if(len%2!=0) {
            str = "0"+str;
            len = str.length();
        }
        stringtoArray( str.toUpperCase(), tmpstr, len);

        for (int i = 0; i < len; i += 2) {
            ptemp[len - i - 2] = tmpstr[i];
            ptemp[len - i - 1] = tmpstr[i + 1];
        }

        return new String(ptemp).trim();
    }

    /**
     * Clears the first nLen slots to '\0', copies at most nLen characters and returns how many
     * were copied; pbuf must hold at least nLen chars.
     */
    public static int stringtoArray(String str, char pbuf[], int nLen){

        int i=0;
        for(i = 0; i < nLen; i++)	pbuf[i] = '\0';

        for(i = 0; i < str.length(); i++){
            if (i < nLen)	pbuf[i] = str.charAt(i);
            else			break;
        }

        return i;
    }

    /**
     * Radix 16 gives the unsigned two's-complement form, so -1 becomes "ffffffff"; other radices
     * keep a sign, e.g. -1 in radix 2 becomes "-1".
     */
    public static String itoCString(int iValue, int iRadix){
        if(iRadix == 16) return Integer.toHexString(iValue);
        else return  Integer.toString(iValue, iRadix);
    }

    /**
     * Returns null for null or empty input, otherwise eight binary digits per byte.
     */
    public static String bytesToBitString(byte[] b) {
        StringBuilder sb = new StringBuilder("");

        if(b!=null && b.length>0){
            for (int i = 0; i < b.length; i++) {
                // OR-ing in 0x100 guarantees at least nine binary digits, so leading zeros
                // survive: 5 gives "100000101", trimmed to "00000101". A negative byte is already
                // sign-extended, so -1 gives 32 ones, trimmed to "11111111".
                int unsignedVal = (b[i] | 0x100);   //8 bit
                String bitStr = Integer.toBinaryString(unsignedVal);

                //8bit로 잘라서 반환
                int totalLen = bitStr.length();

                sb.append(bitStr.substring(totalLen - 8, totalLen));
            }
            return sb.toString();

        }
        else{
            return null;
        }
    }

    /**
     *
     * @param strNum_without_checksum STRING HEX
     * @param buffer BYTE ARRAY
     * @param nBufferSize INT buffer 내 기록 시작 위치
     *
     * @return INT 기록한 byte의 개수 반환
     */
    public final static int stringToNumWithCS(String strNum_without_checksum, byte[] buffer, int nBufferSize) {

        // Writes one byte per two-character pair at buffer[nBufferSize + count] and returns the
        // count. A "CS" pair writes the wrapping sum of the bytes this call already wrote, and a
        // non-hex pair writes 0. Example: "0102CS" writes {0x01, 0x02, 0x03} and returns 3. The
        // buffer must have room from nBufferSize onward.
        int _numwCScnt = 0;
        String tempStr = "";
        int idx =0;
        for (int i = 0; i < strNum_without_checksum.length(); i++) {
            String _numhstr = strNum_without_checksum.substring(i, i+1);
            tempStr += _numhstr;
            if(++idx == 2){
                if(tempStr.equals("CS")){
                    byte checksum = 0;
                    // Byte addition wraps modulo 256, e.g. 0xFF + 0x02 gives 0x01.
                    for (int j = 0; j < _numwCScnt; j++) checksum += buffer[j + nBufferSize];

                    buffer[_numwCScnt + nBufferSize] = checksum;
                }
                else if (Pattern.matches("[0-9a-fA-F]+", tempStr.trim())) {
                    buffer[_numwCScnt + nBufferSize] = (byte) (StructureConvertHelper.stringToInt(tempStr.trim(), 16));
                }else {
                    buffer[_numwCScnt + nBufferSize] = 0;
                }
                _numwCScnt++;
                tempStr = "";
                idx = 0;
            }
        }

        // An odd trailing character is parsed on its own, so "ABC" writes {0xAB, 0x0C} and returns
        // 2.
        if ( idx != 0 ){
            if (Pattern.matches("[0-9a-fA-F]+", tempStr.trim())) {
                buffer[_numwCScnt + nBufferSize] = (byte) (StructureConvertHelper.stringToInt(tempStr.trim(), 16));
            }else {
                buffer[_numwCScnt + nBufferSize] = 0;
            }
            _numwCScnt++;
        }

        return _numwCScnt;
    }

    /**
     * BYTE ARRAY에서 필요한 만큼 STRING HEX로 변환
     *
     * @param buffer BYTE ARRAY
     * @param buffStartPos INT 시작 위치
     * @param bufferSize LONG 변환할 크기
     *
     * @return STRING STRING HEX 값
     */

    public final static String numToString(byte[] buffer, int buffStartPos, long bufferSize) {

        // Returns an empty string for a negative start or size, or a range ending past
        // MAX_MSGDATA_SIZE; otherwise two uppercase hex digits per byte. The range is not checked
        // against buffer.length, and a size of 0 also gives an empty string.
        String strHexBuffer = "";

        if( buffStartPos < 0 || bufferSize < 0 || (buffStartPos + bufferSize) > MAX_MSGDATA_SIZE)
        {
            return strHexBuffer;
        } else {
            for (int i = buffStartPos; i < buffStartPos + bufferSize; i++){
                String curHex = String.format("%02X", (buffer[i]&0xFF));
                strHexBuffer += curHex;
            }
        }

        return strHexBuffer;
    }
    /**
     * Sums each two-character hex pair as a byte, wrapping modulo 256, and ignores an odd trailing
     * character, e.g. "0102FF" gives 1 + 2 + 255 = 258, which wraps to 0x02.
     */
    public static byte  getCStringCheckSum(String  pcBuf)
    {
        String tempStr = "";
        int idx =0;

        byte checksum = 0;
        for (int i = 0; i < pcBuf.length(); i++) {
            String _numhstr = pcBuf.substring(i, i+1);
            tempStr += _numhstr;
            if(++idx == 2){
                if(tempStr.equals("")){
                    return checksum;
                }
                else {
                    checksum += (byte)stringToInt(tempStr,16);
                }
                tempStr = "";
                idx = 0;
            }
        }



        return checksum;
    }

    /**
     * Returns an empty string when either argument is null or empty; otherwise every branch
     * replaces ecuId with a value that starts with area.
     */
    public static String getEcuIdWithArea(String ecuId, String area) {

        if (ecuId == null || ecuId.length() == 0 || area == null || area.length() == 0) {
            return "";
        }
        if(ecuId.equalsIgnoreCase("") || ecuId.equalsIgnoreCase("")) {
            ecuId = area + "";
        }
        else if(ecuId.equalsIgnoreCase("")||ecuId.equalsIgnoreCase("") || ecuId.equalsIgnoreCase("")
                || ecuId.equalsIgnoreCase("")) {
            ecuId = area + "";
        }
        else if(ecuId.equalsIgnoreCase("")||ecuId.equalsIgnoreCase("")) {
            ecuId = area + "";
        }
        else {
            ecuId = area + "";
        }
        return ecuId;
    }
}
