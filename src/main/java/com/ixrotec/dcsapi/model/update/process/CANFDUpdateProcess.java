/*
 * Runs a CANFD module firmware update through CommManager for the bootloader image, the
 * application image, or the bootloader followed by the application. perform reads the local
 * version list and image sizes and picks a starting UpdateState from
 * GlobalConstant.uploadCANFDMode. For each state it waits for the module to report status 3, sends
 * a 14-byte init packet, streams the image in length-prefixed chunks of up to 124 bytes, sends the
 * completion command and waits for status 3 again. Transfer position, total size and the file
 * buffer are inherited fields shared by setUpdateData, getUpdateData and progressUpdate, and
 * releaseParams runs between states. Progress goes out as percent strings: the bootloader uses
 * 0–50% and the application 50–100%.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.CANFDUpdateParsing;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.CANFDData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

public class CANFDUpdateProcess extends UpdateProcess implements IUpdateOperation<UpdateResult> {

    //region Const
    private static final String TAG = "[CANFDUpdateProcess] ";
    //endregion

    //region Variable
    protected String CAN_FD_BOOT_NAME = "DCS_CANFD_Bootloader";
    /**
     * Version-list names are tested against CAN_FD_BOOT_NAME first, and only names that fail that
     * test are tested against this prefix.
     */
    protected String CAN_FD_APP_NAME = "DCS_CANFD_Module";

    /**
     * Two minutes, 120000 ms, the limit for one checkCanFDStatus wait.
     */
    private static final long CANFD_STATUS_CHECK_TIMEOUT = 1000 * 60 * 2;
    private static final int CANFD_UPDATE_COMPLETE = 100;
    /**
     * Read from the default CANFD directory; each line holds a file name without extension, a
     * comma and a hexadecimal version.
     */
    private static final String CAN_FD_VER_NAME = "version.txt";
    private static boolean IS_CANFD_UDPATE_COMPLETE = false;

    private CANFDUpdateParsing canFDUpdateParsing = null;

    private Context mContext;

    /**
     * Filled by setLocalCanFDInfo; an empty name or a zero version or size here makes
     * checkLocalCanFDFWInfo fail.
     */
    protected String localLastCanFDBootNameWithExt = "";
    protected String localLastCanFDBootName = "";
    protected int localLastCanFDBootVer = 0;
    /**
     * File.length gives 0 when the .bin file does not exist, so a missing image also fails the
     * local check.
     */
    protected long localLastCanFDBootSize = 0;

    protected String localLastCanFDModuleNameWithExt = "";
    protected String localLastCanFDModuleName = "";
    protected int localLastCanFDModuleVer = 0;
    protected long localLastCanFDModuleSize = 0;

    /**
     * Module type taken from the most recent status read in checkCanFDStatus.
     */
    protected int canFdType = 0;

    /**
     * When false, setLocalCanFDInfo returns without reading; perform sets it back to true right
     * after its call, so each perform reads the version list again.
     */
    protected boolean isFirstSetLocalCanFDInfo = true;

    //endregion

    //region Enum
    public enum UpdateState {
        /**
         * getUpdateState maps mode values 0 to 3 onto these in order; nextUpdateCheck follows
         * FIRST_CANFD_BOOT with ONLY_CANFD_APP, and the other two update states end the run.
         */
        NO_CANFD_UPDATE,
        FIRST_CANFD_BOOT,
        ONLY_CANFD_BOOT,
        ONLY_CANFD_APP
    }
    //endregion

    public CANFDUpdateProcess(Context context) {
        // One parser is created here and reused for every status response.
        mContext = context;
        canFDUpdateParsing = new CANFDUpdateParsing();
    }

    /**
     * Returns NONE when the mode selects no update and SUCCESS once every state in the chain has
     * finished; any step can abort by throwing, and the later states do not run.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[perform] ----------");

        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        // The version list must be read before the check below; resetting the flag afterwards lets
        // the next perform read it again.
        setLocalCanFDInfo();
        isFirstSetLocalCanFDInfo = true;

        // A missing or unreadable list, a zero version or a missing image leaves a field empty or
        // zero, so the run stops here before any command reaches the module.
        if (!checkLocalCanFDFWInfo()) {
            throw new UpdateFailException();
        }

        UpdateState state = getUpdateState();

        if (state == UpdateState.NO_CANFD_UPDATE) {
            LogHelper.getInstance().logDebug("upd_dbg", TAG + "[perform] Updating Status : " + state);
            return UpdateResult.NONE;
        }

        // Example for mode 1: FIRST_CANFD_BOOT covers 0–50%, nextUpdateCheck then yields
        // ONLY_CANFD_APP for 50–100%, and NO_CANFD_UPDATE ends the loop.
        while (true) {
            LogHelper.getInstance().logDebug("upd_dbg", TAG + "[perform] Updating Status : " + state);

            // Starting percentage of the state's range: 0% for a bootloader state and 50% for the
            // application state.
            String initProgress = checkUpdateInitProgress(state);
            sendUpdateProgress(initProgress);

            //Ready to CANFD Update
            checkCanFDStatus(state);

            //Update CANFD
            startFWUpdate(state);

            //Progress CANFD Update
            progressUpdate(state);

            //Complete CANFD Update
            completeUpdate(state);

            //Update CheckStatus
            checkCanFDStatus(state);

            // The second status wait above returns only once the module reports status 3 again, so
            // the next state starts on a working module.
            state = nextUpdateCheck(state);

            if (state == UpdateState.NO_CANFD_UPDATE)
                break;
        }
        return UpdateResult.SUCCESS;
    }

    /**
     * Fills the boot and module fields from the version list; every failure is logged and
     * swallowed, which leaves the fields at their earlier values.
     */
    protected void setLocalCanFDInfo() {
        if(!isFirstSetLocalCanFDInfo)
            return;
        isFirstSetLocalCanFDInfo = false;

        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[setLocalCanFDInfo] ----------");

        final String defaultDirPath = GlobalConstant.getAllDefaultCanfdDirPath(mContext);

        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(defaultDirPath + "/" + CAN_FD_VER_NAME)));
            String data;

            while ((data = bufferedReader.readLine()) != null) {

                // Splitting at the last comma lets the name contain commas, and the version is
                // parsed as hexadecimal: "DCS_CANFD_Module_A,1A" gives name "DCS_CANFD_Module_A"
                // and version 26. A line with no comma makes substring throw, and the generic
                // catch logs it and stops reading at that line.
                int comma_index = data.lastIndexOf(',');
                String fileName = data.substring(0, comma_index);
                int ver = Integer.parseInt(data.substring(comma_index + 1, data.length()), 16);

                // A later matching line overwrites an earlier one, and lines matching neither
                // prefix are ignored.
                if (fileName.startsWith(CAN_FD_BOOT_NAME)) {
                    localLastCanFDBootNameWithExt = fileName + ".bin";
                    localLastCanFDBootName = fileName;
                    localLastCanFDBootVer = ver;
                    // The size comes from the .bin file beside the list and is 0 when that file is
                    // absent.
                    localLastCanFDBootSize = new File(defaultDirPath + "/" + localLastCanFDBootNameWithExt).length();
                } else if (fileName.startsWith(CAN_FD_APP_NAME)) {
                    localLastCanFDModuleNameWithExt = fileName + ".bin";
                    localLastCanFDModuleName = fileName;
                    localLastCanFDModuleVer = ver;
                    localLastCanFDModuleSize = new File(defaultDirPath + "/" + localLastCanFDModuleNameWithExt).length();
                }
            }

        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("upd_dbg", TAG + "[setLocalCanFDInfo] FileNotFoundException : " + e.getMessage());

        } catch (IOException e) {
            LogHelper.getInstance().logError("upd_dbg", TAG + "[setLocalCanFDInfo] IOException : " + e.getMessage());

        } catch (Exception e) {
            LogHelper.getInstance().logError("upd_dbg", TAG + "[setLocalCanFDInfo] Exception : " + e.getMessage());

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();

                } catch (IOException e) {
                    LogHelper.getInstance().logError("upd_dbg", TAG + "[setLocalCanFDInfo] IOException : " + e.getMessage());
                }
            }
        }

    }

    /**
     * True only when both images have a non-empty name, a non-zero version and a non-zero size.
     */
    protected boolean checkLocalCanFDFWInfo() {
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkLocalCanFDFWInfo] ----------");
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkLocalCanFDFWInfo] CANFD Boot Name : " + localLastCanFDBootName);
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkLocalCanFDFWInfo] CANFD Boot Ver : " + localLastCanFDBootVer);
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkLocalCanFDFWInfo] CANFD Boot Size : " + localLastCanFDBootSize);
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkLocalCanFDFWInfo] CANFD Module Name : " + localLastCanFDModuleName);
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkLocalCanFDFWInfo] CANFD Module Ver : " + localLastCanFDModuleVer);
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkLocalCanFDFWInfo] CANFD Module Size : " + localLastCanFDModuleSize);

        return  localLastCanFDBootName.length() == 0
                || localLastCanFDBootVer == 0
                || localLastCanFDBootSize == 0
                || localLastCanFDModuleName.length() == 0
                || localLastCanFDModuleVer == 0
                || localLastCanFDModuleSize == 0 ? false : true;

    }

    //region Check Status before Update
    protected  UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        // Any value outside 0 to 3 is treated like 0, so nothing is updated.
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[getUpdateState] ----------");

        int partialUpdateFlag = GlobalConstant.uploadCANFDMode;
        LogHelper.getInstance().logDebug("upd_dbg", TAG + String.format("[getUpdateState] partialUpdateFlag : %d ", partialUpdateFlag));
        switch (partialUpdateFlag) {
            case 0:
                return UpdateState.NO_CANFD_UPDATE;
            case 1:
                return UpdateState.FIRST_CANFD_BOOT;
            case 2:
                return UpdateState.ONLY_CANFD_BOOT;
            case 3:
                return UpdateState.ONLY_CANFD_APP;
            default:
                return UpdateState.NO_CANFD_UPDATE;
        }
    }

    /**
     * Queries the module live, and a failed query gives null rather than an exception.
     */
    @Override
    public Serializable getVersion() {
        try {
            return getCanFDData();
        } catch (UpdateFailAndRetryException e) {
            return null;
        }
    }

    /**
     * NO_CANFD_UPDATE maps to 100%; the value is formatted with no decimals, so 50.0 becomes
     * "50%".
     */
    protected String checkUpdateInitProgress(UpdateState state) {
        LogHelper.getInstance().logDebug("upd_dbg2", TAG + "[checkUpdateInitProgress] ----------");
        float result = 0;

        switch (state) {
            case ONLY_CANFD_APP:
                result += 50.f;
                break;
            case ONLY_CANFD_BOOT:
                break;
            case FIRST_CANFD_BOOT:
                break;
            case NO_CANFD_UPDATE:
                result += 50.f;
                result += 50.f;
                break;
        }

        return String.format("%.0f%%", result);
    }


    /**
     * Polls until the module reports status 3, for at most two minutes. Status 4 aborts with error
     * code 4. Status 2 (updating) reports each new progress value and pauses 3 seconds. Any other
     * status pauses 2 seconds and counts as a failure. A failed query throws at once from
     * getCanFDData.
     */
    protected void checkCanFDStatus(UpdateState state) throws UpdateFailAndRetryException, UpdateFailException {
        long startTime = System.currentTimeMillis();
        int checkStatusFailCount = 0;
        // Starts at 0, so a device progress of 0 is never reported, and only changed values are
        // sent.
        int updateProgress = 0;


        while ((System.currentTimeMillis() - startTime) < CANFD_STATUS_CHECK_TIMEOUT) {
            CANFDData retCANFDData = getCanFDData();

            int retCANFDStatus = retCANFDData.getCANFDStatus();
            canFdType = retCANFDData.getCANFDType();

            LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkCanFDStatus] CANFD STATUS : " + retCANFDStatus);

            if (retCANFDStatus == 4) {
                LogHelper.getInstance().logError("upd_dbg", TAG + "[checkCanFDStatus] CANFD STATUS " + "STATUS NO MODULE");

                UpdateFailException updateFailException = new UpdateFailException();
                updateFailException.setErrorCode(4);
                throw updateFailException;
            } else if (retCANFDStatus == 3) {
                LogHelper.getInstance().logError("upd_dbg", TAG + "[checkCanFDStatus] CANFD STATUS " + "STATUS WORKING");
                return;
            } else if (retCANFDStatus == 2) {//UPDATE


                if (retCANFDStatus == 2) {
                    if (updateProgress != retCANFDData.getCANFDUpdateProgress()) {
                        LogHelper.getInstance().logError("upd_dbg", TAG + "[checkCanFDStatus] CANFD STATUS " + "STATUS UPDATING");

                        updateProgress = retCANFDData.getCANFDUpdateProgress();

                        String progress = checkUpdateProgressBetweenCANFD(state, updateProgress);

                        sendUpdateProgress(progress);
                    }
                }

                try {
                    // An interrupted sleep is only logged, and polling goes on.
                    Thread.sleep(1000 * 3);
                } catch (Exception e) {
                    LogHelper.getInstance().logError("upd_dbg", TAG + "[checkCanFDStatus] Exception Occured : " + e.getMessage());
                }

            } else {
                // The count is never reset; it goes from 0 to 11 over the first 11 such reads, and
                // the 12th read finds 11 > 10 and throws.
                if (checkStatusFailCount > 10) {
                    throw new UpdateFailException();
                }

                checkStatusFailCount += 1;
                try {
                    Thread.sleep(1000 * 2);
                } catch (Exception e) {
                    LogHelper.getInstance().logError("upd_dbg", TAG + "[checkCanFDStatus] Exception Occured : " + e.getMessage());
                }
            }
        }
        // Reached only when neither status 3 nor an exception ended the loop within the timeout.
        LogHelper.getInstance().logError("upd_dbg", TAG + "[checkCanFDStatus] CANFD STATUS CHECK TIMEOUT");
        throw new UpdateFailException();
    }

    /**
     * Sends command 0xF030 synchronously and stores the outcome in the inherited result field.
     * Only when the result is 0 does it read the reply, strip the packet framing and parse the
     * payload. A non-zero result or a null reply throws UpdateFailAndRetryException.
     */
    protected CANFDData getCanFDData() throws UpdateFailAndRetryException {

        // 0xF030 : CANFD data request
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF030));
        if (result == 0) {
            LogHelper.getInstance().logError("upd_dbg", TAG + String.format("[checkCANFDInfo] Result for checking CANFD Data(0xF030) : OK (Result : %d)", result));

            byte[] recvDatas = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (recvDatas != null) {//recvDatas 는 응답패킷이다.
                byte[] data = PacketManager.getPacketData(recvDatas);

                return canFDUpdateParsing.getParsingCanFDVer(data);
            }
        } else {
            LogHelper.getInstance().logError("upd_dbg", TAG + String.format("[checkCANFDInfo] Result for checking CANFD Data(0xF030) : NG (Result : %d)", result));
        }

        throw new UpdateFailAndRetryException();
    }

    /**
     * Maps the module's own 0–100 progress onto the second quarter of the current image's half:
     * 25–50% for bootloader states and 75–100% for the application. Example: FIRST_CANFD_BOOT with
     * progress 40 gives 25 + 0.4 × 25 = 35, sent as "35%".
     */
    private String checkUpdateProgressBetweenCANFD(UpdateState state, int updateProgress) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkUpdateProgressBetweenCANFD] UpdateState : " + state);
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkUpdateProgressBetweenCANFD] updateProgress : " + updateProgress);
        float result = 0;

        switch (state) {
            case ONLY_CANFD_APP:
                result += 75.f;
                result += ((float) updateProgress / 100.f) * 25.f;
                break;
            case ONLY_CANFD_BOOT:
                result += 25.f;
                result += ((float) updateProgress / 100.f) * 25.f;
                break;
            case FIRST_CANFD_BOOT:
                result += 25.f;
                result += ((float) updateProgress / 100.f) * 25.f;
                break;
            default:
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        // Clamped so that a device value above 100 cannot report more than 100%.
        return String.format("%.0f%%", result > 100 ? 100 : result);
    }
    //endregion

    //region Start Update CANFD

    protected void startFWUpdate(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        // Sends the init packet built from the version-list fields, then loads the image into the
        // inherited buffer and sets calculTotalSize for progressUpdate.
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[startFWUpdate] ----------");
        sendInitUpdate(getInitData(state));
        setUpdateData(state);
    }
    //endregion

    //region Progress Update CANFD
    protected void progressUpdate(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        // Streams chunks until startPos reaches calculTotalSize and reports progress after each
        // send; the do-while sends at least one chunk. Example: a 300-byte image goes out as 124,
        // 124 and 52 data bytes, with startPos at 124, 248 and then 300.
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[progressUpdate] ----------");

        do {
            sendProgressUpdate(getUpdateData());

            String updateProgress = checkUpdateProgress(state);

            sendUpdateProgress(updateProgress);

        } while (calculTotalSize > startPos);
    }
    //endregion

    //region Complete Update CANFD
    protected void completeUpdate(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        // The status wait that perform runs next reports the module's progress until the module
        // reports status 3.
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[completeUpdate] ----------");
        sendCompleteUpdate();
    }
    //endregion

    //region Protected Func
    /**
     * 모듈패치시 전송되는 InitData와 체크섬을 구해주는 메서드
     */
    private byte[] getInitData(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        // Packet layout: bytes 0–5 hold the ASCII tag FDBOOT or FDAPPL, 6–9 the image size, 10–11
        // the listed version and 12–13 the checksum of the whole image file. NO_CANFD_UPDATE calls
        // releaseParams and throws UpdateFailAndRetryException.
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[getInitData] ----------");
        String bootName = null;
        long bootSize = 0;
        byte[] bootVer = new byte[2];

        byte[] initBuffar = null;

        byte[] tempHexSizeBuf = null;
        byte[] tempHexCheckSumBuf = null;

        FileInputStream fis_tmp = null;

        if (state == UpdateState.ONLY_CANFD_BOOT
                || state == UpdateState.FIRST_CANFD_BOOT) {//Bootloader
            bootName = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDBootNameWithExt;
            // The version is cast to short, so only its low 16 bits are sent.
            tempHexCheckSumBuf = StructureConvertHelper.shortToBytes((short) localLastCanFDBootVer, 2);
            bootVer[0] = tempHexCheckSumBuf[0];
            bootVer[1] = tempHexCheckSumBuf[1];
            bootSize = localLastCanFDBootSize;
            initBuffar = new byte[14];
            System.arraycopy("FDBOOT".getBytes(), 0, initBuffar, 0, 6);
        } else if (state == UpdateState.ONLY_CANFD_APP) {//Module
            bootName = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDModuleNameWithExt;
            tempHexCheckSumBuf = StructureConvertHelper.shortToBytes((short) localLastCanFDModuleVer, 2);
            bootVer[0] = tempHexCheckSumBuf[0];
            bootVer[1] = tempHexCheckSumBuf[1];
            bootSize = localLastCanFDModuleSize;
            initBuffar = new byte[14];
            System.arraycopy("FDAPPL".getBytes(), 0, initBuffar, 0, 6);
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }


        tempHexSizeBuf = StructureConvertHelper.intToBytes((int) bootSize, 2);
        // Four bytes of the converted size fill offsets 6 to 9.
        System.arraycopy(tempHexSizeBuf, 0, initBuffar, 6, 4);

        initBuffar[10] = bootVer[0];
        initBuffar[11] = bootVer[1];

        // A zero size leaves both checksum bytes at zero; otherwise the whole image is read into
        // memory to compute the checksum.
        if (bootSize > 0) {
            byte[] tempBuffer = new byte[(int) bootSize];
            try {
                fis_tmp = new FileInputStream(bootName);

                fis_tmp.read(tempBuffer, 0, (int) bootSize);

            } catch (IOException e) {
                // A read error is only logged, and the checksum is still computed over the buffer
                // as filled.
                LogHelper.getInstance().logError("upd_dbg", TAG + "[getInitData] try ~ catch fis error / IOException = " + e.toString());

            } finally { // 파일 입력스트림 close
                if (fis_tmp != null) {
                    try {
                        fis_tmp.close();
                    } catch (IOException e) {
                        LogHelper.getInstance().logError("upd_dbg", TAG + "[getInitData] try ~ catch fis close error / IOException = " + e.toString());
                    }
                }
            }

            short checkSum = PacketManager.getDataPacketCheckSum(tempBuffer);
            byte[] tempChkSumBuf = StructureConvertHelper.shortToBytes(checkSum, 2);

            initBuffar[12] = tempChkSumBuf[0];
            initBuffar[13] = tempChkSumBuf[1];
        } else {
            initBuffar[12] = 0;
            initBuffar[13] = 0;
        }

        return initBuffar;
    }

    /**
     * Loads the image chosen by state into readFileDataBuffer and takes calculTotalSize from the
     * file on disk, not from the size stored by setLocalCanFDInfo. A missing or zero-length file
     * calls releaseParams and returns without loading; open or read errors call releaseParams and
     * throw UpdateFailException.
     */
    private void setUpdateData(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[setUpdateData] ----------");
        String bootName = null;
        if (state == UpdateState.ONLY_CANFD_BOOT
                || state == UpdateState.FIRST_CANFD_BOOT) {//Bootloader
            bootName = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDBootNameWithExt;
        } else if (state == UpdateState.ONLY_CANFD_APP) {//Module
            bootName = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDModuleNameWithExt;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        calculTotalSize = new File(bootName).length();
        if (calculTotalSize == 0)    //null pointer exception 방지
        {
            releaseParams();
            return;
        }

        try {
            fis = new FileInputStream(bootName);
            readFileDataBuffer = new byte[(int) calculTotalSize];
            fis.read(readFileDataBuffer, 0, (int) calculTotalSize);

        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("upd_dbg", TAG + "[setUpdateData] FileNotFoundException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();

        } catch (IOException e) {
            LogHelper.getInstance().logError("upd_dbg", TAG + "[setUpdateData] IOException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        }
    }

    /**
     * sendProgressUpdate를 위해서 파일의 124바이트를 읽어오는 메서드
     */
    private byte[] getUpdateData() {
        // Builds the next chunk as a 2-byte length followed by up to 124 bytes of
        // readFileDataBuffer from startPos. Example: with calculTotalSize 300 and startPos 248, 52
        // bytes remain, so readedLength is 52 and the result is 54 bytes long.
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[getUpdateData] ----------");
        byte[] tempByte = null;


        readedLength = 124;
        //남은 데이터 길이가 124 Byte 보다 작다면 남은 데이터 길이를 구한다.
        if (calculTotalSize - startPos <= readedLength) {
            readedLength = (int) calculTotalSize - startPos;
        }

        tempBuffer = new byte[readedLength + 2];    //제일앞 2바이트는 데이터 길이

        tempByte = StructureConvertHelper.shortToBytes((short) readedLength, 2);    //전송되는 패킷 사이즈 읽기

        tempBuffer[0] = tempByte[0];
        tempBuffer[1] = tempByte[1];

        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);

        // Advancing startPos here is what ends the loop in progressUpdate.
        startPos += readedLength;

        return tempBuffer;
    }

    /**
     * 펌웨어업데이트가 진행된 퍼센트를 String으로 반환해주는 메서드
     */
    private String checkUpdateProgress(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        // Maps bytes sent onto the first quarter of the current image's half: 0–25% for bootloader
        // states and 50–75% for the application, divided by the sizes from the version list.
        // Example: ONLY_CANFD_APP with startPos 310 of a 1240-byte module gives 50 + 0.25 × 25 =
        // 56.25, sent as "56%".
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[checkUpdateProgress] UpdateState : " + state);
        float result = 0;

        switch (state) {
            case ONLY_CANFD_APP:
                result += 50.f;
                result += ((float) startPos / (float) localLastCanFDModuleSize) * 25.f;
                break;
            case ONLY_CANFD_BOOT:
                result += ((float) startPos / (float) localLastCanFDBootSize) * 25.f;
                break;
            case FIRST_CANFD_BOOT:
                result += ((float) startPos / (float) localLastCanFDBootSize) * 25.f;
                break;
            default:
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        return String.format("%.0f%%", result > 100 ? 100 : result);
    }

    /**
     * 다음 업데이트 단계를 반환해주는 메서드
     *
     * @return {@link UpdateState}
     */
    protected UpdateState nextUpdateCheck(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        // Calls releaseParams before choosing, so every state starts with freshly released
        // transfer params; only FIRST_CANFD_BOOT leads on to another state, ONLY_CANFD_APP, and
        // NO_CANFD_UPDATE throws.
        LogHelper.getInstance().logDebug("upd_dbg", TAG + "[nextUpdateCheck] ----------");
        releaseParams();
        switch (state) {
            case ONLY_CANFD_APP:
                return UpdateState.NO_CANFD_UPDATE;
            case ONLY_CANFD_BOOT:
                return UpdateState.NO_CANFD_UPDATE;
            case FIRST_CANFD_BOOT:
                return UpdateState.ONLY_CANFD_APP;
            default:
                throw new UpdateFailAndRetryException();
        }
    }
    //endregion
}
