package com.ixrotec.dcsapi.model.remote.remote4BP.service;

import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;

import java.util.HashMap;

/**
 * Builds the payload of a remote request (plain or encrypted) for a command name and parses the
 * module's encrypted reply.
 */
public abstract class AbstractRemoteService {

    public abstract byte[] createData(String remote, HashMap remoteDetail);

    public abstract byte[] createStatusData(String remote, HashMap remoteDetail);

    public abstract byte[] createEncryptedData(String remote, HashMap remoteDetail);

    public abstract byte[] createEncryptedStatusData(String remote, HashMap remoteDetail);

    public abstract RemoteResponse parseData(byte[] remoteData);
}
