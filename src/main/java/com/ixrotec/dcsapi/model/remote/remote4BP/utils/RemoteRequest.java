package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

import java.util.HashMap;

/**
 * One remote-control request: its index, the controlled item (command), the control value and
 * the caller's details (duration, climate, BT key, random index).
 */
public class RemoteRequest {
    private int remoteIdx = 0;
    private int remoteCommand = 0;
    private int remoteControl = 0;
    private HashMap remoteDetail = null;

    public int getRemoteIdx() {
        return remoteIdx;
    }

    public void setRemoteIdx(int remoteIdx) {
        this.remoteIdx = remoteIdx;
    }

    public int getRemoteCommand() {
        return remoteCommand;
    }

    public void setRemoteCommand(int remoteCommand) {
        this.remoteCommand = remoteCommand;
    }

    public int getRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(int remoteControl) {
        this.remoteControl = remoteControl;
    }

    public HashMap getRemoteDetail() {
        return remoteDetail;
    }

    public void setRemoteDetail(HashMap remoteDetail) {
        this.remoteDetail = remoteDetail;
    }
}
