/*
 * Pushes database files stored on the phone to a vehicle module over the Bluetooth link, in up to
 * three stages: the master DB, then the slave DB, then the control DB. perform first asks the
 * module for its current DB names and versions, reads each local version.txt and .fin file, and
 * picks a starting UpdateState from GlobalConstant.uploadDBMode or, for any other mode, from a
 * version comparison. Each stage sends an init packet (name, size, version, checksum), streams the
 * loaded file in chunks of up to 124 bytes, sends completion, and nextUpdateCheck picks the
 * following stage until NO_DB_UPDATE. The transfer cursor, buffer and total size are inherited
 * fields shared by the stage methods, so those methods must run in this order. Progress strings
 * split the work as 0–20% master, 20–60% slave, 60–100% control.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.system.DBUpdateParsing;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.model.update.utils.data.DBVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * Each instance keeps the local DB details read during perform, and the stage methods read both
 * these fields and the inherited transfer fields, so calls on one instance share this state.
 */
public class DBUpdateProcessWithControl extends UpdateProcess implements IUpdateOperation<UpdateResult> {
    private static final String TAG = "[DBUpdateProcessWithControl] ";
    private static final String LOG_TAG = "dcsdev";

    /**
     * Stages of one update run. The ONLY_ values are single stages. FIRST_MASTER, SECOND_SLAVE and
     * THIRD_CONTROL form a chain that nextUpdateCheck walks in that order. NO_DB_UPDATE ends the
     * loop in perform.
     */
    public enum UpdateState {
        ONLY_MASTER,
        ONLY_SLAVE,
        NO_DB_UPDATE,
        FIRST_MASTER,
        SECOND_SLAVE,
        THIRD_CONTROL
    }

    private Context mContext = null;
    /**
     * Holds the names and versions the module reported after getModuleDBInfo; compareDBInfo and
     * getVersion read it, so it is only meaningful after that call.
     */
    private DBUpdateParsing dbUpdateParsing = null;
    /**
     * Master details filled by getLocalDBInfo: base name, name with ".fin", version parsed from
     * hex in version.txt, and byte length of the .fin file. Empty or zero means not read.
     */
    private String localLastMasterDBNameWithExt = "";
    private String localLastMasterDBName  = "";
    private int localLastMasterDBVer = 0;
    private long localLastMasterDBSize = 0;
    /**
     * Slave details, filled the same way from the vehicle model's DB directory.
     */
    private String localLastSlaveDBNameWithExt = "";
    private String localLastSlaveDBName = "";
    private int localLastSlaveDBVer = 0;
    private long localLastSlaveDBSize = 0;
    /**
     * Control details; they come from the same directory and the same version.txt as the slave, so
     * the control version always equals the slave version.
     */
    private String localLastControlDBNameWithExt = "";
    private String localLastControlDBName = "";
    private int localLastControlDBVer = 0;
    private long localLastControlDBSize = 0;

    public DBUpdateProcessWithControl(Context context) {
        this.mContext = context;
        this.dbUpdateParsing = new DBUpdateParsing();
    }

    private static int testIndex = 0;
    /**
     * Runs a full update. Any exception from a helper aborts the run; UpdateFailAndRetryException
     * is used for communication errors and unexpected states, UpdateFailException for a missing
     * link or missing local files. Returns NONE when no stage is selected, otherwise SUCCESS after
     * the last stage.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[perform] ----------");

        // 블루투스 연결
        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        // Module info must be fetched before getUpdateState, because compareDBInfo reads the
        // parsed module versions; all three local reads must finish before checkLocalDBInfo checks
        // the nine values.
        getModuleDBInfo();
        getLocalDBInfo(FILE_TYPE.MASTER);
        getLocalDBInfo(FILE_TYPE.SLVAE);
        getLocalDBInfo(FILE_TYPE.CONTROL);

        // 로컬 버전 검사
        if (false == checkLocalDBInfo()) {
            // 로컬에서 DB 정보를 읽어오지 못했음.
            // 에러 리턴
            throw new UpdateFailException();
        }


        // 업데이트 모드 받아오기
        UpdateState updateState = getUpdateState();
        // Mode 0, or a comparison that finds nothing newer, ends here without sending any init
        // packet.
        if (updateState == UpdateState.NO_DB_UPDATE) {
            LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[perform] Updating Status : " + updateState);
            return UpdateResult.NONE;
        }


        // 업데이트 단계별 진행
        do {
            LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[perform] Updating Status : " + updateState);

            // Reports the stage's starting percentage before any data goes out, so the bar does
            // not jump back when a later stage begins.
            sendUpdateProgress(checkUpdateInitProgress(updateState));

            // 업데이트 시작
            startDBUpdate(updateState);

            // 업데이트 진행상황 전송
            progressUpdate(updateState);

            // Completion is sent once per stage, after every chunk of that file has been sent.
            completeUpdate(updateState);

            // Also releases the per-stage transfer fields; FIRST_MASTER leads to SECOND_SLAVE and
            // then THIRD_CONTROL, while every other stage ends the loop.
            updateState = nextUpdateCheck(updateState);

        } while (updateState != UpdateState.NO_DB_UPDATE);

        // 업데이트 결과 리턴
        // 성공
        return UpdateResult.SUCCESS;
    }

    /**
     * Asks the module for its DB info, then parses the reply into dbUpdateParsing and saves the
     * module's master and slave versions under the DCS root path. Send failure, no reply or an
     * empty payload each throw UpdateFailAndRetryException before anything is parsed.
     */
    private void getModuleDBInfo() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[reqModuleInfo] ----------");

        // 차량으로 DB 버전 요청패킷 전송
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF010));

        // Any non-zero status from the synchronous send counts as failure.
        if (result != 0) {
            throw new UpdateFailAndRetryException();
        }

        // 응답 받기
        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (resultFullData == null) {
            throw new UpdateFailAndRetryException();
        }

        // 응답 데이터 파싱
        resultData = PacketManager.getPacketData(resultFullData);
        // An empty payload means there is nothing to parse, so the request is treated as
        // retryable.
        if (resultData.length == 0) {
            // 에러 처리
            throw new UpdateFailAndRetryException();
        }

        dbUpdateParsing.getParsingDBInfoData(resultData);

        // Stored as "master,slave" in upper-case hex without padding, e.g. versions 0x1A and 0x2B
        // give "1A,2B"; the control version is not part of this string.
        String tempVersion = String.format("%X", dbUpdateParsing.getMasterDBVer()) + "," + String.format("%X", dbUpdateParsing.getSlaveDBVer());

        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[reqModuleDBInfo] Version for saving file : " + tempVersion);

        // 버전 저장
        FileFolderHelper.saveDBVersion(GlobalConstant.getDcsRootPath(mContext), tempVersion);

        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[reqModuleDBInfo] Version for saving file : " + tempVersion);
    }

    // 로컬 버전 정보 얻어오기
    private void getLocalDBInfo(FILE_TYPE fileType) {
        // Reads the first line of version.txt in the type's directory as a hex version and records
        // the DB name, name with ".fin", version and .fin size for that type. Any read or parse
        // error is only logged and leaves that type's fields unchanged, which checkLocalDBInfo
        // then rejects.
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[getlocalDBInfo] ----------");

        String localPath = "";
        // Master files live in a fixed MASTER folder; slave and control share the vehicle model's
        // DB folder, so they read one version.txt.
        if (fileType == FILE_TYPE.MASTER) {
            localPath = GlobalConstant.getDbDirPath(mContext) + "/MASTER";
        } else if (fileType == FILE_TYPE.SLVAE || fileType == FILE_TYPE.CONTROL) {
            localPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath();
        }

        // 로컬 경로에서 버전 파일 읽기
        BufferedReader verReader = null;
        String tempRet = "";
        try {
            verReader = new BufferedReader(new InputStreamReader(new FileInputStream(localPath + "/" + "version.txt")));

            if ((tempRet = verReader.readLine()) != null) {
                // Parsed as base 16, e.g. "1A2B" becomes 6699; a non-hex line throws
                // NumberFormatException, caught by the generic handler below.
                int localVer = Integer.parseInt(tempRet, 16);

                // DB 파일 정보 저장
                if (fileType == FILE_TYPE.MASTER) {
                    this.localLastMasterDBName = "MASTER";
                    this.localLastMasterDBNameWithExt = this.localLastMasterDBName + ".fin";
                    this.localLastMasterDBVer = localVer;
                    File tempFile = new File(localPath + "/"+ this.localLastMasterDBNameWithExt);
                    // File.length returns 0 when the .fin file is missing, so a missing file shows
                    // up as size 0 rather than as an exception.
                    this.localLastMasterDBSize = tempFile.length();
                } else if (fileType == FILE_TYPE.SLVAE) {
                    this.localLastSlaveDBName = GlobalConstant.vehicleInfo.get_strScanDB();
                    this.localLastSlaveDBNameWithExt = this.localLastSlaveDBName + ".fin";
                    this.localLastSlaveDBVer = localVer;
                    File tempFile = new File(localPath + "/"+ this.localLastSlaveDBNameWithExt);
                    this.localLastSlaveDBSize = tempFile.length();
                } else if (fileType == FILE_TYPE.CONTROL) {
                    this.localLastControlDBName = GlobalConstant.vehicleInfo.get_strControlDB();
                    this.localLastControlDBNameWithExt = this.localLastControlDBName + ".fin";
                    this.localLastControlDBVer = localVer;
                    File tempFile = new File(localPath + "/"+ this.localLastControlDBNameWithExt);
                    this.localLastControlDBSize = tempFile.length();
                }
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError(LOG_TAG, TAG + "[getLocalDBInfo] FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            LogHelper.getInstance().logError(LOG_TAG, TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
        } catch (Exception e) {
            // Catches NumberFormatException from the hex parse as well as any other runtime
            // failure.
            LogHelper.getInstance().logError(LOG_TAG, TAG + "[getLocalDBInfo] Exception : " + e.getMessage());
        } finally {
            try {
                if (verReader != null)
                    verReader.close();
            } catch (IOException e) {
                LogHelper.getInstance().logError(LOG_TAG, TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
            }
        }

        // Every call publishes all three name/version pairs, so UpdateUtils holds complete local
        // values only after the CONTROL call in perform.
        UpdateUtils.getInstance().setMasterDbName(this.localLastMasterDBName);
        UpdateUtils.getInstance().setMasterDbVersion(this.localLastMasterDBVer);
        UpdateUtils.getInstance().setSlaveDbName(this.localLastSlaveDBName);
        UpdateUtils.getInstance().setSlaveDbVersion(this.localLastSlaveDBVer);

        UpdateUtils.getInstance().setControlDbName(this.localLastControlDBName);
        UpdateUtils.getInstance().setControlDbVersion(this.localLastControlDBVer);
    }

    /**
     * Succeeds only when all three DBs have a name, a non-zero version and a non-zero file size.
     * This also guarantees that the sizes used as divisors in checkUpdateProgress are never zero.
     */
    private boolean checkLocalDBInfo() {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[checkLocalDBInfo] ----------");

        if ((this.localLastMasterDBName.length() != 0)
                && (this.localLastMasterDBVer != 0)
                && (this.localLastMasterDBSize != 0)
                && (this.localLastSlaveDBName.length() != 0)
                && (this.localLastSlaveDBVer != 0)
                && (this.localLastSlaveDBSize != 0)
                && (this.localLastControlDBName.length() != 0)
                && (this.localLastControlDBVer != 0)
                && (this.localLastControlDBSize != 0)) {
            return true;
        }

        return false;
    }

    // 업데이트 모드 구하기
    private UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[getUpdateState] ----------");

        // Mode mapping: 0 none, 1 full chain from master, 2 master only, 3 slave only, 4 control
        // only; any other value compares versions.
        int partialUpdateFlag = GlobalConstant.uploadDBMode;
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + String.format("[getUpdateState] partialUpdateFlag : %d (GlobalConstant.uploadDBMode)", partialUpdateFlag));

        UpdateState retState = null;

        switch (partialUpdateFlag) {
            case 0:
                // 업데이트 안함
                retState = UpdateState.NO_DB_UPDATE;
                break;
            case 1:
                // 모든 모듈 업데이트
                retState = UpdateState.FIRST_MASTER;
                break;
            case 2:
                // 마스터만 업데이트
                retState = UpdateState.ONLY_MASTER;
                break;
            case 3:
                // 슬레이브만 업데이트
                retState = UpdateState.ONLY_SLAVE;
                break;
            case 4:
                // 컨트롤만 업데이트
                retState = UpdateState.THIRD_CONTROL;
                break;
            default:
                // 버전을 비교하여 업데이트 필요한 모듈 구하기
                retState = compareDBInfo();
                break;
        }

        return retState;
    }

    // 현재 업데이트가 필요한 단계를 리턴한다.
    private UpdateState compareDBInfo() {
        // Picks the starting stage from local and module versions and names. Because FIRST_MASTER
        // runs all three stages and SECOND_SLAVE runs slave and control, a stage is chosen that
        // covers every DB needing an update, even if that sends some DBs that are already current.
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] ----------");

        boolean needMasterUpdate = false;
        boolean needSlaveUpdate = false;
        boolean needControlUpdate = false;

        UpdateState retValue = UpdateState.NO_DB_UPDATE;

        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] Module Info ~  MASTER DB : " +
                String.format("%8s (Version %04X)", dbUpdateParsing.getMasterDBName(), dbUpdateParsing.getMasterDBVer()));
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] Module Info ~   SLAVE DB : " +
                String.format("%8s (Version %04X)", dbUpdateParsing.getSlaveDBName(), dbUpdateParsing.getSlaveDBVer()));
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] Module Info ~ CONTROL DB : " +
                String.format("%8s (Version %04X)", dbUpdateParsing.getControlDBName(), dbUpdateParsing.getControlDBVer()));
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] Local Info ~  MASTER DB : " +
                String.format("%8s (Version %04X)", this.localLastMasterDBName, this.localLastMasterDBVer));
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] Local Info ~   SLAVE DB : " +
                String.format("%8s (Version %04X)", this.localLastSlaveDBName, this.localLastSlaveDBVer));
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] Local Info ~ CONTROL DB : " +
                String.format("%8s (Version %04X)", this.localLastControlDBName, this.localLastControlDBVer));
        // A DB needs updating only when the local version is strictly greater, e.g. local 0x0105
        // against module 0x0104; equal or older local files are never pushed.
        if (this.localLastMasterDBVer > dbUpdateParsing.getMasterDBVer()) {
            needMasterUpdate = true;
        }
        if (this.localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer()) {
            needSlaveUpdate = true;
        }
        if (this.localLastControlDBVer > dbUpdateParsing.getControlDBVer()) {
            needControlUpdate = true;
        }

        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] " +
                String.format("NeedMasterUpdate : %s, NeedSlaveUpdate : %s, NeedControlUpdate ; %s", needMasterUpdate, needSlaveUpdate, needControlUpdate));



        // Names are compared case-insensitively; a different slave or control name on the module
        // skips the version-based choice below.
        if (dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(this.localLastSlaveDBName) && dbUpdateParsing.getControlDBName().equalsIgnoreCase(this.localLastControlDBName)) {
            if (needMasterUpdate) {
                if (needSlaveUpdate) {
                    if (needControlUpdate) {
                        // m,s,c 모두 업데이트
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] FIRST MASTER");
                        // With master and slave needed, the full chain runs, so the control DB is
                        // also sent even when it is current.
                        retValue = UpdateState.FIRST_MASTER;
                    } else {
                        // m,s업데이트 (c는 업데이트 불필요)
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] FIRST MASTER");
                        retValue = UpdateState.FIRST_MASTER;
                    }
                } else {
                    if (needControlUpdate) {
                        // m,c업데이트
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] FIRST MASTER");
                        // FIRST_MASTER also passes through SECOND_SLAVE, so the slave is sent here
                        // even though it is current.
                        retValue = UpdateState.FIRST_MASTER;
                    } else {
                        // m업데이트 (s,c 업데이트 불필요)
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] ONLY MASTER");
                        retValue = UpdateState.ONLY_MASTER;
                    }
                }
            } else {
                if (needSlaveUpdate) {
                    if (needControlUpdate) {
                        // s,c업데이트 (m 업데이트 불필요)
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] SECOND SLAVE");
                        // SECOND_SLAVE continues into THIRD_CONTROL, covering both needed DBs.
                        retValue = UpdateState.SECOND_SLAVE;
                    } else {
                        // s업데이트 (m,c업데이트 불필요)
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] ONLY SLAVE");
                        retValue = UpdateState.ONLY_SLAVE;
                    }
                } else {
                    if (needControlUpdate) {
                        // c업데이트
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] THIRD CONTROL");
                        retValue = UpdateState.THIRD_CONTROL;
                    } else {
                        // 업데이트 필요 없음
                        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] NO DO UPDATE");
                        retValue = UpdateState.NO_DB_UPDATE;
                    }
                }
            }
        } else {
            // 슬레이브 또는 컨트롤 DB 이름이 다른 경우
            if (needMasterUpdate) {
                // m,s,c 모두 업데이트
                LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] FIRST MASTER");
                // With a name mismatch and a newer master, all three DBs are sent.
                retValue = UpdateState.FIRST_MASTER;
            } else {
                LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[compareDBInfo] SECOND SLAVE");
                // With a name mismatch and no newer master, the slave and control DBs are sent
                // whatever their versions.
                retValue = UpdateState.SECOND_SLAVE;
            }
        }

        return retValue;
    }

    /**
     * Returns the percentage at which a stage starts, which is the lower bound of the range
     * checkUpdateProgress uses for it, e.g. SECOND_SLAVE gives "20%".
     */
    private String checkUpdateInitProgress(UpdateState nowUpdateState) {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[checkUpdateInitProgress] ----------");

        // 업데이트 진행율
        float progressRate = 0.0f;
        if (nowUpdateState == UpdateState.NO_DB_UPDATE) {
            progressRate = 100.0f;
        } else if (nowUpdateState == UpdateState.ONLY_MASTER) {
            progressRate = 80.0f;
        } else if (nowUpdateState == UpdateState.ONLY_SLAVE) {
            progressRate = 60.0f;
        } else if (nowUpdateState == UpdateState.FIRST_MASTER) {
            progressRate = 0.0f;
        } else if (nowUpdateState == UpdateState.SECOND_SLAVE) {
            progressRate = 20.0f;
        } else if (nowUpdateState == UpdateState.THIRD_CONTROL) {
            progressRate = 60.0f;
        }

        return String.format("%.0f%%", progressRate);
    }

    /**
     * The init packet is built from the size and checksum of the file before setUpdateData loads
     * it; setUpdateData then sets calculTotalSize and the buffer that progressUpdate reads.
     */
    private void startDBUpdate(UpdateState nowUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[startDBUpdate] ----------");

        // 업데이트 시작 데이터 생성
        byte[] initData = getInitData(nowUpdateState);

        // 업데이트 시작 요청 전송
        sendInitUpdate(initData);

        setUpdateData(nowUpdateState);
    }

    /**
     * Sends at least one chunk, then keeps going until startPos reaches calculTotalSize. A
     * 300-byte file goes out as 124, 124 and 52 bytes, leaving startPos at 124, 248 and then 300.
     */
    private void progressUpdate(UpdateState nowUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[progressUpdate] ----------");

        do {
            // 업데이트 데이터 받아오기
            byte[] progressData = getUpdateData();

            // 업데이트 데이터 전송
            sendProgressUpdate(progressData);

            // 진행률 전송
            sendUpdateProgress(checkUpdateProgress(nowUpdateState));
        } while (calculTotalSize > startPos);
    }

    private void completeUpdate(UpdateState nowUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[completeUpdate] ----------");

        // 차량으로 업데이트 완료 메세지 전송
        sendCompleteUpdate();
    }

    /**
     * Builds the 14-byte init packet for the stage's DB from the values getLocalDBInfo stored. A
     * checksum read failure is only logged; the checksum is then computed over the buffer as it
     * stands.
     */
    private byte[] getInitData(UpdateState nowUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[getInitData] ----------");

        String strFileFullPath = null;
        String strFileName = null;
        short version = 0;
        long totalDownloadSize = 0;

        if (nowUpdateState == UpdateState.ONLY_MASTER || nowUpdateState == UpdateState.FIRST_MASTER) {
            strFileFullPath = GlobalConstant.getDbDirPath(mContext) + "/MASTER/" + this.localLastMasterDBNameWithExt;
            LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[getInitData] MASTER DB Path : " + strFileFullPath);
            strFileName = this.localLastMasterDBName;
            // The version is cut to 16 bits by the cast; values up to 0xFFFF pass unchanged.
            version = (short) this.localLastMasterDBVer;
            totalDownloadSize = this.localLastMasterDBSize;
        } else if (nowUpdateState == UpdateState.ONLY_SLAVE || nowUpdateState == UpdateState.SECOND_SLAVE){
            strFileFullPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + this.localLastSlaveDBNameWithExt;
            LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[getInitData] SLAVE DB Path : " + strFileFullPath);
            strFileName = this.localLastSlaveDBName;
            version = (short) this.localLastSlaveDBVer;
            totalDownloadSize = this.localLastSlaveDBSize;
        } else if (nowUpdateState == UpdateState.THIRD_CONTROL) {
            strFileFullPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + this.localLastControlDBNameWithExt;
            LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[getInitData] CONTROL DB Path : " + strFileFullPath);
            strFileName = this.localLastControlDBName;
            version = (short) this.localLastControlDBVer;
            totalDownloadSize = this.localLastControlDBSize;
        } else {
            // NO_DB_UPDATE or any other state has no file to send and is reported as retryable.
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        // 데이터 패킷 생성
        // FileName (6byte) + DL Total Size(4byte) + Version(2byte) + Checksum(2byte)
        byte[] sendPacket = new byte[14];
        // 파일명
        System.arraycopy(strFileName.getBytes(), 0, sendPacket, 0, 6);
        // 바이너리 사이즈
        byte[] tempArray = StructureConvertHelper.intToBytes((int) totalDownloadSize, 2);
        // Bytes 6–9 take the first four bytes of the converted size. Bytes 0–5 before them hold
        // the first six bytes of the name's encoding, so the name must encode to at least six
        // bytes.
        System.arraycopy(tempArray, 0, sendPacket, 6, 4);
        // Version
        tempArray = StructureConvertHelper.shortToBytes(version, 2);
        // Bytes 10–11 hold the two-byte version.
        sendPacket[10] = tempArray[0];
        sendPacket[11] = tempArray[1];
        // 체크섬
        if (totalDownloadSize > 0) {
            byte[] readData = new byte[(int)totalDownloadSize];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(strFileFullPath);
                fis.read(readData, 0, (int)totalDownloadSize);
            } catch (IOException e) {
                LogHelper.getInstance().logError(LOG_TAG, TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError(LOG_TAG, TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
                }
            }

            tempArray = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(readData), 2);
            sendPacket[12] = tempArray[0];
            sendPacket[13] = tempArray[1];
        } else {
            sendPacket[12] = 0;
            sendPacket[13] = 0;
        }

        return sendPacket;
    }

    /**
     * Resolves the same file path as getInitData, measures the file again into calculTotalSize and
     * loads all of it into readFileDataBuffer for getUpdateData to slice.
     */
    private void setUpdateData(UpdateState nowUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[setUpdateData] ----------");

        String totalFwName = null;
        if (nowUpdateState == UpdateState.ONLY_MASTER || nowUpdateState == UpdateState.FIRST_MASTER) {
            totalFwName = GlobalConstant.getDbDirPath(mContext) + "/MASTER/" + this.localLastMasterDBNameWithExt;
        } else if (nowUpdateState == UpdateState.ONLY_SLAVE || nowUpdateState == UpdateState.SECOND_SLAVE){
            totalFwName = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + this.localLastSlaveDBNameWithExt;
        } else if (nowUpdateState == UpdateState.THIRD_CONTROL) {
            totalFwName = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + this.localLastControlDBNameWithExt;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        File totalFwFile = new File(totalFwName);
        this.calculTotalSize = totalFwFile.length();
        // A missing or empty file fails without retry, after releasing the transfer state.
        if (0 == this.calculTotalSize) {
            // 업데이트 할 파일이 존재하지 않는 에러.
            releaseParams();
            throw new UpdateFailException();
        }

        try {
            fis = new FileInputStream(totalFwName);

            // The buffer is sized from the length cast to int, so the whole file must fit in one
            // array.
            readFileDataBuffer = new byte[(int)this.calculTotalSize];

            fis.read(readFileDataBuffer, 0, (int)this.calculTotalSize);
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError(LOG_TAG, TAG + "[setUpdateData] FileNotFoundException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        } catch (IOException e) {
            LogHelper.getInstance().logError(LOG_TAG, TAG + "[setUpdateData] IOException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        }
    }

    /**
     * Returns the next chunk as a two-byte length followed by up to 124 data bytes from
     * readFileDataBuffer at startPos, then advances startPos. With 52 bytes left, it returns a
     * 54-byte array whose prefix holds 52.
     */
    private byte[] getUpdateData() {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[getUpdateData] ----------");

        // 한 블록은 최대 124바이트
        if ((this.calculTotalSize - startPos) <= 124) {
            readedLength = (int)this.calculTotalSize - startPos;
        } else {
            readedLength = 124;
        }

        // Two extra bytes hold the chunk length ahead of the data.
        tempBuffer = new byte[readedLength + 2];

        byte[] tempByteArr = StructureConvertHelper.shortToBytes((short)readedLength, 2);
        tempBuffer[0] = tempByteArr[0];
        tempBuffer[1] = tempByteArr[1];

        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);

        // Advancing here is what lets the loop in progressUpdate end.
        startPos += readedLength;

        return tempBuffer;
    }

    // 업데이트 진행률 구하기
    private String checkUpdateProgress(UpdateState nowUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        // Maps startPos within the file to the stage's share of the bar using the sizes from
        // getLocalDBInfo, which checkLocalDBInfo has made non-zero. For SECOND_SLAVE with a
        // 1000-byte slave and startPos 500: 20 + 500/1000 × 40 = 40, returned as "40%".
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[checkUpdateProgress] UpdateState : " + nowUpdateState);

        float progressRate = 0.0f;
        switch (nowUpdateState) {
            case ONLY_MASTER: {
                float masterProgress = (float)startPos / this.localLastMasterDBSize * 20.0f;
                progressRate = 80.0f + masterProgress;
                break;
            }
            case FIRST_MASTER: {
                progressRate = (float)startPos / this.localLastMasterDBSize * 20.0f;
                break;
            }
            case ONLY_SLAVE: {
                float beforeProgress = 60.0f;
                float progress = (float)startPos / this.localLastSlaveDBSize * 40.0f;
                progressRate = beforeProgress + progress;
                break;
            }
            case SECOND_SLAVE: {
                float afterProgress = 20.0f;
                float progress = (float)startPos / this.localLastSlaveDBSize * 40.0f;
                progressRate = afterProgress + progress;
                break;
            }
            case THIRD_CONTROL: {
                float beforeProgress = 60.0f;
                float progress = (float)startPos / this.localLastControlDBSize * 40.0f;
                progressRate = beforeProgress + progress;
                break;
            }
            default: {
                releaseParams();
                throw new UpdateFailAndRetryException();
            }
        }

        return String.format("%.0f%%", progressRate);
    }

    /**
     * Releases the per-stage transfer state before choosing the next stage, including after the
     * last stage. NO_DB_UPDATE is never passed in from perform's loop and would throw
     * UpdateFailAndRetryException.
     */
    private UpdateState nextUpdateCheck(UpdateState nowUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug(LOG_TAG, TAG + "[nextUpdateCheck] ----------");

        this.releaseParams();

        UpdateState nextUpdateState = null;
        switch (nowUpdateState) {
            case ONLY_MASTER: {
                nextUpdateState = UpdateState.NO_DB_UPDATE;
                break;
            }
            case FIRST_MASTER: {
                nextUpdateState = UpdateState.SECOND_SLAVE;
                break;
            }
            case ONLY_SLAVE: {
                nextUpdateState = UpdateState.NO_DB_UPDATE;
                break;
            }
            case SECOND_SLAVE: {
                nextUpdateState = UpdateState.THIRD_CONTROL;
                break;
            }
            case THIRD_CONTROL: {
                nextUpdateState = UpdateState.NO_DB_UPDATE;
                break;
            }
            default: {
                throw new UpdateFailAndRetryException();
            }
        }

        return nextUpdateState;
    }

    /**
     * Asks the module for its DB info and returns the module's names and versions, not the local
     * ones. As with perform, this also writes the version file. It does not check the Bluetooth
     * link first, and any failure is swallowed, so the result is null.
     */
    @Override
    public Serializable getVersion() {
        try {
            // 차량에 버전정보 요청하기
            getModuleDBInfo();
            return new DBVersion(this.dbUpdateParsing.getMasterDBName(),
                    this.dbUpdateParsing.getMasterDBVer(),
                    this.dbUpdateParsing.getSlaveDBName(),
                    this.dbUpdateParsing.getSlaveDBVer(),
                    this.dbUpdateParsing.getControlDBName(),
                    this.dbUpdateParsing.getControlDBVer());
        } catch (UpdateFailException | UpdateFailAndRetryException excpetion) {
        }

        return null;
    }
}
