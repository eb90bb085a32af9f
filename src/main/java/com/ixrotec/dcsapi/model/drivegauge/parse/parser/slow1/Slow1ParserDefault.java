/*
 * Decodes a fixed 96-byte block into an ETCInfo by reading each value at a fixed offset into
 * instance fields. The fields are copied to the result only after the last read succeeds. Single
 * bytes are masked to 0..255. Four-byte runs are decoded with StructureConvertHelper.bytesToInt,
 * and two-byte runs with bytesToShort masked to 0..65535. Both speed bytes are scaled when the
 * global speed unit is MPH. An exception inside the try block yields null, and parseData is
 * synchronized because every call overwrites the same fields.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

/**
 * The last decoded values stay in the fields between calls. A failed call can leave some fields
 * updated and the rest from the previous call, but none of them reach a returned object.
 */
public class Slow1ParserDefault implements Slow1Parser {

    private static final String TAG = "[Slow1Parser]";

    /**
     * One byte each from offsets 0 to 3, copied unchanged to the four airbag setters.
     */
    private int acu1 = 0, acu2 = 0, acu3 = 0, acu4 = 0;
    /**
     * Offsets 4 and 5, stored as read or, when the unit is MPH, scaled and truncated.
     */
    private int speedMax = 0, speedAver = 0;
    /**
     * Fifteen four-byte values from offsets 6 through 65, copied in order to set_fAccSpeed0
     * through set_fAccSpeed14.
     */
    private int spdSection_t0 = 0, spdSection_t1 = 0, spdSection_t2 = 0, spdSection_t3 = 0, spdSection_t4 = 0, spdSection_t5 = 0, spdSection_t6 = 0, spdSection_t7 = 0, spdSection_t8 = 0, spdSection_t9 = 0,
            spdSection_t10 = 0, spdSection_t11 = 0, spdSection_t12 = 0, spdSection_t13 = 0, spdSection_t14 = 0;
    /**
     * Four-byte values from offsets 66 through 85 in this order, copied to set_fDPattern0 through
     * set_fDPattern4.
     */
    private int engine_idle_t = 0, stop_t = 0, brake_t = 0, inertia_t = 0, general_t = 0;
    /**
     * Two-byte values at offsets 86, 88, 90 and 92 fill these four fields in declaration order.
     */
    private int m_usSpd_Retardation_t = 0;//급감속
    private int m_usSpd_Acceleraion_t = 0;//급가속
    private int m_ucRpm_max = 0;//Rpm최대
    private int m_ucRpm_aver = 0;//Rpm평균
    /**
     * The initial -1 is replaced from offset 94 on every call that gets that far, and offset 95
     * feeds Cornering.
     */
    private int Collision = -1;//2축충돌
    private int Cornering = 0;//코너링

    /**
     * Returns an ETCInfo that is fully filled, because every setter runs only after every byte has
     * been read, or null if the block could not be read.
     */
    @Override
    public synchronized ETCInfo parseData(byte[] data) {
        ETCInfo etcInfo = new ETCInfo();
        // Scratch buffers are reused for every two-byte and four-byte value. Each read overwrites
        // all their slots, so no stale byte carries into the next value.
        byte temp[] = new byte[2];
        byte tempInt[] = new byte[4];

        // data.length is read here, outside the try, so a null array throws NullPointerException
        // to the caller instead of giving null.
        LogHelper.getInstance().logDebug("rawdump", "etcinfo, parse() length : " + data.length);
        // Logs every byte with its index, so a 96-byte block writes 97 debug lines counting the
        // length line.
        for (int i = 0; i < data.length; i++)
            LogHelper.getInstance().logDebug("rawdump", "etcinfo, parse() [" + i + "] : " + data[i]);

        try {
            // Masking with 0xff turns the signed byte into 0..255; for example, byte -56 becomes
            // 200.
            acu1 = ((int) data[0]) & 0xff;
            acu2 = ((int) data[1]) & 0xff;
            acu3 = ((int) data[2]) & 0xff;
            acu4 = ((int) data[3]) & 0xff;

            // 최고 속도
            speedMax = ((int) data[4]) & 0xff;
            // Any letter case of MPH matches, and any other unit leaves the raw value as read.
            if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                float tempData = (float) speedMax;
                // 0.621371 is the kilometre-to-mile factor, and the cast truncates: a raw 100
                // becomes 62 and the maximum 255 becomes 158.
                speedMax = (int) (tempData * 0.621371f);
            }

            // 평균 속도
            speedAver = ((int) data[5]) & 0xff;
            if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                float tempData = (float) speedAver;
                speedAver = (int) (tempData * 0.621371f);
            }

            // 가속 속도 구간
            tempInt[0] = data[6];
            tempInt[1] = data[7];
            tempInt[2] = data[8];
            tempInt[3] = data[9];
            spdSection_t0 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[10];
            tempInt[1] = data[11];
            tempInt[2] = data[12];
            tempInt[3] = data[13];
            spdSection_t1 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[14];
            tempInt[1] = data[15];
            tempInt[2] = data[16];
            tempInt[3] = data[17];
            spdSection_t2 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[18];
            tempInt[1] = data[19];
            tempInt[2] = data[20];
            tempInt[3] = data[21];
            spdSection_t3 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[22];
            tempInt[1] = data[23];
            tempInt[2] = data[24];
            tempInt[3] = data[25];
            spdSection_t4 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[26];
            tempInt[1] = data[27];
            tempInt[2] = data[28];
            tempInt[3] = data[29];
            spdSection_t5 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[30];
            tempInt[1] = data[31];
            tempInt[2] = data[32];
            tempInt[3] = data[33];
            spdSection_t6 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[34];
            tempInt[1] = data[35];
            tempInt[2] = data[36];
            tempInt[3] = data[37];
            spdSection_t7 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[38];
            tempInt[1] = data[39];
            tempInt[2] = data[40];
            tempInt[3] = data[41];
            spdSection_t8 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[42];
            tempInt[1] = data[43];
            tempInt[2] = data[44];
            tempInt[3] = data[45];
            spdSection_t9 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[46];
            tempInt[1] = data[47];
            tempInt[2] = data[48];
            tempInt[3] = data[49];
            spdSection_t10 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[50];
            tempInt[1] = data[51];
            tempInt[2] = data[52];
            tempInt[3] = data[53];
            spdSection_t11 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[54];
            tempInt[1] = data[55];
            tempInt[2] = data[56];
            tempInt[3] = data[57];
            spdSection_t12 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[58];
            tempInt[1] = data[59];
            tempInt[2] = data[60];
            tempInt[3] = data[61];
            spdSection_t13 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[62];
            tempInt[1] = data[63];
            tempInt[2] = data[64];
            tempInt[3] = data[65];
            spdSection_t14 = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[66];
            tempInt[1] = data[67];
            tempInt[2] = data[68];
            tempInt[3] = data[69];
            // Offset 66 starts the five pattern values, directly after the fifteenth speed section
            // ends at 65.
            engine_idle_t = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[70];
            tempInt[1] = data[71];
            tempInt[2] = data[72];
            tempInt[3] = data[73];
            stop_t = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[74];
            tempInt[1] = data[75];
            tempInt[2] = data[76];
            tempInt[3] = data[77];
            brake_t = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[78];
            tempInt[1] = data[79];
            tempInt[2] = data[80];
            tempInt[3] = data[81];
            inertia_t = StructureConvertHelper.bytesToInt(tempInt, 2);

            tempInt[0] = data[82];
            tempInt[1] = data[83];
            tempInt[2] = data[84];
            tempInt[3] = data[85];
            general_t = StructureConvertHelper.bytesToInt(tempInt, 2);

            temp[0] = data[86];
            temp[1] = data[87];
            // The 0xffff mask keeps the low 16 bits, so the value lies in 0..65535; a decoded -1
            // becomes 65535.
            m_usSpd_Retardation_t = StructureConvertHelper.bytesToShort(temp, 2) & 0xffff;

            temp[0] = data[88];
            temp[1] = data[89];
            m_usSpd_Acceleraion_t = StructureConvertHelper.bytesToShort(temp, 2) & 0xffff;

            temp[0] = data[90];
            temp[1] = data[91];
            m_ucRpm_max = StructureConvertHelper.bytesToShort(temp, 2) & 0xffff;

            temp[0] = data[92];
            temp[1] = data[93];
            m_ucRpm_aver = StructureConvertHelper.bytesToShort(temp, 2) & 0xffff;

            // These are the last two bytes read, at offsets 94 and 95, so the try completes only
            // for arrays of at least 96 bytes.
            Collision = ((int) data[94]) & 0xff;
            Cornering = ((int) data[95]) & 0xff;

            // Every successful parse sets emergency level 1, and no byte of the block feeds it.
            etcInfo.set_iEmergencyLevel(1);
            etcInfo.set_iAirbag1(acu1);
            etcInfo.set_iAirbag2(acu2);
            etcInfo.set_iAirbag3(acu3);
            etcInfo.set_iAirbag4(acu4);
            // The speed fields already hold the unit-converted values, so they pass to the setters
            // unchanged.
            etcInfo.set_iHighSpeed(speedMax);
            etcInfo.set_iAvgSpeed(speedAver);
            // The fAccSpeed setters take the int section values in order 0 to 14, and this layout
            // has no sixteenth section to set.
            etcInfo.set_fAccSpeed0(spdSection_t0);
            etcInfo.set_fAccSpeed1(spdSection_t1);
            etcInfo.set_fAccSpeed2(spdSection_t2);
            etcInfo.set_fAccSpeed3(spdSection_t3);
            etcInfo.set_fAccSpeed4(spdSection_t4);
            etcInfo.set_fAccSpeed5(spdSection_t5);
            etcInfo.set_fAccSpeed6(spdSection_t6);
            etcInfo.set_fAccSpeed7(spdSection_t7);
            etcInfo.set_fAccSpeed8(spdSection_t8);
            etcInfo.set_fAccSpeed9(spdSection_t9);
            etcInfo.set_fAccSpeed10(spdSection_t10);
            etcInfo.set_fAccSpeed11(spdSection_t11);
            etcInfo.set_fAccSpeed12(spdSection_t12);
            etcInfo.set_fAccSpeed13(spdSection_t13);
            etcInfo.set_fAccSpeed14(spdSection_t14);

            etcInfo.set_fDPattern0(engine_idle_t);
            etcInfo.set_fDPattern1(stop_t);
            etcInfo.set_fDPattern2(brake_t);
            etcInfo.set_fDPattern3(inertia_t);
            etcInfo.set_fDPattern4(general_t);

            etcInfo.set_iSpd_Retardation_t(m_usSpd_Retardation_t);
            etcInfo.set_iSpd_Acceleration_t(m_usSpd_Acceleraion_t);

            etcInfo.set_iRpm_Max(m_ucRpm_max);
            etcInfo.set_iRpm_Aver(m_ucRpm_aver);

            // Collision passes through as read, in 0..255. Its -1 initial value never reaches the
            // output, because offset 94 is always read before this line.
            etcInfo.set_iCollision(Collision);
            etcInfo.set_iCornering(Cornering);

        } catch (Exception e) {
            // Any failure, such as an array shorter than 96 bytes, is logged and gives null, which
            // the caller drops.
            LogHelper.getInstance().logError("parserlog", TAG + " [parseData] Exception : " + e.getMessage());
            return null;
        }
        return etcInfo;
    }
}
