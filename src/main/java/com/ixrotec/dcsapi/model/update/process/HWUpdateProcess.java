package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * Sends the BT chipset firmware of the BT folder (btversion.txt, "dcs_ble,hexVersion", and
 * dcs_ble.bin) when its version is higher than the one the module reports (0xF060, text such as
 * "BT_01.2.3", read as hex 0x123). The image goes the same way as the module firmware.
 */
public class HWUpdateProcess extends FWUpdateProcess {

    private static final String TAG = "[HWUpdateProcess] ";
    private static final String BLE_TAG = "BLE_FW";
    private static final String BLE_NAME = "dcs_ble";
    private static final int VERSION_LENGTH = 9;

    private Context mContext;

    public HWUpdateProcess(Context context) {
        super(context, null);
        mContext = context;
    }

    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[perform] ----------");
        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        String imagePath = GlobalConstant.getBasicPlusAllHwPath(mContext) + "/" + BLE_NAME + ".bin";
        int localVer = getLocalHWVersion();
        if (localVer == 0 || new File(imagePath).length() == 0) {
            throw new UpdateFailException();
        }

        String moduleVer = (String) getVersion();
        if (moduleVer == null) {
            throw new UpdateFailAndRetryException();
        }

        if (localVer <= parseHWVersion(moduleVer)) {
            return UpdateResult.NONE;
        }

        sendFile(BLE_TAG, imagePath, localVer, 0, 100);
        return UpdateResult.SUCCESS;
    }

    /**
     * The text after the first '_' with its dots removed, read as hex: "BT_01.2.3" gives 0x123.
     */
    private int parseHWVersion(String fullVersion) {
        return Integer.parseInt(fullVersion.substring(fullVersion.indexOf('_') + 1).replace(".", ""), 16);
    }

    private int getLocalHWVersion() {
        int version = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getBasicPlusAllHwPath(mContext) + "/btversion.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int idx = line.lastIndexOf(',');
                if (line.substring(0, idx).trim().equalsIgnoreCase(BLE_NAME)) {
                    version = Integer.parseInt(line.substring(idx + 1).trim(), 16);
                }
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("updlog", TAG + "[getLocalHWVersion] Exception Occurred : " + e.getMessage());
        }
        return version;
    }

    /**
     * The BT firmware version text of the module, or null when it does not answer.
     */
    @Override
    public Serializable getVersion() {
        if (CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF060)) != 0) {
            return null;
        }
        byte[] packet = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (packet == null) {
            return null;
        }
        byte[] data = PacketManager.getPacketData(packet);
        if (data == null || data.length < VERSION_LENGTH) {
            return null;
        }
        return new String(data, 0, VERSION_LENGTH).trim();
    }
}
