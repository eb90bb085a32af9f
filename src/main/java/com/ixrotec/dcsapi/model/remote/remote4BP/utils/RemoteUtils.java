/*
 * Translates vehicle remote-control outcomes into result codes and keeps a small rolling request
 * index in static fields. The constructor resets that index and builds an ordered map from
 * single-bit failure flags to code strings, which both getFailReason overloads read. getInstance
 * hands out one lazily created object, but any direct construction resets the same static state.
 * getFailReason(long) scans the map for bits set in a combined mask, while the String overload
 * looks up one exact flag value, and getEncryptedKey mixes four caller bytes into a key decrypted
 * through the native core.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteUtils {
    private final static String TAG = "[RemoteUtils] ";

    /**
     * Byte positions in the decrypted key that receive baseKey[0] through baseKey[3], so that key
     * must be at least 32 bytes long.
     */
    protected static final int[] ENCRYPT_TARGET = {3, 7, 15, 31};

    /**
     * Each failure constant is one bit, so several failures can arrive OR-ed into one long and
     * getFailReason(long) tests them separately.
     */
    private final static long FL_DOOR_FAIL                  = 0x00000001;
    private final static long FR_DOOR_FAIL                    = 0x00000002;
    private final static long RL_DOOR_FAIL                  = 0x00000004;
    private final static long RR_DOOR_FAIL                  = 0x00000008;

    private final static long TRUNK_OPEN_FAIL               = 0x00000010;
    private final static long CAN_FAIL                      = 0x00000020;
    private final static long LAMP_FAIL                     = 0x00000040;
    private final static long HORN_FAIL                     = 0x00000080;

    private final static long AC_CONTROL_FAIL               = 0x00000100;
    private final static long VENT_CONTROL_FAIL             = 0x00000200;
    private final static long ENGINE_START_FAIL             = 0x00000400;
    private final static long ENGINE_STOP_FAIL              = 0x00000800;

    private final static long SERVER_COMMUNICATION_FAIL     = 0x00001000;
    private final static long PROCESSING_PRE_CMD_FAIL       = 0x00002000;
    private final static long CONTROL_ON_DRIVING_FAIL       = 0x00004000;
    private final static long WAKE_UP_FAIL                  = 0x00008000;

    private final static long CURRENT_DOOR_OPEN_FAIL        = 0x00010000;
    private final static long DTC_IGOFF_ACC_FAIL            = 0x00020000;
    private final static long DTC_OTHER_FAIL                = 0x00040000;
    private final static long ALREADY_START_ON_FAIL         = 0x00080000;

    private final static long PASSED_OVER_CONTROL_TO_USER_FAIL  = 0x00100000;
    private final static long ALREADY_ENGINE_STOP_FAIL          = 0x00200000;
    private final static long FOTA_MOEM_DISABLE_FAIL            = 0x00400000;
    private final static long FOTA_ON_DRIVING_FAIL              = 0x00800000;

    private final static long CURRENT_DOOR_UNLOCK_FAIL          = 0x01000000;
    private final static long REAR_DEFFOGER_FAIL                = 0x02000000;
    private final static long HOOD_OPEN_FAIL                    = 0x04000000;
    private final static long AC_CONTROL_USE_EV_FAIL           = 0x08000000;

    private final static long IG3_ON_FAIL                       = 0x10000000;
    /**
     * DIFFERENT_REMOTE_INDEX and COMMUNICATION_FAIL hold the same bit, so they form one key in the
     * fail map.
     */
    private final static long DIFFERENT_REMOTE_INDEX            = 0x20000000;
    private final static long COMMUNICATION_FAIL                = 0x20000000;
    /**
     * The L suffix is needed because this bit lies past the int range; without it the literal
     * would not compile.
     */
    private final static long AIRCONDITION_DATA_FAIL            = 0x100000000L;

    private static RemoteUtils remoteUtils = null;
    /**
     * Static, so the map built by the latest constructor call serves every instance.
     */
    private static LinkedHashMap<Long, String> failList = null;

    /**
     * Shared by all instances; the two increment methods advance it with different wrap rules.
     */
    private static int remoteIdx = 1;
    private static int getRemoteType = 0;

    /**
     * Creates the object only while the field is still null and returns that same object on later
     * calls.
     */
    public static RemoteUtils getInstance() {
        if(remoteUtils == null) {
            remoteUtils = new RemoteUtils();
        }
        return remoteUtils;
    }

    /**
     * Because the index and map are static, constructing another object resets the shared index to
     * 1 for every holder.
     */
    public RemoteUtils() { // 생성자
        remoteIdx = 1;
        setFailList();
    }

    public int getRemoteIdx() {
        return remoteIdx;
    }

    /**
     * Wraps to 0 on reaching 10, so from 1 the sequence is 2, 3, ... 9, 0, 1, 2 and the value
     * never rests at 10.
     */
    public void addRemoteIdx() {
        remoteIdx++;
        if (remoteIdx == 10) {
            remoteIdx = 0;
        }
    }

    /**
     * Checks the wrap before incrementing, so the value can rest at 10 and the next call turns it
     * into 1 then 2; from the initial 1 it runs 2 through 10, then 2 again.
     */
    public void increaseRemoteIdx() {
        if (remoteIdx == 10)  {
            remoteIdx = 1;
        }

        remoteIdx++;
    }

    /**
     * Maps the eight named commands to 0 through 7 and any other name to 8; a null argument makes
     * the string switch throw NullPointerException.
     */
    public int getRemoteType(String remoteType) {
        switch (remoteType) {
            case "DOOR_LOCK":
                return 0;
            case "DOOR_UNLOCK":
                return 1;
            case "ENGINE_ON":
                return 2;
            case "ENGINE_OFF":
                return 3;
            case "DO_HAZARD":
                return 4;
            case "DO_HAZARD_HORN":
                return 5;
            case "SENSER_INIT":
                return 6;
            case "RESET_VCI":
                return 7;
            default:
                return 8;
        }
    }

    // Insertion order matters: getFailReason(long) reports the first matching entry.
    private void setFailList() {
        failList = new LinkedHashMap<>();
        // Several flags share a code such as RE006 or RE011, so a code alone does not identify
        // which bit failed.
        failList.put(    FL_DOOR_FAIL    ,   "RE004"     );
        failList.put(    FR_DOOR_FAIL    ,   "RE003"     );
        failList.put(    RL_DOOR_FAIL    ,   "RE001"     );
        failList.put(    RR_DOOR_FAIL    ,   "RE002"     );

        failList.put(   TRUNK_OPEN_FAIL  ,   "RE005"     );
        failList.put(   CAN_FAIL         ,   "RE006"     );
        failList.put(   LAMP_FAIL        ,   "RE006"     );
        failList.put(   HORN_FAIL        ,   "RE006"     );

        failList.put(   AC_CONTROL_FAIL  ,   "RE017"     );
        failList.put(   VENT_CONTROL_FAIL,   "RE018"     );
        failList.put(ENGINE_START_FAIL   ,   "RE006"     );
        failList.put(ENGINE_STOP_FAIL    ,   "RE006"     );

        failList.put(SERVER_COMMUNICATION_FAIL   ,   "RE007"     );
        failList.put(PROCESSING_PRE_CMD_FAIL  ,      "RE008"     );
        failList.put(CONTROL_ON_DRIVING_FAIL    ,    "RE010"      );
        failList.put(  WAKE_UP_FAIL      ,   "RE006"     );

        failList.put( CURRENT_DOOR_OPEN_FAIL, "RE011"  );
        failList.put( DTC_IGOFF_ACC_FAIL, "RE015"      );
        failList.put( DTC_OTHER_FAIL, "RE016"          );
        failList.put(ALREADY_START_ON_FAIL,"RE013"   ); // 시동 이미 걸려있음.

        failList.put( PASSED_OVER_CONTROL_TO_USER_FAIL,   "RE009"     );
        failList.put(ALREADY_ENGINE_STOP_FAIL,  "RE014"               );
        // The FOTA flags map to the same "NONE" that getFailReason(long) returns when nothing
        // matches, so callers cannot tell them from no failure.
        failList.put(FOTA_MOEM_DISABLE_FAIL ,   "NONE"                );
        failList.put(FOTA_ON_DRIVING_FAIL ,   "NONE"                  );

        failList.put(CURRENT_DOOR_UNLOCK_FAIL , "RE012"               );
        failList.put(REAR_DEFFOGER_FAIL, "RE019"                      );
        failList.put(HOOD_OPEN_FAIL, "RE011"                          );
        failList.put(AC_CONTROL_USE_EV_FAIL, "RE020"                  );

        failList.put(IG3_ON_FAIL,  "RE006"                             );
        failList.put(AIRCONDITION_DATA_FAIL, "RE017"                   );
        // The later put for the same bit only replaces the value, so the entry keeps this position
        // in the scan order.
        failList.put(DIFFERENT_REMOTE_INDEX,  "RE007-01"               );

        failList.put(COMMUNICATION_FAIL,  "RE007-01"                   ); //통신 fail
    }

    /**
     * Walks every entry in insertion order and returns the code of the first flag set in the mask;
     * later matches are only logged. For example 0x0A sets FR_DOOR_FAIL and RR_DOOR_FAIL, and
     * FR_DOOR_FAIL comes first, giving RE003.
     */
    public String getFailReason(long code) {
        String failReason = null;
        Iterator<Map.Entry<Long, String>> itr = failList.entrySet().iterator();

        while(itr.hasNext()) {
            Map.Entry<Long, String> data = itr.next();
            // Keys are positive, so the AND is never negative and the test below means any shared
            // bit.
            long result = data.getKey() & code;

            if (result >= 1) {
                LogHelper.getInstance().logDebug("seosh", TAG + String.format("[getFailReason] Result : %d, Data : %s", result
                         , StructureConvertHelper.bytesToHexaString2(StructureConvertHelper.longToBytes(data.getKey(), 1))
                        ));
                if (failReason == null) {
                    failReason = data.getValue();
                }
            }
        }

        // A zero mask, or one with only unmapped bits, ends here as "NONE".
        if (failReason == null) {
            return "NONE";
        } else {
            return failReason;
        }
    }

    /**
     * Needs an exact key, so a combined mask like "0x0A" finds no entry and returns null.
     * Long.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x10" and "16" both
     * give RE005.
     */
    public String getFailReason(String code) {
        if (code == null) {
            return null;
        }
        try {
            return failList.get(Long.decode(code));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Each call builds its own NativeCore, decrypts the stored base constant and XORs baseKey's
     * first four bytes into the ENCRYPT_TARGET positions. baseKey needs at least four bytes or an
     * ArrayIndexOutOfBoundsException follows; a null decryption result skips the mixing and is
     * returned as null.
     */
    public byte[] getEncryptedKey(byte[] baseKey) {
        NativeCore aes256 = new NativeCore();
        aes256.aes256Init(GlobalConstant.ENC_KEY);

        byte[] result = aes256.aes256Decrypt(GlobalConstant.BASE_KEY);

        if (result != null) {
            result[ENCRYPT_TARGET[0]] ^= baseKey[0];
            result[ENCRYPT_TARGET[1]] ^= baseKey[1];
            result[ENCRYPT_TARGET[2]] ^= baseKey[2];
            result[ENCRYPT_TARGET[3]] ^= baseKey[3];
        }

        // Logs only whether a key was produced, not its bytes.
        LogHelper.getInstance().logDebug("seosh", TAG + "[getEncryptedKey] Encrypted Key created : " + (result != null));

        return result;
    }
}
