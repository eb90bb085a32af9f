/*
 * Each create call maps the command name to a control value and wraps it in a RemoteRequest. It
 * then keeps a new RemoteStatusData for that request and returns the bytes it builds. parseData
 * decodes a reply through the RemoteStatusData kept by the latest create call, so a create call
 * must come first and a later one replaces the object used for parsing.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.service;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteStatusData;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;

import java.util.HashMap;

/**
 * Vehicle-status (OTC) requests: item OTC with control START, CHECKRESULT or CHECKSTATUS. The
 * request carries the current remote index without advancing it, since the caller matches the
 * reply against that index.
 */
public class RemoteOTCService extends AbstractRemoteService {

    private static final int OTC = 0x00;

    private static final int START = 0x01;
    private static final int CHECKRESULT = 0x02;
    private static final int CHECKSTATUS = 0x03;

    private RemoteData remoteData = null;

    private RemoteRequest getRemoteType(String remote, HashMap remoteDetail) {
        // Names other than the two matched below fall back to CHECKSTATUS. Matching ignores case,
        // and a null name throws NullPointerException.
        int controlValue = RemoteOTCService.CHECKSTATUS;

        if (remote.equalsIgnoreCase("CHECK_VEHICLE_STATUS_START")) {
            controlValue = RemoteOTCService.START;
        } else if (remote.equalsIgnoreCase("CHECK_VEHICLE_STATUS_RESULT")) {
            controlValue = RemoteOTCService.CHECKRESULT;
        }

        RemoteRequest request = new RemoteRequest();
        request.setRemoteIdx(RemoteUtils.getInstance().getRemoteIdx());
        request.setRemoteCommand(RemoteOTCService.OTC);
        request.setRemoteControl(controlValue);
        request.setRemoteDetail(remoteDetail);

        return request;
    }

    @Override
    public byte[] createData(String remote, HashMap remoteDetail) {
        this.remoteData = new RemoteStatusData(this.getRemoteType(remote, remoteDetail));

        // Premium modules with BP get makePayloadWithBT; all other module types get makePayload.
        if (GlobalConstant.isPremiumModuleTypeWithBp()) {
            return this.remoteData.makePayloadWithBT();
        }
        return this.remoteData.makePayload();
    }

    @Override
    public byte[] createStatusData(String remote, HashMap remoteDetail) {
        // Status requests build the same bytes as plain ones, including the module-type branch.
        return createData(remote, remoteDetail);
    }

    @Override
    public byte[] createEncryptedData(String remote, HashMap remoteDetail) {
        // The encrypted path has no module-type branch.
        this.remoteData = new RemoteStatusData(this.getRemoteType(remote, remoteDetail));

        return this.remoteData.makeEncryptedPayload();
    }

    @Override
    public byte[] createEncryptedStatusData(String remote, HashMap remoteDetail) {
        return createEncryptedData(remote, remoteDetail);
    }

    @Override
    public RemoteResponse parseData(byte[] remoteData) {
        // Before any create call nothing is kept, so null is returned instead of parsing.
        if (this.remoteData == null) {
            return null;
        }
        return this.remoteData.parseEncryptedPayload(remoteData);
    }
}
