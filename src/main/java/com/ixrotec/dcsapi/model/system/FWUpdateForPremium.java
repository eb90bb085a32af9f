/*
 * Uploads bootloader and module firmware images from the app's firmware directory to a connected
 * unit, after deciding which images need sending, using send-then-receive exchanges through
 * CommManager. checkFWUpdate reads the local version list, compares it with the versions held in
 * VciCertificationParsing, lets global debug modes and the request ID override the decision, then
 * either hands off straight to HWUpdateForPremium or calls reqFWUploadStart. Each image goes out
 * as a start request, a series of chunk requests driven by messages on a main-looper Handler, and
 * an end request; a boot-then-module run loops back through reqFWUploadStart for the second image.
 * Progress and outcome reach the UI as Controller events posted through the same Handler, and
 * releaseFWUpload resets the shared file, position and size fields when an image finishes and on
 * most failure paths.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.system.version.FWVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The upload steps hand data to each other through fields such as checkUpdateStatus, startPos,
 * calculTotalSize and readFileDataBuffer rather than through parameters, so they must run in the
 * order start, init, chunks, end.
 */
public class FWUpdateForPremium {

    /**
     * Message code for sending the next chunk; handleMessage dispatches it to doFWUploadingDoing.
     */
    private static int UPLOADING_DOING = 1000;
    /**
     * Message code queued once after the last chunk is acknowledged; handleMessage dispatches it
     * to doFWUploadingEnd.
     */
    private static int UPLOADING_END = 2000;
    /**
     * Milliseconds doFWUploadingReset waits after sending the reset request before dropping and
     * reconnecting the link.
     */
    private static final int DELAY_TIME = 2000;

    /**
     * Shared instance built on the first getInstance call; the Context given on later calls is not
     * used.
     */
    private static FWUpdateForPremium fwUpdate = null;
    /**
     * Set true when no firmware upload is needed or when the last image of a run is acknowledged;
     * cleared when the end step gets no reply or a rejecting reply.
     */
    private boolean isFWUpdated = false;
    /**
     * Set true in checkFWUpdate when an upload is started and false when both versions already
     * match.
     */
    private boolean isReset = false;
    /**
     * Full path of the image being streamed, rebuilt by doFWUploadingInit from checkUpdateStatus.
     */
    private String fwFileName = "";
    private Context context = null;
    /**
     * Filled by getLastLocalFWInfo; an empty name, zero version or zero size in any of these eight
     * fields makes checkFWUpdate stop before any comparison.
     */
    private String localLastBootNameWithExt = "";
    private String localLastBootName = "";
    /**
     * Parsed as hexadecimal from the version file, so the text 0102 gives 258.
     */
    private int localLastBootVer = 0;
    /**
     * Byte length of the image file on disk; File.length returns 0 for a missing file.
     */
    private long localLastBootSize = 0;
    private String localLastModuleNameWithExt = "";
    private String localLastModuleName = "";
    private int localLastModuleVer = 0;
    private long localLastModuleSize = 0;
    /**
     * Percent shown to the UI, from 0 to 100; a two-image run maps the boot image to 0–50 and the
     * module image to 50–100.
     */
    private float progressTotal = 0.0f;

    /**
     * Return code of the latest send; any nonzero value is treated as a failed step.
     */
    private int result = 0;
    /**
     * Payload of the latest reply; its first byte must be 0x01 for a step to continue.
     */
    private byte[] data = null;
    /**
     * Which images to send: BOTH_SAME means none, ONLY_BOOT and ONLY_MODULE one image each,
     * FIRST_BOOT the boot image and then SECOND_MODULE for the module image.
     */
    private enum CHECK_UPDATE_STATUS {
        BOTH_SAME,
        ONLY_BOOT,
        ONLY_MODULE,
        FIRST_BOOT,
        SECOND_MODULE
    }
    private CHECK_UPDATE_STATUS checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;

    /**
     * Bound to the main looper, so every chunk step and every posted UI notification runs on the
     * main thread in the order it was queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each chunk step requeues UPLOADING_DOING until the whole buffer is sent, then queues
            // UPLOADING_END once.
            if(msg.what == UPLOADING_DOING) {
                doFWUploadingDoing();
            } else if(msg.what == UPLOADING_END) {
                doFWUploadingEnd();
            }
        }
    };

    /**
     * Private so instances come only from getInstance; both flags start false and no upload is
     * planned.
     */
    private FWUpdateForPremium(Context ctx) {
        this.context = ctx;
        isFWUpdated = false;
        isReset = false;
        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
    }

    /**
     * Returns the same instance on every call after the first; the ctx argument only matters on
     * the first call.
     */
    public static FWUpdateForPremium getInstance(Context ctx) {
        if(fwUpdate == null) {
            fwUpdate = new FWUpdateForPremium(ctx);
        }
        return fwUpdate;
    }

    /**
     * Request ID passed on to HWUpdateForPremium; the value RECOVERY_ALL_UPDATE forces a
     * boot-then-module upload in checkFWUpdate.
     */
    private String reqID = "";
    public void setReqID(String _cmd) {
        reqID = _cmd;
    }

    public boolean isFWUpdated() {
        return isFWUpdated;
    }

    public void setIsFWUpdated(boolean isFWUpdated) {
        this.isFWUpdated = isFWUpdated;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setIsReset(boolean isReset) {
        this.isReset = isReset;
    }

    public int getLocalModuleVer() {
        return localLastModuleVer;
    }

    /**
     * Module version of the connected unit as held by VciCertificationParsing, for comparison with
     * getLocalModuleVer.
     */
    public int getVciModuleVer() {
        return VciCertificationParsing.vciModuleVer;
    }

    /**
     * Returns 0 when nothing is newer locally, 1 when only the local boot version is higher, 2
     * when only the local module version is higher, and 3 when both are. Example: local boot
     * 0x0102 against unit boot 0x0101 with equal module versions gives 1; local versions lower on
     * both sides fall through to 0.
     */
    public int getFWCheck() {
        int ret = 0;
        if (localLastBootVer == VciCertificationParsing.vciBootVer
                && localLastModuleVer == VciCertificationParsing.vciModuleVer) { // Device Outer Boot, Ver with VCI Boot, Ver   &   Device Inner Modu, Ver with VCI Modu, Ver
            ret = 0;
        } else if (localLastBootVer > VciCertificationParsing.vciBootVer
                && localLastModuleVer <= VciCertificationParsing.vciModuleVer) { // Device Outer Boot, Ver higher than VCI Boot, Ver   &   Device Inner Modu, Ver same or lower than VCI Modu, Ver
            ret = 1;
        } else if (localLastBootVer <= VciCertificationParsing.vciBootVer
                && localLastModuleVer > VciCertificationParsing.vciModuleVer) {   // Device Outer Boot, Ver same or lower than VCI Boot, Ver   &   Device Inner Modu, Ver higher than VCI Modu, Ver
            ret = 2;
        } else if (localLastBootVer > VciCertificationParsing.vciBootVer
                && localLastModuleVer > VciCertificationParsing.vciModuleVer) {    // Device Outer Boot, Ver higher than VCI Boot, Ver   &   Device Inner Modu, Ver higher than VCI Modu, Ver
            ret = 3;
        } else {
            ret = 0;
        }
        return ret;
    }

    public void readFWVersion() {
        // Wraps the unit's boot and module versions, not the local ones, as the event parameter.
        FWVersion fwVersion = new FWVersion(VciCertificationParsing.vciBootVer, VciCertificationParsing.vciModuleVer);

        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(FWUpdateForPremium.class.getName());
        cmdArgs.setResult(null);
        cmdArgs.setReqComm("READ_MODULE_FW_VERSION");
        cmdArgs.setParamObj(fwVersion);
        Controller.getInstance(context).createEvent(cmdArgs);
    }

    /**
     * Entry point of the firmware stage: refreshes local info, picks checkUpdateStatus, applies
     * overrides, then either goes to the hardware stage or starts the upload. The local version
     * file is read here on every call, so changing it before this call changes the outcome.
     */
    public void checkFWUpdate() {
        getLastLocalFWInfo();
        String checkMode = "";
        // The mode string from DBUpdateForPremium narrows the decision below: ONLY_UPDATE_DB_SLAVE
        // skips firmware, ONLY_UPDATE_FW_MODULE considers only the module, and any other value
        // compares both images.
        if(GlobalConstant.vehicleInfo.get_isPremiumService()) {
            checkMode = DBUpdateForPremium.getInstance(context).checkUpdateCore();
        } else {
            checkMode = DBUpdateForPremium.getInstance(context).checkUpdateCore();
        }

        LogHelper.getInstance().logError("devtag01", "# [FWUpdate] [checkFWUpdate] Device FW Info (Last Boot) : " + "LastBootNameWithVer = " + localLastBootNameWithExt + " / LastBootName = " + localLastBootName + " / LastBootVer = " + String.format("%04X", localLastBootVer) + " / LastBootSize = " + localLastBootSize);
        LogHelper.getInstance().logError("devtag01", "# [FWUpdate] [checkFWUpdate] Device FW Info (Last Modu) : " + "LastModuNameWithVer = " + localLastModuleNameWithExt + " / LastModuName = " + localLastModuleName + " / LastModuVer = " + String.format("%04X", localLastModuleVer) + " / LastModuSize = " + localLastModuleSize);
        LogHelper.getInstance().logError("devtag01", "# [FWUpdate] [checkFWUpdate] VCI    FW Info (Last Boot) : " + "LastBootNameWithVer = " + String.format("%04X", VciCertificationParsing.vciBootVer));
        LogHelper.getInstance().logError("devtag01", "# [FWUpdate] [checkFWUpdate] VCI    FW Info (Last Modu) : " + "LastModuNameWithVer = " + String.format("%04X", VciCertificationParsing.vciModuleVer));

        // Debug aid: when enabled, sends both sets of versions as four-digit hex text to the UI as
        // a TEST_SHOW_FW_VERSION event.
        if(GlobalConstant.isShowDBFWVersion) {
            String dbVer = "FW Ver : VCI Mast = " + String.format("%04X", VciCertificationParsing.vciBootVer) + " / Slav = " + String.format("%04X", VciCertificationParsing.vciModuleVer) + " // Dev Mast = "
                    + String.format("%04X", localLastBootVer) + " / Slav = " + String.format("%04X", localLastModuleVer);
            CmdArgs cmdArgs = new CmdArgs();
            cmdArgs.setModelName(FWUpdateForPremium.class.getName());
            cmdArgs.setResult(null);
            cmdArgs.setReqComm("TEST_SHOW_FW_VERSION");
            cmdArgs.setParamObj(dbVer);
            Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
        }


        // Any missing local field, such as no version file or an image of zero length, stops here
        // with only log lines, no UI event and no handoff to the hardware stage.
        if (localLastBootNameWithExt.length() == 0
                || localLastBootName.length() == 0 || localLastBootVer == 0 || localLastBootSize == 0
                || localLastModuleNameWithExt.length() == 0
                || localLastModuleName.length() == 0 || localLastModuleVer == 0 || localLastModuleSize == 0) {
            // empty data handling
            LogHelper.getInstance().logError("tracer", "# [checkFWUpdate] Local FW Info is empty !!!");
            LogHelper.getInstance().logError("tracer", "# [checkFWUpdate] localLastBootNameWithExt.length = " + localLastBootNameWithExt.length() + " / localLastBootName.length = " + localLastBootName.length() + " / localLastBootVer = " + localLastBootVer + " / localLastBootSize = " + localLastBootSize);
            LogHelper.getInstance().logError("tracer", "# [checkFWUpdate] localLastModuNameWithExt.length = " + localLastModuleNameWithExt.length() + " / localLastModuName.length = " + localLastModuleName.length() + " / localLastModuVer = " + localLastModuleVer + " / localLastModuSize = " + localLastModuleSize);
            return;
        }

        if(checkMode.equalsIgnoreCase("ONLY_UPDATE_DB_SLAVE")) {
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C1   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
            checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
        } else if(checkMode.equalsIgnoreCase("ONLY_UPDATE_FW_MODULE")) {
            // Only a local module newer than the unit's module triggers an upload here; an older
            // local module is not pushed.
            if(localLastModuleVer == VciCertificationParsing.vciModuleVer) {
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C2   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
            } else if(localLastModuleVer > VciCertificationParsing.vciModuleVer) {
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C3   CHECK_UPDATE_STATUS.ONLY_MODULE  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
            } else {
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C4   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
            }
        } else {
            // Same ordering as getFWCheck, mapped to statuses: 0 to BOTH_SAME, 1 to ONLY_BOOT, 2
            // to ONLY_MODULE, 3 to FIRST_BOOT. Example: local boot 0x0103 over 0x0102 and local
            // module 0x0205 over 0x0204 gives FIRST_BOOT, so both images go out.
            if (localLastBootVer == VciCertificationParsing.vciBootVer
                    && localLastModuleVer == VciCertificationParsing.vciModuleVer) { // Device Outer Boot, Ver with VCI Boot, Ver   &   Device Inner Modu, Ver with VCI Modu, Ver
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C5   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
            } else if (localLastBootVer > VciCertificationParsing.vciBootVer
                    && localLastModuleVer <= VciCertificationParsing.vciModuleVer) { // Device Outer Boot, Ver higher than VCI Boot, Ver   &   Device Inner Modu, Ver same or lower than VCI Modu, Ver
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C6   CHECK_UPDATE_STATUS.ONLY_BOOT  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_BOOT;
            } else if (localLastBootVer <= VciCertificationParsing.vciBootVer
                    && localLastModuleVer > VciCertificationParsing.vciModuleVer) {   // Device Outer Boot, Ver same or lower than VCI Boot, Ver   &   Device Inner Modu, Ver higher than VCI Modu, Ver
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C7   CHECK_UPDATE_STATUS.ONLY_MODULE  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
            } else if (localLastBootVer > VciCertificationParsing.vciBootVer
                    && localLastModuleVer > VciCertificationParsing.vciModuleVer) {    // Device Outer Boot, Ver higher than VCI Boot, Ver   &   Device Inner Modu, Ver higher than VCI Modu, Ver
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C8   CHECK_UPDATE_STATUS.FIRST_BOOT  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
            } else {
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] C9   FaremWare Ver is high than local FW Ver !!!  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
            }
        }

        // Override used when only the firmware upload mode is set: 0 forces the boot image, 1 the
        // module image, 2 boot then module, and any other value no upload.
        if(GlobalConstant.uploadFWMode > -1 && GlobalConstant.uploadDBMode == -1
                && GlobalConstant.uploadHWMode == -1) {
            if(GlobalConstant.uploadFWMode == 0) {
                checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_BOOT;
            } else if(GlobalConstant.uploadFWMode == 1) {
                checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
            } else if(GlobalConstant.uploadFWMode == 2) {
                checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
            } else {
                checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
            }
        }

        // When only the DB upload mode is set, firmware is skipped.
        if(GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode > -1
                && GlobalConstant.uploadHWMode == -1) {
            checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
        }

        // When only the HW upload mode is set, firmware is skipped as well.
        if(GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode == -1
                && GlobalConstant.uploadHWMode > -1) {
            checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
        }

        // Simulation mode skips firmware unless the recovery request check below overrides it.
        if(GlobalConstant.isSimulationMode) {
            checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
        }

        // Applied last, so a recovery request sends both images whatever the versions, upload
        // modes or simulation flag say.
        if(reqID.equalsIgnoreCase("RECOVERY_ALL_UPDATE")) {
            checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
        }

        // Firm Ware Update
        if (checkUpdateStatus == CHECK_UPDATE_STATUS.BOTH_SAME) {
            // No upload needed: marks the stage done and goes straight to the hardware stage with
            // the same request ID.
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] Both(Device Local FW & VCI FW) All already have a recent version ~ ");
            isFWUpdated = true;
            isReset = false;

            // The COMPLETED_FW success event is sent only when the DB stage reports a reset.
            if(DBUpdateForPremium.getInstance(context).isReset()) {
                notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "SUCCESS");
            }

            HWUpdateForPremium.getInstance(context).setReqID(reqID);
            HWUpdateForPremium.getInstance(context).checkHWUpdate();
        } else { // Need to FW Update
            // Marks that an upload is under way and restarts progress at 0 before the first chunk.
            isReset = true;
            progressTotal = 0.0f;
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] First progress = " + progressTotal + "/ [" + (int)progressTotal + "]");

            // Start notifications are sent only when the DB stage has not reset; production test
            // mode gets a plain display line instead of the percentage and START_FW_UPDATE events.
            if(!DBUpdateForPremium.getInstance(context).isReset()) {
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [checkFWUpdate] DcsAPICmdList.START_FW_UPDATE ~");
                if(GlobalConstant.isProductionTestMode) {
                    notifyProductModeDisplay(String.valueOf((int)progressTotal) + "%");
                } else {
                    notifyPercentage(String.valueOf((int)progressTotal) + "%");
                    notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "START_FW_UPDATE", "SUCCESS");
                }
            }

            // The start request runs on the calling thread; chunk sending then continues through
            // the Handler on the main looper.
            reqFWUploadStart();
        }
    }

    /**
     * Sends the start request 0x0175 for the current image with a 14-byte payload of type name,
     * size, version and a checksum of the file contents, then reads the reply. A reply whose first
     * byte is 0x01 leads into doFWUploadingInit; a send error, missing reply or other byte ends
     * with a COMPLETED_FW failure event.
     */
    private void reqFWUploadStart() {
        byte[] fwVerByte = new byte[2];
        byte[] reqData;

        long fwSize = 0;
        String fwPathNName = "";
        String fwTypeName = "";

        // FIRST_BOOT takes the boot image here; after it finishes, doFWUploadingEnd switches to
        // SECOND_MODULE and calls this method again for the module image.
        if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT
         || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) { // Boot update first
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] Boot FW Uploading Ready = " + checkUpdateStatus);
            fwSize = localLastBootSize;
            fwPathNName = GlobalConstant.getFwDirPath(context) + "/" + localLastBootNameWithExt;
            // Version cut to 16 bits for the two-byte field, so 258 becomes the two bytes of
            // 0x0102 as ordered by shortToBytes.
            byte[] version = StructureConvertHelper.shortToBytes((short)localLastBootVer,2);
            fwVerByte[0] = version[0];
            fwVerByte[1] = version[1];
            fwTypeName = "BOOTFW";
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE
                || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) { // Modu update first or second
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] Modu FW Uploading Ready = " + checkUpdateStatus);
            fwSize = localLastModuleSize;
            fwPathNName = GlobalConstant.getFwDirPath(context) + "/" + localLastModuleNameWithExt;
            byte[] version = StructureConvertHelper.shortToBytes((short)localLastModuleVer,2);
            fwVerByte[0] = version[0];
            fwVerByte[1] = version[1];
            fwTypeName = "APPLFW";
        } else {
            // error
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] status error !!!");
            // Reached only with BOTH_SAME, which neither checkFWUpdate nor doFWUploadingEnd passes
            // into this method.
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        // request layout: type name (6) + size (4) + version (2) + checksum (2)
        reqData = new byte[14];

        String typeName = fwTypeName;
        byte[] typeNameBytes = typeName.getBytes();
        // The type tag fills bytes 0–5; both tags used here are exactly six ASCII characters,
        // which the fixed copy length of 6 depends on.
        System.arraycopy(typeNameBytes, 0, reqData, 0, 6);

        // Size in bytes narrowed to int; it also sets the length of the checksum buffer below.
        int fwSizeInt = (int) fwSize;
        byte[] fwSizeBytes = StructureConvertHelper.intToBytes(fwSizeInt, 2);
        // Bytes 6–9 of the payload carry the size.
        System.arraycopy(fwSizeBytes, 0, reqData, 6, 4);

        // Bytes 10–11 carry the version.
        reqData[10] = fwVerByte[0];
        reqData[11] = fwVerByte[1];

        // A zero size sends a zero checksum and reads no file.
        if (fwSize <= 0) {
            reqData[12] = (byte) 0x00;
            reqData[13] = (byte) 0x00;
        } else {
            // Reads the whole image into memory so PacketManager.getDataPacketCheckSum can cover
            // every byte; bytes 12–13 carry its result.
            byte[] buffer = new byte[fwSizeInt];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(fwPathNName);
                fis.read(buffer, 0, fwSizeInt);
            } catch (IOException e) {
                LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] try ~ catch fis error / IOException = " + e.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] try ~ catch fis close error / IOException = " + e.toString());
                    }
                }
            }
            byte[] checkSumBytes = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(buffer),2);
            reqData[12] = checkSumBytes[0];
            reqData[13] = checkSumBytes[1];
            Log.d("Tracer / ", "[chekcsumFw2 temp] : " + checkSumBytes);
        }

        // The start request must be accepted before any chunk is sent, so every failure branch
        // below ends the attempt.
        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x0175, reqData));
        if(result != 0) {
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] 0x0175 req -> result = " + result);
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] recvDataSyncForCommon() == null !!!");
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        // Payload byte 0 is the unit's verdict: 0x01 accepts the start, anything else rejects it.
        if (data[0] != (byte) 0x01) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [reqFWUploadStart] 0x0175 resp -> 0x00 (NG)");
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        // Only an accepted start loads the image and begins chunking.
        doFWUploadingInit();
    }


    /**
     * Byte length of the image being streamed; chunking ends once startPos reaches it.
     */
    long calculTotalSize = 0;

    /**
     * Loads the whole current image into readFileDataBuffer and queues the first chunk message.
     * The path is rebuilt from checkUpdateStatus, so the status must not change between
     * reqFWUploadStart and this call or a different image would follow the start request.
     */
    private void doFWUploadingInit() {
        if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT
         || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) { // Boot update first
            fwFileName = GlobalConstant.getFwDirPath(context) + "/" + localLastBootNameWithExt;
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE
                || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) { // Modu update first or second
            fwFileName = GlobalConstant.getFwDirPath(context) + "/" + localLastModuleNameWithExt;
        } else {
            // error
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingInit] status error !!!");
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        // File.length also returns 0 for a missing file; with 0 no chunk message is queued and no
        // event is sent.
        calculTotalSize = new File(fwFileName).length();
        if (calculTotalSize == 0) {
            return;
        }

        try {
            // Kept in the fis field so releaseFWUpload can close it later.
            fis = new FileInputStream(fwFileName);

            // 파일크기 만큼 데이터 버퍼 선언
            readFileDataBuffer = new byte[(int) calculTotalSize];
            // 데이터 버퍼에 파일에 대한 데이터 read
            int readResult = fis.read(readFileDataBuffer, 0, (int) calculTotalSize);
            // An empty read also stops here without queuing a chunk.
            if (readResult <= 0) {
                return;
            }

            // Sending starts asynchronously; this method returns before any chunk goes out.
            handler.sendEmptyMessage(UPLOADING_DOING);
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingInit] try ~ catch fis error / FileNotFoundException = " + e.toString());
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        } catch (IOException e) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingInit] try ~ catch fis error / IOException = " + e.toString());
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }
    }

    /**
     * Open stream on the current image; releaseFWUpload closes it.
     */
    FileInputStream fis = null;

    /**
     * Two-byte length prefix placed before every chunk.
     */
    final int DATA_HEADER_SIZE = 2;
    /**
     * Maximum number of image bytes in one chunk.
     */
    final int DATA_BUFFER_SIZE = 124;
    /**
     * Whole image held in memory; doFWUploadingDoing copies each chunk out of it from startPos.
     */
    byte[] readFileDataBuffer = null;
    byte[] tempBuffer = null;
    /**
     * Number of image bytes in the latest chunk.
     */
    int readedLength = 0;
    /**
     * Offset of the next unsent byte in readFileDataBuffer; releaseFWUpload resets it to 0 so each
     * image starts at its first byte.
     */
    int startPos = 0;

    /**
     * Sends one chunk of up to 124 bytes as request 0x0275, checks the reply, updates progress and
     * queues the next step. Example for a 300-byte image: chunks of 124, 124 and 52 bytes move
     * startPos to 124, 248 and 300, then UPLOADING_END is queued.
     */
    private void doFWUploadingDoing() {
        // send the file in chunks of DATA_BUFFER_SIZE bytes
        if (calculTotalSize - startPos <= DATA_BUFFER_SIZE) { // uploading end
            // Last chunk: only the remaining bytes, from 1 up to 124.
            readedLength = (int) calculTotalSize - startPos; // completed
        } else { // uploading doing
            readedLength = DATA_BUFFER_SIZE; // 124 bytes
        }

        tempBuffer = new byte[DATA_HEADER_SIZE + readedLength]; // 2 + 124
        // The prefix holds this chunk's byte count, for example 52 for the last chunk of a
        // 300-byte image.
        byte[] remainFileSize = StructureConvertHelper.shortToBytes((short) readedLength, 2);
        tempBuffer[0] = remainFileSize[0];
        tempBuffer[1] = remainFileSize[1];
        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, DATA_HEADER_SIZE, readedLength);
        // Advanced before the send, so after a failed chunk startPos already points past it until
        // releaseFWUpload resets it.
        startPos += readedLength;

        // Each chunk must be acknowledged before the next is queued.
        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x0275, tempBuffer));
        if (result != 0) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingInit] FW Uploading Doing (0x0275) Resp ->  result = " + result);
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingDoing] recvDataSyncForCommon() == null !!!");
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        // 0x01 acknowledges the chunk; anything else ends the upload with a failure event.
        if (data[0] != (byte) 0x01) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingDoing] FW Uploading Doing (0x0275) is Fail from VCI !!!");
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        // Progress divides by the size recorded in getLastLocalFWInfo, which comes from the same
        // file length that calculTotalSize reads.
        if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT) {
            progressTotal = ((float) startPos / (float) localLastBootSize) * 100;
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
            // Boot half of a two-image run: 62000 of 124000 bytes gives 25%.
            progressTotal = (((float) startPos / (float) localLastBootSize) / 2) * 100;
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE) {
            progressTotal = ((float) startPos / (float) localLastModuleSize) * 100;
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
            // Module half starts at 50: 31000 of 62000 bytes gives 75%.
            progressTotal = ((((float) startPos / (float) localLastModuleSize) / 2) * 100) + 50;
        } else {
            // A status with no progress rule reports a failed start rather than a failed
            // completion.
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "START_FW_UPDATE", "FAIL");
            releaseFWUpload();
            return;
        }
        // Cast to int truncates, so 24.9 shows as 24%.
        notifyPercentage(String.valueOf((int)progressTotal) + "%");

        // The next step is queued instead of called directly, so the main looper can run the
        // posted progress events between chunks.
        if(calculTotalSize <= startPos) {
            handler.sendEmptyMessage(UPLOADING_END);
        } else {
            handler.sendEmptyMessage(UPLOADING_DOING);
        }
    }

    /**
     * Sends the end request 0x0375 and, on a 0x01 reply, finishes the image: FIRST_BOOT moves on
     * to the module image, and the other upload statuses start the hardware stage. A missing or
     * rejecting reply clears isFWUpdated and reports a COMPLETED_FW failure.
     */
    private void doFWUploadingEnd() {
        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x0375));
        if (result != 0) { // error
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingInit] FW Uploading End (0x0375) Resp is Fail / Result = " + result);
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [doFWUploadingEnd] recvDataSyncForCommon() == null !!!");
            isFWUpdated = false;
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        }

        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        if (data[0] != (byte) 0x01) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingEnd] FW Uploading End (0x0375) is Fail from VCI !!!");
            isFWUpdated = false;
            notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
            releaseFWUpload();
            return;
        } else {

            String prgsTemp = "";
            // Single-image runs and the second half of a two-image run end the firmware stage at
            // 100% and hand the request ID to the hardware stage.
            if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT
                    || checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE
                    || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
                progressTotal = 100;
                prgsTemp = "# [FWUpdateForPremium] [doFWUploadingEnd] Last progress = " + progressTotal + "/ [" + (int)progressTotal + "]";
                LogHelper.getInstance().logDebug("devtag01", prgsTemp);
                notifyPercentage(String.valueOf((int)progressTotal) + "%");
                // Set only here among the upload paths, so isFWUpdated turns true only after the
                // last image of a run is accepted.
                isFWUpdated = true;
                // Reset before the next stage so position and size start fresh.
                releaseFWUpload();

                // now FW UL Complete ~~~ HW Update Start !!!
                HWUpdateForPremium.getInstance(context).setReqID(reqID);
                HWUpdateForPremium.getInstance(context).checkHWUpdate();
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
                // The boot part of a two-image run ends at 50%, and isFWUpdated stays unchanged
                // until the module image is done.
                progressTotal = 50;
                prgsTemp = "# [FWUpdateForPremium] [doFWUploadingEnd] FIRST progress = " + progressTotal + "/ [" + (int)progressTotal + "]";
                LogHelper.getInstance().logDebug("devtag01", prgsTemp);
                notifyPercentage(String.valueOf((int)progressTotal) + "%");
                releaseFWUpload();

                // Must be set before reqFWUploadStart, which picks the module image from the
                // status.
                checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_MODULE;
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [doFWUploadingEnd] SECOND_MODULE Start ---");
                // The module start request runs right here inside the main-looper message, then
                // chunking resumes through the Handler.
                reqFWUploadStart();
            } else {
                // error
                LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [doFWUploadingEnd] status error !!!");
                notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
                releaseFWUpload();
                return;
            }
        }
    }

    /**
     * Sends the reset request 0x0475 without reading a reply, then after DELAY_TIME, 2 seconds,
     * has CommManager drop the link and connect again. Nothing in this class calls it, so callers
     * choose when the reset follows an upload.
     */
    public void doFWUploadingReset() {
        LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [doFWUploadingReset] Request Reset start --- ");
        byte[] sendData = PacketManager.makeSendPacket((short) 0x0475);
        CommManager.getInstance(context).sendDataForCommon(sendData, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [doFWUploadingReset] do disConnectAndAgainAutoConnect ~~~");
                CommManager.getInstance(context).disConnectAndAgainAutoConnect();
            }
        }, DELAY_TIME);
    }

    /**
     * Closes the image stream and zeroes the streaming counters so the next image starts at offset
     * 0; readFileDataBuffer and checkUpdateStatus keep their values.
     */
    private void releaseFWUpload() {
        try {
            if (fis != null)
                fis.close();
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("devtag01", "# [FWUpdateForPremium] [releaseFWUpload] releaseFWUpload / Exception e = " + e.toString());
        }

        startPos = 0;
        readedLength = 0;
        calculTotalSize = 0;
    }

    /**
     * Parses the version list in the firmware directory, one name and hex version per line
     * separated by the last comma, and records name, version and on-disk size of the bootloader
     * and module images. Names match case-insensitively, other names are ignored, and a later
     * duplicate line overwrites an earlier one.
     */
    public void getLastLocalFWInfo() {
        BufferedReader reader = null;
        try {
            // Fields are not cleared first, so values from an earlier call remain when an entry is
            // absent or the file cannot be opened.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getFwDirPath(context) + "/AutolinkP_Version.txt")));
            String line = "";

            while ((line = reader.readLine()) != null) {
                // each line is "<name>,<hex version>"
                int splitIndex = line.lastIndexOf(',');
                // A line without a comma gives splitIndex -1, substring throws, and the generic
                // catch logs it, ending the parse with whatever fields were already set.
                String name = line.substring(0, splitIndex);
                // Hex without a prefix, so the text 1A2 yields 418; a non-hex version also ends
                // the parse through the generic catch.
                int ver = Integer.parseInt(line.substring(splitIndex + 1, line.length()), 16);

                if (name.equalsIgnoreCase("AutolinkP_Bootloader")) {
                    localLastBootNameWithExt = name + ".bin";
                    localLastBootName = name;
                    localLastBootVer = ver;
                    // Size comes from the image file named after the entry plus .bin; a missing
                    // file gives 0, which checkFWUpdate then rejects.
                    localLastBootSize = new File(GlobalConstant.getFwDirPath(context) + "/" + localLastBootNameWithExt).length();
                } else if (name.equalsIgnoreCase("AutolinkP_Module")) {
                    localLastModuleNameWithExt = name + ".bin";
                    localLastModuleName = name;
                    localLastModuleVer = ver;
                    localLastModuleSize = new File(GlobalConstant.getFwDirPath(context) + "/" + localLastModuleNameWithExt).length();
                    Log.d("Tracer", " [chekcsumFw1]" + localLastModuleSize);
                }
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [getLastLocalFWInfo] try ~ catch reader error / FileNotFoundException = " + e.toString());
        } catch (IOException e) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [getLastLocalFWInfo] try ~ catch reader error / IOException = " + e.toString());
        } catch (Exception e) {
            LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [getLastLocalFWInfo] try ~ catch reader error / Exception = " + e.toString());
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [getLastLocalFWInfo] try ~ catch reader close error / IOException = " + e.toString());
            }
        }
    }

    /**
     * Wraps a model name, state and result string into a Controller event posted to the main
     * looper, so callers reach the UI in the order they post.
     */
    private void notifyUpdateStateToUI(final String model, final String state, final String result) {
        LogHelper.getInstance().logError("devtag01", "# [FWUpdateForPremium] [notifyUpdateStateToUI] state = " + state);
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(model);
                cmdArgs.setResult(null);
                cmdArgs.setReqComm(state);
                cmdArgs.setParamObj(result);
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }
        });
    }

    /**
     * Production test variant of the progress display: a fixed text line followed by the percent.
     */
    private void notifyProductModeDisplay(final String state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(null);
                cmdArgs.setResult(null);
                cmdArgs.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY");
                cmdArgs.setParamObj("Result : FW Upload (Device -> VCI)   Percent = " + state);
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }
        });
    }

    /**
     * Posts the percent text, for example 25%, as a SHOW_UPDATING_STATUS event.
     */
    private void notifyPercentage(final String state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(null);
                cmdArgs.setResult(null);
                cmdArgs.setReqComm("SHOW_UPDATING_STATUS");
                cmdArgs.setParamObj(state);
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }
        });
    }
}
