/*
 * Decides whether a CAN FD module's bootloader, application or both need an update, then runs the
 * inherited update flow. perform checks the Bluetooth link, reads the device's CAN FD data, picks
 * the firmware file base names for the module type and loads local version info, before delegating
 * to the parent's perform. getUpdateState overrides the parent's hook and compares the stored
 * device data with the inherited local version fields. canfdData is only set by perform, so that
 * comparison needs perform to have run first.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.CANFDData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

//캔펌 업데이트 BP 명령 처리
public class BpCanFdUpdateProcess extends CANFDUpdateProcess {
    private static final String TAG = "[CANFDUpdateProcess] ";

    // 캔펌 업데이트 관련 파일명
    private static final String CAN_FD_VER_NAME = "version.txt";
    private static final String CAN_FD_Artery_APP_NAME = "CanFD_Artery_Module";
    private static final String CAN_FD_Artery_BOOT_NAME = "CanFD_Artery_Bootloader";
    private static final String CAN_FD_ST_APP_NAME = "CanFD_ST_Module";
    private static final String CAN_FD_ST_BOOT_NAME = "CanFD_ST_Bootloader";

    private static final int CAN_FD_TYPE_DEFAULT = 0;
    private static final int CAN_FD_TYPE_ST = 1;
    private static final int CAN_FD_TYPE_ARTERY = 2;

    private Context mContext;

    /**
     * Set by perform on each run and read by compareCanFdInfo; it is null until then.
     */
    private CANFDData canfdData;

    public BpCanFdUpdateProcess(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("kestrel", "[CANFDUpdateProcess] [perform] ---------- 0");

        //블루투스 상태 확인
        if (!isBluetoothConnected()) {
            // Thrown before any module data is read, so nothing is changed when the link is down.
            throw new UpdateFailException();
        }

        //Set Internal Values
        canfdData = getCanFDData();
        // The names must be chosen before the parent's perform runs.
        setCanFdModuleName(canfdData.getCANFDType());
        setLocalCanFDInfo();

        return super.perform();
    }

    /**
     * Only the Artery type is tested, so type 0, type 1 or any unknown value selects the ST file
     * names.
     */
    private void setCanFdModuleName(int canFDType) {
        if (canFDType == CAN_FD_TYPE_ARTERY) {
            CAN_FD_BOOT_NAME = CAN_FD_Artery_BOOT_NAME;
            CAN_FD_APP_NAME = CAN_FD_Artery_APP_NAME;
        } else {
            CAN_FD_BOOT_NAME = CAN_FD_ST_BOOT_NAME;
            CAN_FD_APP_NAME = CAN_FD_ST_APP_NAME;
        }
    }

    @Override
    protected UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        return compareCanFdInfo();
    }

    private UpdateState compareCanFdInfo() {
        LogHelper.getInstance().logDebug("marigold", "[compareCanFdInfo]");
        // Kept when neither local version is strictly newer than the device's.
        UpdateState updateState = UpdateState.NO_CANFD_UPDATE;

        // A strict greater-than is used: local boot 3 vs device 2 and local app 5 vs device 4
        // gives FIRST_CANFD_BOOT, while equal versions are never updated.
        if (localLastCanFDBootVer > canfdData.getCANFDBootVer() && localLastCanFDModuleVer > canfdData.getCANFDAppVer()) { // 부트, 앱 둘다 업데이트
            updateState = UpdateState.FIRST_CANFD_BOOT;
        } else if (localLastCanFDBootVer > canfdData.getCANFDBootVer()) { // 부트 만 업데이트
            updateState = UpdateState.ONLY_CANFD_BOOT;
        } else if (localLastCanFDModuleVer > canfdData.getCANFDAppVer()) { // 앱 만 업데이트
            updateState = UpdateState.ONLY_CANFD_APP;
        }

        LogHelper.getInstance().logDebug("marigold", "[compareCanFdInfo] updateState :" + updateState);
        return updateState;
    }
}
