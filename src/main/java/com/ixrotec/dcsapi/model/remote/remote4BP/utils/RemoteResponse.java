package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

import com.ixrotec.dcsapi.model.remote.remote4BP.RemoteInfo4BP;

/**
 * A parsed remote-control reply: the fields of RemoteInfo4BP plus the BT key that replies from
 * modules with a BT key carry.
 */
public class RemoteResponse extends RemoteInfo4BP {
    private byte[] btKey = null;

    public void setBtKey(byte[] btKey) {
        this.btKey = btKey;
    }
}
