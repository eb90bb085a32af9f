/*
 * Packs primitive values and strings into byte arrays and unpacks them again, for a byte-level
 * wire format. The byte order of int, short, float, long and double values depends on the shared
 * static flag modeBig, where true means the most significant byte comes first. The String form has
 * a one-byte length prefix, or a 0xFF marker plus a two-byte length. The readUTFValue and
 * writeUTFValue pair converts strings to and from the modified UTF-8 byte form. Each convert2Bytes
 * method stores its new array in the static mItem, so the value held there is replaced by the next
 * call.
 */
package com.ixrotec.dcsapi.util;

public class TypeHelper {
	/**
	 * Holds the array most recently built by a convert2Bytes call; it is the same array object
	 * that the call returned.
	 */
	public static byte[] mItem;
	/**
	 * Byte order used by the int, short and float conversions and by getInt and getNosignedShort.
	 * When true, the high byte goes first.
	 */
	public static boolean modeBig = true;
	public int Debugging = 0;
	
	public static byte[] convert2Bytes(boolean data) {
		mItem = new byte[1];
		mItem[0] = (byte) (data ? 0x01 : 0x00);
		return mItem;
	}

	/**
	 * Any non-zero first byte reads as true, so this accepts more values than
	 * convert2Bytes(boolean) writes.
	 */
	public static boolean getBoolean(byte[] datum) {
		if (datum[0] == 0)
			return false;
		else
			return true;
	}

	public static byte[] convert2Bytes(byte data)//byte
	{
		mItem = new byte[1];
		mItem[0] = data;
		return mItem;
	}

	public static byte getByte(byte[] datum) {
		return datum[0];
	}

	public static byte[] convert2Bytes(float datum) {
		return convert2Bytes(Float.floatToIntBits(datum));
	}

	public static float getFloat(byte[] datum) {
		return Float.intBitsToFloat(getInt(datum));
	}

	/**
	 * Restores the default most-significant-first order and drops the reference to the last built
	 * array.
	 */
	public static void initStaticFields() {
		modeBig = true;
		mItem = null;
	}

	public static byte[] convert2Bytes(long datum) {
		mItem = new byte[8];
		if (modeBig == false) {
			mItem = swapBytes(mItem);
		}

		mItem[0] = (byte) (datum >>> 56);
		mItem[1] = (byte) (datum >>> 48);
		mItem[2] = (byte) (datum >>> 40);
		mItem[3] = (byte) (datum >>> 32);
		mItem[4] = (byte) (datum >>> 24);
		mItem[5] = (byte) (datum >>> 16);
		mItem[6] = (byte) (datum >>> 8);
		mItem[7] = (byte) (datum >>> 0);
		return mItem;
	}

	/**
	 * Writes the low byte first into the last slot when modeBig is true. For example, 0x01020304
	 * gives {01,02,03,04}, and with modeBig false it gives {04,03,02,01}.
	 */
	public static byte[] convert2Bytes(int datum)// int
	{
		mItem = new byte[4];
		for (int i = 0; i < 4; i++) {
			mItem[modeBig ? 3 - i : i] = (byte) (datum & 0xFF);
			// Uses an arithmetic shift, which is harmless because only four low bytes are ever
			// taken.
			datum = datum >> 8;
		}
		return mItem;
	}

	public static byte[] convert2Bytes(short datum)// short
	{
		mItem = new byte[2];
		for (int i = 0; i < 2; i++) {
			mItem[modeBig ? 1 - i : i] = (byte) (datum & 0xFF);
			datum = (short) (datum >> 8);
		}
		return mItem;
	}

	public static int getUnsignedByte(byte[] datum) {
		return datum[0] & 0xFF;
	}

	public static byte[] convert2Bytes(double datum) {
		return convert2Bytes(Double.doubleToLongBits(datum));
	}

	public static double getDoubleValue(byte[] datum) {
		return Double.longBitsToDouble(getLong(datum));
	}

	/**
	 * Reinterprets the unsigned 16-bit value as signed. For example, {0xFF,0xFE} gives 65534 and
	 * then -2.
	 */
	public static short getShortValue(byte[] datum) {
		return (short) getNosignedShort(datum);
	}

	public static long getLong(byte[] datum) {
		int size = 8;
		if (modeBig == false) {
			// the swapped copy is not used, the bytes are always read big-endian
			swapBytes(datum);
		}

		long bits = 0L;
		long value = 0L;
		// Walks from the last byte back to the first, shifting each byte 8 bits further, so
		// datum[0] ends up as the top byte.
		for (int i = size - 1; i >= 0; i--, bits += 8) {
			value |= (long) (datum[i] & 0xff) << bits;
		}

		return value;
	}

	/**
	 * Reads only indexes 0 and 1 of datum. With modeBig true, {0x12,0x34} gives 0x1234, which is
	 * 4660.
	 */
	public static int getNosignedShort(byte[] datum) {
		int l = 0;
		if (modeBig == true) {
			l = ((datum[0&1] & 0xff) << 8) | (datum[1&1] & 0xff);
		} else {
			l = ((datum[1&1] & 0xff) << 8) | (datum[0&1] & 0xff);
		}
		return l;
	}

	public static int getInt(byte[] datum) {
		int l = 0;

		if (modeBig == true) {
			l = ((datum[0x0] & 0xff) << 24) | ((datum[0x1] & 0xff) << 16)
					| ((datum[0x2] & 0xff) << 8) | (datum[0x3] & 0xff);
		} else {
			l = (((datum[0x3] & 0xff) << 24)) | ((datum[0x2] & 0xff) << 16)
					| ((datum[0x1] & 0xff) << 8) | (datum[0x0] & 0xff);
		}
		return l;
	}

	public static String getStringValue(byte[] datum, byte[] content) {
		// A first byte below 255 is the length itself. The value 255 marks that the real length
		// follows in datum[1..2].
		int len = getUnsignedByte(datum); // 长度

		if (len == 255) {
			// For example, {0xFF,0x01,0x2C} in most-significant-first mode gives a length of 300.
			len = getNosignedShort(new byte[] { datum[1], datum[2] }); // 长度
		}

		return getCompletedString(len, content);
	}

	/**
	 * Widens each byte to a char in the range 0–255. It throws if datum holds fewer than len
	 * bytes.
	 */
	public static String getCompletedString(int len, byte[] datum) {
		char[] ret = new char[len];

		for (int i = 0; i < ret.length; i++) {
			ret[i] = (char) (datum[i] & 0xFF);
		}

		return new String(ret);
	}

	private static byte[] swapBytes(byte[] datum) {
		int index = datum.length - 1;
		byte[] out = new byte[datum.length];
		for (int i = 0; i < out.length; i++, index--) {
			out[i] = datum[index];
		}
		return out;
	}

	/**
	 * Returns the length prefix that getStringValue reads, then the content bytes. Null or empty
	 * input gives the single byte 0.
	 */
	public static byte[] convert2Bytes(String data) {
		// For example, "AB" becomes {2,'A','B'}. A 300-character string becomes 0xFF, then
		// {0x01,0x2C} in most-significant-first mode, then 300 content bytes, for 303 bytes in
		// all.
		int len = data == null ? 0 : data.length(); // 长度
		byte[] head, size = new byte[0];

		if (len >= 255) {
			head = convert2Bytes((byte) 0xff);
			size = convert2Bytes((short) len);
		} else {
			head = convert2Bytes((byte) len);
		}

		byte[] content = toCompletedString(data, len); // 内容
		mItem = new byte[1 + size.length + len];
		mItem[0] = head[0];
		System.arraycopy(size, 0, mItem, 1, size.length);
		// toCompletedString returns null when len is 0, so the copy is skipped and the result is
		// the single length byte.
		if (content != null)
			System.arraycopy(content, 0, mItem, 1 + size.length, len);
		return mItem;
	}

	/**
	 * Decodes the first utflen bytes of data as modified UTF-8. A byte with a bad lead pattern, a
	 * missing continuation byte or a truncated sequence throws a plain Exception.
	 */
	public static final String readUTFValue(byte[] data, int utflen)
			throws Exception {
		StringBuffer str = new StringBuffer();
		int count = 0; // 循环下标
		char d2; // byte 2
		char d3; // byte 3

		while (count < utflen) {
			int c = (int) data[count] & 0xff;

			switch (c >> 4) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				// 0xxxxxxx (byte)
				count++;
				str.append((char) c);
				break;
			case 12:
			case 13:
				// 110x xxxx 10xx xxxx (byte)
				count += 2;

				// The check runs before the continuation byte is read, so a sequence cut off at
				// utflen fails here and does not read past the stated length.
				if (count > utflen) {
					throw new Exception();
				}

				d2 = (char) data[count - 1];

				if (0x80 != (d2 & 0xC0)) {
					throw new Exception();
				}

				// For example, {0xC3,0xA9} gives (0x03<<6)|0x29, which is 0xE9.
				str.append((char) (((c & 0x1F) << 6) | (d2 & 0x3F)));
				break;

			case 14:
				// 1110 xxxx 10xx xxxx 10xx xxxx (byte)
				count += 3;

				if (count > utflen) {
					throw new Exception();
				}

				d2 = (char) data[count - 2];
				d3 = (char) data[count - 1];

				if ((d2 & 0xC0) != 0x80 || (d3 & 0xC0) != 0x80) {
					throw new Exception();
				}

				str.append((char) (((c & 0x0F) << 12) | ((d2 & 0x3F) << 6) | ((d3 & 0x3F) << 0)));
				break;

			default:
				// 10xx xxxx, 1111 xxxx (byte)
				throw new Exception();
			}
		}

		return str.toString();
	}

	/**
	 * Makes two passes over the string: the first sizes the output exactly, and the second fills
	 * it.
	 */
	public static final byte[] writeUTFValue(String str) throws Exception {
		int strlen = str.length();
		int utflen = 0; // 发送的字节长度
		int c = 0; // 正在处理去首字符
		int count = 0; // 循环下标
		char[] charr = new char[strlen];
		str.getChars(0, strlen, charr, 0);

		for (int i = 0; i < strlen; i++) {
			c = charr[i];
			// The char 0 falls outside this range, so it is written as the two bytes 0xC0 0x80,
			// never as a single zero byte.
			if ((c >= 0x0001) && (c <= 0x007F)) {
				// 0xxxxxxx (byte)
				utflen++;
			} else if (c > 0x07FF)
			{
				// 1110xxxx 10xxxxxx 10xxxxxx (byte)
				utflen += 3;
			} else {
				// 110xxxxx 10xxxxxx (byte)
				utflen += 2;
			}
		}
		// Strings whose encoding exceeds 65535 bytes are rejected before any array is allocated.
		if (utflen > 65535)
			throw new Exception();
		byte[] bytearr = new byte[utflen];
		for (int i = 0; i < strlen; i++) {
			c = charr[i];
			if ((c >= 0x0001) && (c <= 0x007F)) {
				// 0xxxxxxx (byte)
				bytearr[count++] = (byte) c;
			} else if (c > 0x07FF) {
				// 1110xxxx 10xxxxxx 10xxxxxx (byte)
				bytearr[count++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
				bytearr[count++] = (byte) (0x80 | ((c >> 6) & 0x3F));
				bytearr[count++] = (byte) (0x80 | ((c >> 0) & 0x3F));
			} else {
				// 110xxxxx 10xxxxxx (byte)
				bytearr[count++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
				bytearr[count++] = (byte) (0x80 | ((c >> 0) & 0x3F));
			}
		}
		return bytearr;
	}

	public static byte[] toCompletedString(String data, int len) {
		return toCompletedString(data, len, ' ');
	}

	/**
	 * Returns exactly len bytes: each char is cut to its low 8 bits, and the remaining slots are
	 * filled with item. It returns null when len is 0.
	 */
	public static byte[] toCompletedString(String data, int len, char item) {
		if (len == 0) {
			return null;
		}
		int i = 0;
		byte[] arr = new byte[len];
		if (data != null) {
			char[] chars = data.toCharArray();
			for (i = 0; (i < chars.length) && (i < len); i++) {
				arr[i] = (byte) chars[i];
			}
			// If data is longer than len, i is now at least len, so the padding loop does not run.
			i = chars.length;
		}

		for (; i < len; i++) {
			arr[i] = (byte) item;
		}
		return arr;
	}

	/**
	 * index counts from 1. The method returns the position of the index-th '|' byte, or -1 when
	 * there are fewer separators or index is 0 or below.
	 */
	public static int splitIndex(byte[] bytes, int index) {
		int len = bytes.length;
		int count = 0;
		for (int i = 0; i < len; i++) {
			if (bytes[i] == '|') {
				count++;
				if (count == index) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Copies bytes from start up to, but not including, end. An end before start throws when the
	 * array is allocated.
	 */
	public static byte[] splitBytes(byte[] bytes, int start, int end) {
		byte[] datum = new byte[end - start];
		System.arraycopy(bytes, start, datum, 0, datum.length);
		return datum;
	}

	/**
	 * Changes only the ASCII letters a–z, since 32 is the gap between 'a' and 'A'. Other
	 * characters pass through unchanged.
	 */
	public static String toUpperString(String input) {
		char[] buffer = input.toCharArray();
		for (int i = 0; i < buffer.length; i++) {
			if ((buffer[i] >= 'a') && (buffer[i] <= 'z')) {
				buffer[i] = (char) (buffer[i] - 32);
			}
		}
		return new String(buffer);
	}

	public static String toLowerString(String input) {
		char[] buffer = input.toCharArray();
		for (int i = 0; i < buffer.length; i++) {
			if ((buffer[i] >= 'A') && (buffer[i] <= 'Z')) {
				buffer[i] = (char) (buffer[i] + 32);
			}
		}
		return new String(buffer);
	}

}
