/*
 * Defines device-control states as string constants, covering connect success or failure,
 * disconnection, discovery, RSSI reading and service-write success. Each constant holds text equal
 * to its own name.
 */
package com.ixrotec.dcsapi.global;

/**
 * Device Controller State.. 디바이스 제어에 대한 상태 값을 정의한다
 */
public class DeviceCtrlState {

    public static final String STATE_CONNECT_FAIL = "STATE_CONNECT_FAIL";
    public static final String STATE_CONNECT_SUCC = "STATE_CONNECT_SUCC";
    public static final String STATE_DISCONNECTED = "STATE_DISCONNECTED";
    public static final String STATE_DISCONVERED = "STATE_DISCONVERED";
    public static final String STATE_DISCONVERED_WITH_RSSI = "STATE_DISCONVERED_WITH_RSSI";
    @Deprecated
    public static final String READ_RSSI_DATA = "READ_RSSI_DATA";
    public static final String STATE_GET_RSSI = "STATE_GET_RSSI";
    public static final String STATE_WRITE_SERVICE_SUCC = "STATE_WRITE_SERVICE_SUCC";
}
