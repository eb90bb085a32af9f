package com.ixrotec.dcsapi.manager;

/**
 * Receives one whole frame (SOF to checksum) that CommManager has cut from the BLE byte stream.
 * The int is what the implementing side makes of it: a length, an index or a source tag.
 */
public interface IFrameDataCallBack {
    void onFrameDataUpdate(byte[] frame, int value);
}
