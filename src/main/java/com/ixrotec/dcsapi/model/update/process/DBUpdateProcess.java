/*
 * Updates the master and slave database files on a connected module by comparing version numbers
 * and then streaming the files to it. perform() asks the module for its installed versions, reads
 * the local version.txt files (or a fixed asset on the BL7m flavor), and picks an UpdateState.
 * Each state then runs the same cycle: build a 14-byte header from the file, send it, load the
 * file, send it in chunks of up to 124 bytes while reporting a percentage, and send the completion
 * packet. Fields inherited from UpdateProcess, such as startPos, calculTotalSize and
 * readFileDataBuffer, carry the current transfer between these steps. FIRST_MASTER is followed by
 * SECOND_SLAVE, and every other state ends the loop.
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
import com.ixrotec.dcsapi.util.FlavorConstants;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.dcsapi.util.file.AssetFileProvider;
import com.ixrotec.dcsapi.util.file.FileProvider;
import com.ixrotec.dcsapi.util.file.StorageFileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

public class DBUpdateProcess extends UpdateProcess implements IUpdateOperation<UpdateResult> {
    /**
     * Parser for the module's database info reply; getModuleDBInfo fills it, and compareDBInfo and
     * getVersion read the module names and versions from it.
     */
    private DBUpdateParsing dbUpdateParsing = null;

    private static final String TAG = "[DBUpdateProcess] ";

    private Context mContext = null;

    /**
     * File source for the current transfer. getLocalDBInfo sets it, setUpdateData replaces it, and
     * getInitData reads the BL7m size from it, so whichever of them ran last decides which file is
     * meant.
     */
    private FileProvider fileProvider = null;

    /**
     * Local master database details taken from MASTER/version.txt and MASTER.fin. On the BL7m
     * flavor they stay at "" and 0, because only the slave fields are set there.
     */
    private String localLastMasterDBNameWithExt = "";
    private String localLastMasterDBName = "";
    private int localLastMasterDBVer = 0;
    private long localLastMasterDBSize = 0;

    /**
     * Local slave database details; the name comes from the vehicle's scan DB name, or is the
     * fixed asset DCGC06 on BL7m.
     */
    private String localLastSlaveDBNameWithExt = "";

    private String localLastSlaveDBName = "";
    private int localLastSlaveDBVer = 0;
    private long localLastSlaveDBSize = 0;

    private static int testIndex = 0;

    /**
     * Transfer plans. FIRST_MASTER means master then slave, SECOND_SLAVE is a slave pass on its
     * own or after FIRST_MASTER, and NO_DB_UPDATE means nothing is sent.
     */
    public enum UpdateState {
        ONLY_MASTER,
        ONLY_SLAVE,
        NO_DB_UPDATE,
        FIRST_MASTER,
        SECOND_SLAVE
    }

    /**
     * Only stores the context and creates the parser; all device and file reads happen later in
     * perform() or getVersion().
     */
    public DBUpdateProcess(Context context) {
        mContext = context;
        dbUpdateParsing = new DBUpdateParsing();
    }

    /**
     * Runs the whole update and returns NONE when nothing needs sending, or SUCCESS after the last
     * pass. A failure before the loop throws UpdateFailException. Any exception inside the loop,
     * including an UpdateFailException from setUpdateData, is rethrown as
     * UpdateFailAndRetryException.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[perform] ----------");
        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        // Module info has to be fetched before getUpdateState, because compareDBInfo compares
        // against the parser's values.
        getModuleDBInfo();

        // Both calls are needed: each one fills one set of local fields and then pushes all four
        // names and versions to UpdateUtils, so the second call publishes the complete set.
        getLocalDBInfo(FILE_TYPE.MASTER);
        getLocalDBInfo(FILE_TYPE.SLVAE);

        // BL7m skips the completeness check, because its master fields are never filled and the
        // check would always fail there.
        if ((!FlavorConstants.getFlavorType().equalsIgnoreCase("BL7m")) && !checkLocalDBInfo()) {
            throw new UpdateFailException();
        }

        UpdateState updateState = getUpdateState();

        if (updateState == UpdateState.NO_DB_UPDATE) {
            LogHelper.getInstance().logDebug("updlog", TAG + "[perform] Updating Status : " + updateState);
            return UpdateResult.NONE;
        }

        // The loop repeats while this flag is true; it becomes false only when nextUpdateCheck
        // returns NO_DB_UPDATE. For example, FIRST_MASTER runs, then SECOND_SLAVE runs, then the
        // loop ends.
        boolean isUpdateFinished = true;
        do {
            try {
                LogHelper.getInstance().logDebug("updlog", TAG + "[perform] Updating Status : " + updateState);

                // The starting percentage is sent before any packet, so the reported progress
                // begins at the state's lower bound.
                sendUpdateProgress(checkUpdateInitProgress(updateState));

                startDBUpdate(updateState);

                progressUpdate(updateState);

                completeUpdate(updateState);

                // Moves to the next pass; FIRST_MASTER yields SECOND_SLAVE and the other states
                // yield NO_DB_UPDATE.
                updateState = nextUpdateCheck(updateState);

                if (updateState == UpdateState.NO_DB_UPDATE) {
                    isUpdateFinished = false;
                }

            } catch (Exception e) {
                // The original exception is dropped here, so callers see only the retry type.
                throw new UpdateFailAndRetryException();
            }
        } while (isUpdateFinished);

        return UpdateResult.SUCCESS;
    }

    /**
     * Sends command -4080, receives the reply and parses it into dbUpdateParsing. It throws the
     * retry exception on a nonzero send result, a null reply or an empty payload. It also writes
     * the module versions to a file under the DCS root path.
     */
    private void getModuleDBInfo() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[reqModuleInfo] ----------");

        // 모듈 DB 정보 요청 커맨드
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket((short) -4080));

        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[getModuleDBInfo] result : " + result);

        // A nonzero result from the synchronous send is treated as a failed send.
        if (result != 0) {
            throw new UpdateFailAndRetryException();
        }

        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();

        if (resultFullData == null) {
            throw new UpdateFailAndRetryException();
        }

        // Strips the packet framing; an empty payload means the module returned no database info.
        resultData = PacketManager.getPacketData(resultFullData);

        if (resultData.length == 0) {
            throw new UpdateFailAndRetryException();
        }

        dbUpdateParsing.getParsingDBInfoData(resultData);

        int masterDBVer = dbUpdateParsing.getMasterDBVer();
        int slaveDBVer = dbUpdateParsing.getSlaveDBVer();

        // Versions are written as unpadded upper-case hex joined by a comma; master 0x12 and slave
        // 0x3 give "12,3".
        String dbInfo = String.format("%X", masterDBVer) + "," + String.format("%X", slaveDBVer);
        FileFolderHelper.saveDBVersion(GlobalConstant.getDcsRootPath(mContext), dbInfo);

        LogHelper.getInstance().logDebug("updlog", TAG + "[reqModuleDBInfo] Version for saving file : " + dbInfo);
    }

    /**
     * Reads one database's local name, version and file size into the fields. Read errors are
     * logged and swallowed, so on failure the fields keep their earlier values (initially "" and
     * 0), and checkLocalDBInfo then rejects them.
     */
    private void getLocalDBInfo(FILE_TYPE file_type) {
        LogHelper.getInstance().logDebug("updlog", TAG + "[getlocalDBInfo] ----------");

        String updateFilePath = "";
        if (file_type == FILE_TYPE.MASTER) {
            updateFilePath = GlobalConstant.getDbDirPath(mContext) + "/MASTER";
        } else if (file_type == FILE_TYPE.SLVAE) {
            updateFilePath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath();
        }

        BufferedReader reader = null;
        try {

            // On BL7m the slave fields are set to the bundled asset whichever file_type is passed,
            // and the master fields are left alone.
            if(FlavorConstants.getFlavorType().equalsIgnoreCase("BL7m")){
                localLastSlaveDBNameWithExt = "DCGC06.fin";
                localLastSlaveDBName = "DCGC06";
                localLastSlaveDBVer = 0x02;

                fileProvider = new AssetFileProvider(mContext,"db/BL7m/"+localLastSlaveDBNameWithExt);
                localLastSlaveDBSize = fileProvider.getFileSize();

                LogHelper.getInstance().logDebug("AutoLinkLibT", "[BL7m][getLocalDBInfo] BL7m Asset File Name : " + localLastSlaveDBNameWithExt);
                LogHelper.getInstance().logDebug("AutoLinkLibT", "[BL7m][getLocalDBInfo] BL7m Asset File Size : " + localLastSlaveDBSize);
            } else {

                // Only the first line of version.txt is used, and an empty file leaves the fields
                // unchanged.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(updateFilePath + "/version.txt")));

                String line;

                if ((line = reader.readLine()) != null) {
                    // The version is parsed as hex, so "1A" becomes 26. A non-hex line throws
                    // NumberFormatException, which the general catch below logs.
                    int version = Integer.parseInt(line, 16);

                    if (file_type == FILE_TYPE.MASTER) {
                        localLastMasterDBName = "MASTER";
                        localLastMasterDBNameWithExt = localLastMasterDBName + ".fin";
                        localLastMasterDBVer = version;

                        File file =  new File(updateFilePath + "/" + localLastMasterDBNameWithExt);
                        localLastMasterDBSize = file.length();

                    } else if (file_type == FILE_TYPE.SLVAE) {
                        localLastSlaveDBName = GlobalConstant.vehicleInfo.get_strScanDB();
                        localLastSlaveDBNameWithExt = localLastSlaveDBName + ".fin";
                        localLastSlaveDBVer = version;

                        // The slave size is taken through a StorageFileProvider that stays in
                        // fileProvider, while the master size comes straight from File.length().
                        fileProvider = new StorageFileProvider(updateFilePath + "/" + localLastSlaveDBNameWithExt);
                        localLastSlaveDBSize = fileProvider.getFileSize();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // A missing version.txt is logged but not rethrown; the missing data shows up later in
            // checkLocalDBInfo.
            LogHelper.getInstance().logError("updlog", TAG + "[getLocalDBInfo] FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            LogHelper.getInstance().logError("updlog", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
        } catch (Exception e) {
            LogHelper.getInstance().logError("updlog", TAG + "[getLocalDBInfo] Exception : " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("updlog", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
                }
            }
        }

        // DBinfo
        UpdateUtils.getInstance().setMasterDbName(localLastMasterDBName);
        // These run after the try, so UpdateUtils gets the current field values even when reading
        // failed.
        UpdateUtils.getInstance().setMasterDbVersion(localLastMasterDBVer);
        UpdateUtils.getInstance().setSlaveDbName(localLastSlaveDBName);
        UpdateUtils.getInstance().setSlaveDbVersion(localLastSlaveDBVer);
    }

    /**
     * 로컬에 저장된 DB정보를 체크한다.
     *
     * @return 모두 값이 있으면 true, 그렇지 않으면 false
     */
    private boolean checkLocalDBInfo() {
        LogHelper.getInstance().logDebug("updlog", TAG + "[checkLocalDBInfo] ----------");
        // A zero master or slave version counts as missing, so a version.txt holding "0" fails
        // this check.
        return (localLastMasterDBName.length() != 0)
                && (localLastMasterDBVer != 0)
                && (localLastMasterDBSize != 0)
                && (localLastSlaveDBName.length() != 0)
                && (localLastSlaveDBVer != 0)
                && (localLastSlaveDBSize != 0);
    }

    /**
     * Maps GlobalConstant.uploadDBMode to a state. Modes 0 to 3 force a fixed plan, and any other
     * value, for example -1 or 4, falls through to compareDBInfo.
     */
    private UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[getUpdateState] ----------");

        UpdateState upInfo = UpdateState.NO_DB_UPDATE;

        int partialUpdateFlag = GlobalConstant.uploadDBMode;
        LogHelper.getInstance().logDebug("updlog", TAG + String.format("[getUpdateState] partialUpdateFlag : %d (GlobalConstant.uploadDBMode)", partialUpdateFlag));

        switch (partialUpdateFlag) {
            case 0: // DB 전송 안 함
                upInfo = UpdateState.NO_DB_UPDATE;
                break;
            case 1: // 모든 DB전송 (Master 먼저)
                upInfo = UpdateState.FIRST_MASTER;
                break;
            case 2: // Master DB만 전송
                upInfo = UpdateState.ONLY_MASTER;
                break;
            case 3: // Slave DB만 전송
                upInfo = UpdateState.ONLY_SLAVE;
                break;
            default: // 자동 판단
                // 로컬 DB와 디바이스에 설치된 DB 정보를 비교
                upInfo = compareDBInfo();
                break;
        }

        return upInfo;
    }

    /**
     * Decides the plan from the version and name differences alone, without reading any file. For
     * example, local master 5 against module 4, with equal slave names and slave versions 3
     * against 3, gives ONLY_MASTER.
     */
    private UpdateState compareDBInfo() {
        LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] ----------");

        UpdateState upInfo = UpdateState.NO_DB_UPDATE;

        LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] Module Info ~  MASTER DB : " + String.format("%8s (Version %04X)", dbUpdateParsing.getMasterDBName(), dbUpdateParsing.getMasterDBVer()));
        LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] Module Info ~   SLAVE DB : " + String.format("%8s (Version %04X)", dbUpdateParsing.getSlaveDBName(), dbUpdateParsing.getSlaveDBVer()));
        LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] Local Info ~  MASTER DB : " + String.format("%8s (Version %04X)", localLastMasterDBName, localLastMasterDBVer));
        LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] Local Info ~   SLAVE DB : " + String.format("%8s (Version %04X)", localLastSlaveDBName, localLastSlaveDBVer));

        // 01. 로컬 DB 버전이 모듈보다 높으면 Update가 필요하다.
        boolean isMasterDBNeedUpdate = (localLastMasterDBVer > dbUpdateParsing.getMasterDBVer()) ? true : false;
        // The comparison is strictly greater-than, so equal versions, or a local version older
        // than the module's, never trigger an update.
        boolean isSlaveDBNeedUpdate = (localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer()) ? true : false;

        LogHelper.getInstance().logDebug("updlog", TAG + String.format("[compareDBInfo] NeedMasterUpdate : %s, NeedSlaveUpdate : %s", isMasterDBNeedUpdate, isSlaveDBNeedUpdate));

        // 02. Slave DB 이름이 다르면 Slave DB는 항상 Update 한다.
        //     그렇지 않은 경우에 Update가 필요한 Db에 따라 처리한다.
        if (!dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName)) {
            if (isMasterDBNeedUpdate) {
                LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] FIRST MASTER");
                upInfo = UpdateState.FIRST_MASTER;
            } else {
                LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] SECOND SLAVE");
                upInfo = UpdateState.SECOND_SLAVE;
            }
        } else {
            if (isMasterDBNeedUpdate) {
                if (isSlaveDBNeedUpdate) {
                    LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] FIRST MASTER");
                    upInfo = UpdateState.FIRST_MASTER;
                } else {
                    LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] ONLY MASTER");
                    upInfo = UpdateState.ONLY_MASTER;
                }
            } else {
                if (isSlaveDBNeedUpdate) {
                    LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] SECOND SLAVE");
                    upInfo = UpdateState.SECOND_SLAVE;
                } else {
                    LogHelper.getInstance().logDebug("updlog", TAG + "[compareDBInfo] NO DO UPDATE");
                    upInfo = UpdateState.NO_DB_UPDATE;
                }
            }
        }

        return upInfo;
    }

    /**
     * Gives each state's starting percentage as text, e.g. 35.0f becomes "35%". These starts match
     * the lower ends of the ranges in checkUpdateProgress.
     */
    private String checkUpdateInitProgress(UpdateState updateState) {
        LogHelper.getInstance().logDebug("updlog", TAG + "[checkUpdateInitProgress] ----------");

        // 각 상태 별 시작 진행률을 퍼센트로 나타낸다.
        float myProgress = 0;
        if (updateState == UpdateState.NO_DB_UPDATE) {
            myProgress = 50.0f;
        } else if (updateState == UpdateState.ONLY_MASTER) {
            myProgress = 35.0f;
        } else if (updateState == UpdateState.ONLY_SLAVE) {
            myProgress = 15;
        } else if (updateState == UpdateState.FIRST_MASTER) {
            myProgress = 0.0f;
        } else if (updateState == UpdateState.SECOND_SLAVE) {
            myProgress = 15;
        }

        return String.format("%.0f%%", myProgress);
    }

    /**
     * The order matters: getInitData reads the file to compute its checksum for the header, the
     * header is sent, and only then does setUpdateData load the file and set calculTotalSize for
     * the chunk loop.
     */
    private void startDBUpdate(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException, IOException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[startDBUpdate] ----------");

        byte[] initData = getInitData(updateState);

        sendInitUpdate(initData);

        setUpdateData(updateState);
    }

    /**
     * Sends chunks until the whole file is out, reporting progress after each one. Each
     * getUpdateData call advances startPos, which is how the loop moves forward.
     */
    private void progressUpdate(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[progressUpdate] ----------");
        do {
            byte[] data = getUpdateData();
            sendProgressUpdate(data);

            String progress = checkUpdateProgress(updateState);
            sendUpdateProgress(progress);

            LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[progressUpdate] progress : " + progress);

            // The state ranges in checkUpdateProgress top out at 50%, so in practice the loop ends
            // once startPos reaches calculTotalSize.
            if ("100%".equals(progress) || calculTotalSize <= startPos) {
                return;
            }
        } while (true);
    }

    /**
     * The state is not used here; every pass ends with the same completion packet.
     */
    private void completeUpdate(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[completeUpdate] ----------");
        sendCompleteUpdate();
    }

    /**
     * Builds the 14-byte init header. Bytes 0 to 5 hold the name, 6 to 9 the size, 10 and 11 the
     * version, and 12 and 13 the checksum of the whole file. A state that carries no file gets
     * releaseParams and the retry exception.
     */
    private byte[] getInitData(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException, IOException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[getInitData] ----------");

        byte[] data;

        String updateFilePath;
        String dbName;
        short dbVersion;
        long dbSize;

        if (updateState == UpdateState.ONLY_MASTER || updateState == UpdateState.FIRST_MASTER) {
            updateFilePath = GlobalConstant.getDbDirPath(mContext) + "/MASTER/" + localLastMasterDBNameWithExt;
            dbName = localLastMasterDBName;
            // The version is narrowed to short, so only its low 16 bits go into the header.
            dbVersion = (short) localLastMasterDBVer;
            dbSize = localLastMasterDBSize;
        } else if (updateState == UpdateState.ONLY_SLAVE || updateState == UpdateState.SECOND_SLAVE) {
            updateFilePath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
            dbName = localLastSlaveDBName;
            dbVersion = (short) localLastSlaveDBVer;
            dbSize = localLastSlaveDBSize;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        // On BL7m the size is taken again from the asset provider, so the header matches the
        // bundled file.
        if(FlavorConstants.getFlavorType().equalsIgnoreCase("BL7m")){
            dbSize = fileProvider.getFileSize();
        }

        data = new byte[14];
        // This copies exactly six bytes, so a name shorter than six bytes makes arraycopy throw;
        // "MASTER" fits exactly.
        System.arraycopy(dbName.getBytes(), 0, data, 0, 6);
        // Four bytes of the intToBytes result go into offsets 6 to 9, and the size is cast to int
        // first.
        System.arraycopy(StructureConvertHelper.intToBytes((int) dbSize, 2), 0, data, 6, 4);
        byte[] tmpByte = StructureConvertHelper.shortToBytes(dbVersion, 2);
        data[10] = tmpByte[0];
        data[11] = tmpByte[1];

        // The file is read into memory only to compute the checksum; a zero size skips the read
        // and leaves a zero checksum.
        if (dbSize > 0) {
            byte[] DBFileInBuffer = new byte[(int) dbSize];
            InputStream in = null;
            FileInputStream fin = null;

            if(FlavorConstants.getFlavorType().equalsIgnoreCase("BL7m")){

                try {
                    in = mContext.getAssets().open("db/BL7m/"+localLastSlaveDBNameWithExt);
                    int offset = 0;
                    int count;
                    // Reads until the buffer is full or the stream stops returning bytes, because
                    // a single read on an asset stream may return fewer bytes than asked.
                    while (offset < (int) dbSize && (count = in.read(DBFileInBuffer, offset, (int) dbSize - offset)) > 0) {
                        offset += count;
                    }

                    LogHelper.getInstance().logDebug("AutoLinkLibT", "[getLocalDBInfo] BL7m Asset File Name : " + localLastSlaveDBNameWithExt);
                    LogHelper.getInstance().logDebug("AutoLinkLibT", "[getLocalDBInfo] BL7m Asset File is OK? : " + in.available());
                    LogHelper.getInstance().logDebug("AutoLinkLibT", "[getLocalDBInfo] BL7m Asset File size : " + dbSize);

                } catch (IOException e) {
                    LogHelper.getInstance().logError("updlog", TAG + "[BL7m][getLocalDBInfo] IOException : " + e.getMessage());
                    throw e;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            LogHelper.getInstance().logError("updlog", TAG + "[BL7m][getLocalDBInfo] IOException : " + e.getMessage());
                        }
                    }
                }

            } else {

                try {
                    fin = new FileInputStream(updateFilePath);
                    // The non-BL7m path fills the buffer with one read call from the stored file.
                    fin.read(DBFileInBuffer, 0, (int) dbSize);

                } catch (IOException e) {
                    LogHelper.getInstance().logError("updlog", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
                    // The IOException is logged and rethrown, so startDBUpdate fails and perform
                    // turns the error into a retry.
                    throw e;
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                            LogHelper.getInstance().logError("updlog", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
                        }
                    }
                }
            }

            // The checksum covers the entire file buffer and is stored as two bytes after the
            // version.
            tmpByte = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(DBFileInBuffer), 2);
            data[12] = tmpByte[0];
            data[13] = tmpByte[1];
        } else {
            data[12] = 0x00;
            data[13] = 0x00;
        }

        return data;
    }

    /**
     * Loads the file for the current state into readFileDataBuffer and sets calculTotalSize. On
     * BL7m the asset name is fixed, so the computed path is used only for the other flavors.
     */
    private void setUpdateData(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException, IOException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[setUpdateData] ----------");

        String updateFilePath = "";
        if (updateState == UpdateState.ONLY_MASTER || updateState == UpdateState.FIRST_MASTER) {
            updateFilePath = GlobalConstant.getDbDirPath(mContext) + "/MASTER/" + localLastMasterDBNameWithExt;
        } else if (updateState == UpdateState.ONLY_SLAVE || updateState == UpdateState.SECOND_SLAVE) {
            updateFilePath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        if(FlavorConstants.getFlavorType().equalsIgnoreCase("BL7m")){
            fileProvider = new AssetFileProvider(mContext,"db/BL7m/"+"DCGC06.fin");
        } else {
            fileProvider = new StorageFileProvider(updateFilePath);
        }

        // calculTotalSize is the bound that getUpdateData and progressUpdate use to know when the
        // file is done.
        calculTotalSize = fileProvider.getFileSize();
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[BL7m][setUpdateData] DB File size : " + calculTotalSize);

        // An empty or unreadable file stops the pass here, before any chunk is sent.
        if (calculTotalSize == 0) {
            releaseParams();
            throw new UpdateFailException();
        }

        // The buffer that is kept is the one getFileContent returns.
        try {
            readFileDataBuffer = new byte[(int)calculTotalSize];
            readFileDataBuffer = fileProvider.getFileContent();
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("updlog", TAG + "[setUpdateData] FileNotFoundException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        } catch (IOException e) {
            LogHelper.getInstance().logError("updlog", TAG + "[setUpdateData] IOException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        }
    }

    /**
     * Cuts the next chunk from readFileDataBuffer at startPos and puts a two-byte length in front
     * of it. With 300 bytes the chunks are 124, 124 and then 52 bytes, the last one in a 54-byte
     * buffer, and startPos ends at 300.
     */
    private byte[] getUpdateData() {
        LogHelper.getInstance().logDebug("updlog", TAG + "[getUpdateData] ----------");

        // 한 번에 최대 124 byte씩 전송
        if (calculTotalSize - startPos <= 124) {
            readedLength = ((int) calculTotalSize) - startPos;
        } else {
            readedLength = 124;
        }

        // The two extra bytes at the front hold the chunk length.
        tempBuffer = new byte[readedLength + 2];
        System.arraycopy(StructureConvertHelper.shortToBytes(((short) readedLength), 2), 0, tempBuffer, 0, 2);
        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);

        // Moving startPos forward is what lets progressUpdate leave its loop.
        startPos += readedLength;

        return tempBuffer;
    }

    /**
     * Maps bytes sent to a percentage inside each state's range. FIRST_MASTER covers 0 to 15,
     * SECOND_SLAVE and ONLY_SLAVE cover 15 to 50, and ONLY_MASTER covers 35 to 50. For example,
     * ONLY_SLAVE with 124 of 300 bytes gives 15 + 35 × 0.413 ≈ 29.5, shown as "29%".
     */
    private String checkUpdateProgress(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[checkUpdateProgress] " + "UpdateState : " + updateState);

        // 각 상태 별 전체에서 차지하는 비율로 진행률을 퍼센트로 나타낸다.
        float myProgress = 0;
        switch (updateState) {
            case ONLY_MASTER: {
                // The divisor is the local size recorded by getLocalDBInfo, not calculTotalSize.
                myProgress = 15.0f * ((float) startPos / (float) localLastMasterDBSize) + 35;
            }
            break;

            case ONLY_SLAVE: {
                myProgress = 15.0f + 35.0f * ((float) startPos / (float) localLastSlaveDBSize);
            }
            break;

            case FIRST_MASTER: {
                myProgress = 15.0f * ((float) startPos / (float) localLastMasterDBSize);
            }
            break;

            case SECOND_SLAVE: {
                myProgress = 15.0f + 35.0f * ((float) startPos / (float) localLastSlaveDBSize);
            }
            break;

            // NO_DB_UPDATE has no transfer to measure, so reaching it here calls releaseParams and
            // throws the retry exception.
            default:
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        return String.format("%.0f%%", myProgress);
    }

    /**
     * Calls releaseParams after each completed pass and returns the following state. Only
     * FIRST_MASTER has a follow-up pass, and a NO_DB_UPDATE input throws the retry exception.
     */
    private UpdateState nextUpdateCheck(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[nextUpdateCheck] ----------");
        releaseParams();

        UpdateState nextUpdateState = UpdateState.NO_DB_UPDATE;

        switch (updateState) {
            case ONLY_MASTER:
            case ONLY_SLAVE:
            case SECOND_SLAVE:
                nextUpdateState = UpdateState.NO_DB_UPDATE;
                break;

            case FIRST_MASTER:
                nextUpdateState = UpdateState.SECOND_SLAVE;
                break;

            default:
                throw new UpdateFailAndRetryException();
        }

        return nextUpdateState;
    }

    /**
     * Asks the module again for its installed versions and wraps them in a DBVersion. It returns
     * null if the request fails, and like getModuleDBInfo it also rewrites the saved version file.
     * Unlike perform(), it does not check the Bluetooth connection first.
     */
    @Override
    public Serializable getVersion() {

        try {
            getModuleDBInfo();
        } catch (UpdateFailException | UpdateFailAndRetryException excpetion) {
            return null;
        }

        return new DBVersion(dbUpdateParsing.getMasterDBName(), dbUpdateParsing.getMasterDBVer(),
                dbUpdateParsing.getSlaveDBName(), dbUpdateParsing.getSlaveDBVer());
    }
}
