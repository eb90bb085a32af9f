/*
 * Keeps process-wide state for 4BP remote commands: a command index that cycles from 0 to 9, a
 * mapping from command names to numeric types, and a table that turns a fail bitmask, written as
 * 16 hex digits, into an RE code. All fields are static, so getInstance() hands out one shared
 * object, while every constructor call resets the index and rebuilds the table for all users.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

import java.util.HashMap;

public class RemoteUtils {
    /**
     * Set by the first getInstance() call and reused by every later one.
     */
    private static RemoteUtils remoteUtils;
    /**
     * 4BP 에서 원격제어 명령어 개별 index, 0 부터 9 까지 순환
     */
    private static int remoteIdx = 0;
    /**
     * BP 및 RE 원격제어 고장 hashmap
     */
    private static HashMap<String, String> failList;

    private static int getRemoteType = 0;

    /**
     * Public, so calling it directly also zeroes the shared index and replaces the shared fail
     * table.
     */
    public RemoteUtils() {
        remoteIdx = 0;
        setFailList();
    }

    public static RemoteUtils getInstance() {
        if (remoteUtils == null) {
            remoteUtils = new RemoteUtils();
        }
        return remoteUtils;
    }

    public int getRemoteIdx() {
        return remoteIdx;
    }

    /**
     * Any int is accepted. addRemoteIdx only wraps when the value lands exactly on 10, so a value
     * set to 12 keeps counting 13, 14 and so on instead of returning to 0.
     */
    public void setRemoteIdx(int idx) {
        remoteIdx = idx;
    }

    /**
     * remoteIdx 를 1 증가시키고 10 도달 시 0으로 리셋.
     */
    public void addRemoteIdx() {
        remoteIdx++;
        if (remoteIdx == 10) {
            remoteIdx = 0;
        }
    }

    /**
     * Case-sensitive exact match: "ENGINE_ON" gives 2, while "engine_on" or any unlisted name
     * falls through to 8. A null command throws NullPointerException from the string switch.
     */
    public int getRemoteType(String remoteCommand) {
        int returnValue = 8;
        switch (remoteCommand) {
            case "DOOR_LOCK":
                returnValue = 0;
                break;
            case "DOOR_UNLOCK":
                returnValue = 1;
                break;
            case "ENGINE_ON":
                returnValue = 2;
                break;
            case "ENGINE_OFF":
                returnValue = 3;
                break;
            case "DO_HAZARD":
                returnValue = 4;
                break;
            case "DO_HAZARD_HORN":
                returnValue = 5;
                break;
            case "SENSER_INIT":
                returnValue = 6;
                break;
            case "RESET_VCI":
                returnValue = 7;
                break;

        }
        return returnValue;
    }


    /**
     * Each key has a single bit set, from 1 up to 0x100000000, written as 16 uppercase hex digits.
     * Several bits share one code such as RE006, and two bits map to NONE.
     */
    private void setFailList() {
        failList = new HashMap<>();
        failList.put("0000000000000000", "NONE");
        failList.put("0000000000000001", "RE004");
        failList.put("0000000000000002", "RE003");
        failList.put("0000000000000004", "RE001");
        failList.put("0000000000000008", "RE002");
        failList.put("0000000000000010", "RE005");
        failList.put("0000000000000020", "RE006");
        failList.put("0000000000000040", "RE006");
        failList.put("0000000000000080", "RE006");
        failList.put("0000000000000100", "RE017");
        failList.put("0000000000000200", "RE018");
        failList.put("0000000000000400", "RE021");
        failList.put("0000000000000800", "RE006");
        failList.put("0000000000001000", "RE007");
        failList.put("0000000000002000", "RE008");
        failList.put("0000000000004000", "RE010");
        failList.put("0000000000008000", "RE006");
        failList.put("0000000000010000", "RE011");
        failList.put("0000000000020000", "RE015");
        failList.put("0000000000040000", "RE016");
        failList.put("0000000000080000", "RE013");
        failList.put("0000000000100000", "RE009");
        failList.put("0000000000200000", "RE014");
        failList.put("0000000000400000", "NONE");   //fail code 미정의된 공간
        failList.put("0000000000800000", "NONE");   //fail code 미정의된 공간
        failList.put("0000000001000000", "RE012");
        failList.put("0000000002000000", "RE019");
        failList.put("0000000004000000", "RE011");
        failList.put("0000000008000000", "RE020");
        failList.put("0000000010000000", "RE006");
        failList.put("0000000020000000", "RE007-1");
        failList.put("0000000100000000", "RE017");
    }

    /**
     * Exact string lookup: "0000000000000004" gives "RE001", but a value with two bits set such as
     * "0000000000000003", lowercase hex, fewer than 16 digits or null all yield null.
     */
    public String getFailReason(String failReason) {
        return failList.get(failReason);
    }

}
