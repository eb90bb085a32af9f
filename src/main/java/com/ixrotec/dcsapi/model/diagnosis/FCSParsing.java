/*
 * Parses one raw fault-code record: an 18-byte header (4-byte ECU id, 2-byte function type, 1
 * state byte, 4-byte odometer, 7-byte time) followed by 4-byte DTC entries. getParsingData stores
 * the header values in fields and refills two lists, which the getters then return. For each entry
 * it builds a hex lookup code with getCommCode and matches it against the DTC tree that
 * DiagnosisDBParsing returns for the ECU id. When that tree exists, it adds a DTCInfo whose
 * display code comes from getDTCCode and whose status comes from getDTCStatus. The prefix table
 * that getDTCCode needs is filled once, in the constructor.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Results live in instance fields until the next getParsingData call, so the getters are
 * meaningful only after that call.
 */
public class FCSParsing {
    /**
     * Byte lengths of the header fields, read in this order; 4+2+1+4+7 = 18 bytes come before the
     * first DTC entry.
     */
    private static final int ECU_ID_MAX_SIZE = 4;
    private static final int FUNC_TYPE_MAX_SIZE = 2;
    private static final int STATE_MAX_SIZE = 1;
    private static final int ODOMETER_MAX_SIZE = 4;
    private static final int FCS_TIME_MAX_SIZE = 7;
    private static final int DTC_CODE_MAX_SIZE = 4;
    /**
     * Maps the upper hex digit of a DTC's first byte to its two-character prefix; keys are single
     * upper-case hex digits.
     */
    private Map<String, String> dtcMarkList;
    private ArrayList<String> commCodeList;
    private ArrayList<DTCInfo> dtcInfoList;
    private String ecuId = "";
    private String funcType = "";
    private String state = "";
    private String odometer = "";
    private String fcsTime = "";

    /**
     * Digits 0-3 map to P, 4-7 to C, 8-B to B and C-F to U, and the prefix's second character is
     * the digit's position within its group of four, e.g. "9" gives "B1".
     */
    private void initDTCCodeFirstMark() {
        dtcMarkList.put("0", "P0");
        dtcMarkList.put("1", "P1");
        dtcMarkList.put("2", "P2");
        dtcMarkList.put("3", "P3");

        dtcMarkList.put("4", "C0");
        dtcMarkList.put("5", "C1");
        dtcMarkList.put("6", "C2");
        dtcMarkList.put("7", "C3");

        dtcMarkList.put("8", "B0");
        dtcMarkList.put("9", "B1");
        dtcMarkList.put("A", "B2");
        dtcMarkList.put("B", "B3");

        dtcMarkList.put("C", "U0");
        dtcMarkList.put("D", "U1");
        dtcMarkList.put("E", "U2");
        dtcMarkList.put("F", "U3");
    }

    public FCSParsing() {
        dtcMarkList = new HashMap<>();
        commCodeList = new ArrayList<>();
        dtcInfoList = new ArrayList<>();

        initDTCCodeFirstMark();
    }

    public ArrayList<DTCInfo> getDTCInfoList() {
        return dtcInfoList;
    }

    public ArrayList<String> getCommCodeList() {
        return commCodeList;
    }

    public String getEcuId() {
        return ecuId;
    }

    public String getOdoMeter() {
        return odometer;
    }

    public String getState() {
        return state;
    }

    public String getFcsTime() {
        return fcsTime;
    }

    /**
     * Data must hold at least the 18 header bytes; a shorter, non-empty array makes
     * System.arraycopy throw IndexOutOfBoundsException. On null or empty data, nothing is cleared
     * and earlier results stay in place.
     */
    public void getParsingData(byte[] data, Context context) {
        int dtcCodesLength;
        byte[] buf;
        byte[] ecuIDbuf;
        byte[] funcTypebuf;
        byte[] odoBuf;
        byte[] fcsDateBuf;

        // Width of one DTC entry: three code bytes followed by one status-flag byte.
        int DTC_SINGLE_DATA_LEN = 4;

        LogHelper.getInstance().logError("dcsdev", "# [FCSParsing] [getParsingData] getParsingData start ~~~");

        if (data != null && data.length > 0) {
            LogHelper.getInstance().logDebug("dcsdev", "    # [FCSParsing] [getParsingData] PacketData Total Raw Data buf = " + StructureConvertHelper.bytesToHexaString2(data));
        }

        if ((data != null) && (data.length != 0)) {
            int startIdx = 0;
            int srcLength;

            // The getters hand out these same list objects, so references taken after an earlier
            // call see the new contents.
            commCodeList.clear();
            dtcInfoList.clear();

            buf = data;

            srcLength = ECU_ID_MAX_SIZE;
            ecuIDbuf = new byte[srcLength];
            System.arraycopy(buf, startIdx, ecuIDbuf, 0, srcLength);
            ecuId = StructureConvertHelper.bytesToAsciiString(ecuIDbuf);
            startIdx += srcLength;

            LogHelper.getInstance().logError("dcsdev", "# [FCSParsing] [getParsingData] ecuId = " + ecuId);

            srcLength = FUNC_TYPE_MAX_SIZE;
            funcTypebuf = new byte[srcLength];
            System.arraycopy(buf, startIdx, funcTypebuf, 0, srcLength);
            // Bytes 4-5; the raw funcTypebuf is also kept, because getDTCStatus reads it again for
            // every entry.
            int func = StructureConvertHelper.bytesToShort(funcTypebuf, srcLength);
            funcType = String.valueOf(func);
            startIdx += srcLength;

            srcLength = STATE_MAX_SIZE;
            // Byte 6 is a signed Java byte, so a raw 0x80 is stored as "-128".
            int state = buf[startIdx];
            this.state = String.valueOf(state);
            startIdx += srcLength;

            srcLength = ODOMETER_MAX_SIZE;
            odoBuf = new byte[srcLength];
            System.arraycopy(buf, startIdx, odoBuf, 0, srcLength);
            int odo = StructureConvertHelper.bytesToInt(odoBuf, 2);

            float fValue;
            // The raw value is scaled by 0.001 and then by 0.621371 unless distanceUnit is "km".
            // E.g. raw 123456 gives 123.456 and so "123" in km, or 76.71 and so "77" otherwise.
            if (GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
                fValue = odo * 0.001f;
            } else {
                fValue = odo * 0.001f * (float) 0.621371;
            }
            odometer = String.format(Locale.ENGLISH, "%d", Math.round(fValue));
            startIdx += srcLength;

            srcLength = FCS_TIME_MAX_SIZE;
            fcsDateBuf = new byte[srcLength];
            System.arraycopy(buf, startIdx, fcsDateBuf, 0, srcLength);
            fcsTime = StructureConvertHelper.bytesToCurrentDate(fcsDateBuf);
            startIdx += srcLength;

            // For a 30-byte record this is 30 - 18 = 12 bytes of DTC data, which makes three
            // entries.
            dtcCodesLength = (buf.length - (ECU_ID_MAX_SIZE
                    + FUNC_TYPE_MAX_SIZE
                    + STATE_MAX_SIZE
                    + ODOMETER_MAX_SIZE
                    + FCS_TIME_MAX_SIZE));

            // A header-only record returns here with the header fields set and both lists left
            // empty.
            if (dtcCodesLength <= 0) {
                LogHelper.getInstance().logDebug("dcsdev", "    # [FCSParsing] [getParsingData] DTC Raw Value is Zero !!! /  dtcCodesLength = " + dtcCodesLength);
                return;
            }

            buf = new byte[dtcCodesLength];
            System.arraycopy(data, startIdx, buf, 0, buf.length);

            if (dtcCodesLength <= 0) {
                return;
            }

            // Integer division drops a partial trailing entry; e.g. 13 bytes give 3 entries and
            // the last byte is ignored.
            int dtcArraySize = dtcCodesLength / DTC_SINGLE_DATA_LEN;

            for (int i = 0; i < dtcArraySize; i++) {
                // From here on, startIdx is an offset into the DTC bytes copied into buf, not into
                // data.
                startIdx = i * DTC_SINGLE_DATA_LEN;
                byte[] newDtcInfoBuf = {buf[startIdx], buf[startIdx + 1], buf[startIdx + 2], buf[startIdx + 3]};

                LogHelper.getInstance().logDebug("dcsdev", "    # [FCSParsing] [getParsingData] (" + i + ") Only One - DTC Raw Data buf = " + StructureConvertHelper.bytesToHexaString2(newDtcInfoBuf));

                // The comm code is recorded even when no DTC tree is found below, so commCodeList
                // can be longer than dtcInfoList.
                String commCodeInfo = getCommCode(newDtcInfoBuf);
                commCodeList.add(commCodeInfo);

                DiagnosisDBParsing diagDBParsing = DiagnosisDBParsing.getInstance(context);
                Dtc dtcList = diagDBParsing.getFindDtc(ecuId);

                if (dtcList != null) {
                    ArrayList<DtcItemTree> listTree = dtcList.getDtcItemTreeList();
                    String indxStr = "";

                    // The first tree item whose comm code matches, ignoring case, supplies the
                    // index; with no match, indxStr stays "".
                    for (int i1 = 0; i1 < listTree.size(); i1++) {
                        DtcItemTree dtcItemTree = listTree.get(i1);

                        if (dtcItemTree.getCommcode().equalsIgnoreCase(commCodeInfo)) {
                            indxStr = dtcItemTree.getIndex();
                            break;
                        }
                    }

                    String dtcInfoCode = getDTCCode(newDtcInfoBuf);

                    String dtcStatus = getDTCStatus(funcTypebuf, newDtcInfoBuf[3]);
                    DTCInfo dtcInfo = new DTCInfo(dtcInfoCode, indxStr, dtcStatus, newDtcInfoBuf[3]);

                    dtcInfoList.add(dtcInfo);
                }
            }
        } else {
            LogHelper.getInstance().logError("dcsdev", "# [FCSParsing] [getParsingData] FCS Parsing data is null or length = 0 !!!");
        }
    }

    /**
     * Hex of byte 0 and byte 1, plus byte 2 unless it is 0xFF. E.g. {12 34 FF ..} gives "1234" and
     * {12 34 56 ..} gives "123456". The %02X format prints a negative byte as its unsigned value,
     * so 0x9A gives "9A". Byte 3, the flag, is never used.
     */
    private String getCommCode(byte[] dtcCodeInfo) {
        String commCode = "";

        if ((dtcCodeInfo == null) || (dtcCodeInfo.length == 0)) {
            LogHelper.getInstance().logError("dcsdev", "# [FCSParsing] [getCommCode] dtcCodeInfo is null or length = 0 !!!");
            return commCode;
        }

        StringBuilder commCodeBuilder = new StringBuilder(dtcCodeInfo.length);

        commCodeBuilder.append(String.format("%02X", dtcCodeInfo[0]));       // DTC First Byte

        if (dtcCodeInfo[2] == (byte) 0xFF) {
            commCodeBuilder.append(String.format("%02X", dtcCodeInfo[1]));   // DTC Second Byte
        } else {
            commCodeBuilder.append(String.format("%02X", dtcCodeInfo[1]));   // DTC Second Byte
            commCodeBuilder.append(String.format("%02X", dtcCodeInfo[2]));   // DTC Third Byte
        }

        commCode = commCodeBuilder.toString();

        return commCode;
    }

    /**
     * Same layout as getCommCode, except that the first hex digit is replaced by its dtcMarkList
     * prefix. If byte 0 renders as "12", the code becomes "P1" + "2", and {12 34 FF ..} yields
     * "P1234". A first character that has no key appends the text "null".
     */
    private String getDTCCode(byte[] dtcCodeInfo) {
        String dtcCode = "";

        if ((dtcCodeInfo == null) || (dtcCodeInfo.length == 0)) {
            LogHelper.getInstance().logError("dcsdev", "# [FCSParsing] [getDTCCode] dtcCodeInfo is null or length = 0 !!!");
            return dtcCode;
        }

        StringBuilder dtcCodeBuilder = new StringBuilder(dtcCodeInfo.length);

        byte[] dtcData = {dtcCodeInfo[0]};
        String dtcCodeFirstInfo = StructureConvertHelper.bytesToHexaString(dtcData);
        String dtcCodeFirstChar = dtcCodeFirstInfo.substring(0, 1);       // DTC First Byte : Char
        dtcCodeBuilder.append(dtcMarkList.get(dtcCodeFirstChar));       // Mark

        dtcCodeBuilder.append(dtcCodeFirstInfo.substring(1, dtcCodeFirstInfo.length()));

        if (dtcCodeInfo[2] == (byte) 0xFF) {
            dtcCodeBuilder.append(String.format("%02X", dtcCodeInfo[1])); // DTC Second Byte
        } else {
            dtcCodeBuilder.append(String.format("%02X", dtcCodeInfo[1])); // DTC Second Byte
            dtcCodeBuilder.append(String.format("%02X", dtcCodeInfo[2])); // DTC Third Byte
        }

        dtcCode = dtcCodeBuilder.toString();

        return dtcCode;
    }

    /**
     * Chooses a status label from the record's function type and one entry's flag byte. Each
     * function type tests its own bits, and any function type without a case gives "NORMAL".
     */
    private String getDTCStatus(byte[] funcTypeBuf, byte flag) {
        if ((funcTypeBuf == null) || (funcTypeBuf.length == 0)) {
            LogHelper.getInstance().logDebug("dcsdev", "    # [FCSParsing] [getDTCStatus] FuncType is null or funcType.length == 0 !!!");
            return "";
        }
        String resultCode = "";
        // Masked to 0..65535 so that it compares with the positive case labels.
        int FuncType = StructureConvertHelper.bytesToShort(funcTypeBuf, 2) & 0xFFFF;
        // Without the mask, flag 0x89 would be the byte -119 and would never equal 0x89.
        int rflag = flag & 0xFF;
        String typeStr = "";
        switch (FuncType) {
            // For this type, only exact flag values count: 0x89 is ACTIVE, 0x08 is HISTORY, and
            // anything else, such as 0x09, is NORMAL.
            case 0xf0: {
                if (rflag == 0x89) { // Active CC & MIL ON
                    typeStr = "ACTIVE";
                } else if (rflag == 0x08) { // History CC
                    typeStr = "HISTORY";
                } else {
                    typeStr = "NORMAL";
                }// Normal
                break;
            }
            case 14:
            case 0xfa: {
                // Bits 0x60 decide: neither bit gives HISTORY, both give ACTIVE, 0x20 alone gives
                // HISTORY and 0x40 alone gives PENDING. E.g. flag 0x2F gives HISTORY.
                if ((rflag & 0x60) == 0x00) { // fa Functional Code
                    typeStr = "HISTORY";
                } else if ((rflag & 0x60) == 0x60) {
                    typeStr = "ACTIVE";
                } else if ((rflag & 0x20) == 0x20) {
                    typeStr = "HISTORY";
                } else if ((rflag & 0x40) == 0x40) {
                    typeStr = "PENDING";
                } else {
                    typeStr = "NORMAL";
                }
                break;
            }
            case 0xfb:
            case 0x9cf: {
                // ACTIVE needs both 0x01 and 0x08; e.g. 0x09 is ACTIVE and 0x08 is HISTORY.
                if ((rflag & 0x9) == 0x9) { // Active CC & MIL ON
                    typeStr = "ACTIVE";
                } else {
                    typeStr = "HISTORY";
                }
                break;
            }
            case 0xfc: {
                // E.g. 0x20 alone gives HISTORY, 0x60 gives ACTIVE, and 0x40 alone or 0x00 gives
                // NORMAL.
                if ((rflag & 0x60) == 0x20) { // Temporary Passed CC
                    typeStr = "HISTORY";
                } else if ((rflag & 0x60) == 0x60) {    // Passed CC
                    typeStr = "ACTIVE";
                } else {    // Normal
                    typeStr = "NORMAL";
                }
                break;
            }
            case 0x104: {
                // Looks only at bits 0x09: 0x08 alone gives HISTORY, both give PENDING, and 0x01
                // alone or neither gives NORMAL.
                if ((rflag & 0x09) == 0x08) {
                    typeStr = "HISTORY";
                } else if ((rflag & 0x09) == 0x09) {
                    typeStr = "PENDING";
                } else { // Normal
                    typeStr = "NORMAL";
                }
                break;
            }
            case 0x105:
            case 0x10f: {
                // Tests run in order, so 0x09 gives ACTIVE, 0x08 HISTORY, 0x01 or 0x04 alone
                // PENDING, and 0x00 HISTORY.
                if ((rflag & 0x9) == 0x9) { // testFailedThisOPA & ConfirmedDTC
                    typeStr = "ACTIVE";
                } else if ((rflag & 0x8) == 0x8) {
                    typeStr = "HISTORY";
                } else if ((rflag & 0x1) == 0x1 || (rflag & 0x4) == 0x4) {
                    typeStr = "PENDING";
                } else {
                    typeStr = "HISTORY";
                }
                break;
            }
            case 0x106: {
                // Under either isAutoLinkBasicApp value, 0x01 set (with or without 0x08) gives
                // ACTIVE, and 0x08 alone or neither bit gives HISTORY.
                if (GlobalConstant.isAutoLinkBasicApp) {
                    if ((rflag & 0x9) == 0x9) {
                        typeStr = "ACTIVE";
                    } else if ((rflag & 0x8) == 0x8) {
                        typeStr = "HISTORY";
                    } else if ((rflag & 0x1) == 0x1) {
                        typeStr = "ACTIVE";
                    } else {
                        typeStr = "HISTORY";
                    }
                } else {
                    if ((rflag & 0x9) == 0x9) {
                        typeStr = "ACTIVE";
                    } else if ((rflag & 0x8) == 0x8) {
                        typeStr = "HISTORY";
                    } else if ((rflag & 0x1) == 0x1) {
                        typeStr = "ACTIVE";
                    } else {
                        typeStr = "HISTORY";
                    }
                }
                break;
            }
            default: {
                typeStr = "NORMAL";
                break;
            }
        }
        resultCode = typeStr;

        return resultCode;
    }
}
