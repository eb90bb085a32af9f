/*
 * Turns a command name such as DOOR_UNLOCK into a RemoteRequest and hands it to a payload builder:
 * RemoteEngineData for ENGINE_ON, RemoteEtcData for other control commands, and RemoteStatusData
 * for status queries. The plain create methods pick makePayloadWithBT or makePayload from
 * GlobalConstant.isPremiumModuleTypeWithBp, while the encrypted ones call makeEncryptedPayload.
 * The last builder created is kept in a field and parseData decodes replies through it, so a
 * create call must precede parseData and each new create call replaces that builder.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.service;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteEngineData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteEtcData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteStatusData;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;

import java.util.HashMap;

public class RemoteControlService extends AbstractRemoteService {

    /**
     * LOCK and OFF share 0x00 and ON and UNLOCK share 0x01, so a value only has meaning together
     * with its item code.
     */
    private static final int LOCK = 0x00;
    private static final int UNLOCK = 0x01;

    private static final int ON = 0x01;
    private static final int OFF = 0x00;

    private static final int ENGINE = 0x01;
    private static final int DOOR = 0x02;

    private static final int HAZARD = 0x04;

    private static final int HORN = 0x05;

    private RemoteData remoteData = null;

    private RemoteUtils remoteUtils = RemoteUtils.getInstance();


    /**
     * Matches the name case-insensitively; an unrecognised name keeps the defaults, item 0x00 and
     * value 0x00. DO_HAZARD_HORN, for example, gives item 0x05 and value 0x01. A null name throws
     * NullPointerException.
     */
    private RemoteRequest getRemoteType(String remote, HashMap remoteDetail) {

        RemoteRequest request = new RemoteRequest();
        int controlItem  = RemoteControlService.LOCK;
        int controlValue = RemoteControlService.LOCK;

        if(remote.equalsIgnoreCase("ENGINE_ON")){
            controlItem  = RemoteControlService.ENGINE;
            controlValue = RemoteControlService.ON;
        }
        else if(remote.equalsIgnoreCase("ENGINE_OFF")){
            controlItem  = RemoteControlService.ENGINE;
            controlValue = RemoteControlService.OFF;
        }
        else if(remote.equalsIgnoreCase("DOOR_LOCK")){
            controlItem  = RemoteControlService.DOOR;
            controlValue = RemoteControlService.LOCK;
        }
        else if(remote.equalsIgnoreCase("DOOR_UNLOCK")){
            controlItem  = RemoteControlService.DOOR;
            controlValue = RemoteControlService.UNLOCK;
        }
        else if(remote.equalsIgnoreCase("DO_HAZARD_ON")){
            controlItem  = RemoteControlService.HAZARD;
            controlValue = RemoteControlService.ON;
        }
        else if(remote.equalsIgnoreCase("DO_HAZARD_OFF")){
            controlItem  = RemoteControlService.HAZARD;
            controlValue = RemoteControlService.OFF;
        }
        else if(remote.equalsIgnoreCase("DO_HAZARD_HORN")){
            controlItem  = RemoteControlService.HORN;
            controlValue = RemoteControlService.ON;
        }

        // Each call takes the current index from the shared RemoteUtils singleton and then
        // advances it, so status and encrypted requests consume indices too, and the request
        // carries the value read before the increase.
        int remoteIdx = this.remoteUtils.getRemoteIdx();
        this.remoteUtils.increaseRemoteIdx();
        int remoteCmd = controlItem;
        int remoteControl = controlValue;

        request.setRemoteIdx(remoteIdx);
        request.setRemoteCommand(remoteCmd);
        request.setRemoteControl(remoteControl);
        request.setRemoteDetail(remoteDetail);

        return request;
    }

    @Override
    public byte[] createData(String remote, HashMap remoteDetail) {

        byte[] remoteData = null;
        RemoteRequest request = this.getRemoteType(remote, remoteDetail);

        // Only ENGINE_ON gets the engine builder; ENGINE_OFF and every other name go to
        // RemoteEtcData.
        if (remote.equalsIgnoreCase("ENGINE_ON")) {
            this.remoteData = new RemoteEngineData(request);
        } else {
            this.remoteData = new RemoteEtcData(request);
        }

        if(GlobalConstant.isPremiumModuleTypeWithBp()){
            remoteData = this.remoteData.makePayloadWithBT();
        }else{
            remoteData = this.remoteData.makePayload();
        }

        return remoteData;
    }

    @Override
    public byte[] createStatusData(String remote, HashMap remoteDetail) {

        byte[] remoteData = null;
        RemoteRequest request = this.getRemoteType(remote, remoteDetail);
        // Status queries use the same name mapping, so their command and control bytes also come
        // from the given name.
        this.remoteData = new RemoteStatusData(request);

        if(GlobalConstant.isPremiumModuleTypeWithBp()){
            remoteData = this.remoteData.makePayloadWithBT();
        }else{
            remoteData = this.remoteData.makePayload();
        }

        return remoteData;
    }

    @Override
    public byte[] createEncryptedData(String remote, HashMap remoteDetail) {

        byte[] remoteData = null;
        RemoteRequest request = this.getRemoteType(remote, remoteDetail);

        if (remote.equalsIgnoreCase("ENGINE_ON")) {
            this.remoteData = new RemoteEngineData(request);
        } else {
            this.remoteData = new RemoteEtcData(request);
        }

        // No module-type check here; the result may be null if the builder hit an error.
        remoteData = this.remoteData.makeEncryptedPayload();

        return remoteData;
    }

    @Override
    public byte[] createEncryptedStatusData(String remote, HashMap remoteDetail) {

        byte[] remoteData = null;
        RemoteRequest request = this.getRemoteType(remote, remoteDetail);
        this.remoteData = new RemoteStatusData(request);

        remoteData = this.remoteData.makeEncryptedPayload();

        return remoteData;
    }

    @Override
    public RemoteResponse parseData(byte[] remoteData) {

        RemoteResponse res = null;

        // Returns null until some create method has run on this instance; afterwards the most
        // recently stored builder decodes the reply.
        if(this.remoteData != null){
            res = this.remoteData.parseEncryptedPayload(remoteData);
        }

        return res;
    }

}
