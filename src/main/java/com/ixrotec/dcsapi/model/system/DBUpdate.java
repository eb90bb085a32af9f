/*
 * Runs the database part of a device-to-VCI update. It asks the VCI for its master and slave DB
 * versions with request 0xF010 and compares them with the versions stored on the device and with
 * an optional server limit file. From that it picks an upload plan, streams the chosen DB file or
 * files to the VCI, and then hands control to FWUpdate. The upload is a chain of steps:
 * reqDBUploadStart sends a 0x0175 header, doDBUploadingInit loads the file, the main-looper
 * handler calls doDBUploadingDoing once per 0x0275 chunk, and doDBUploadingEnd sends 0x0375 and
 * either starts the slave stage or moves on to the firmware check. One shared instance holds the
 * version fields, checkUpdateStatus, progressTotal and the chunk cursor between these calls.
 * Progress and failures reach the UI as Controller events posted on the main thread.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.system.version.DBVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.dcsapi.util.ValidCheckHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class DBUpdate {
    /**
     * Log tag for every log call in this class except the "no local DB" message in checkDBUpdate,
     * which logs under "fwchk_dev".
     */
    private static final String TAG = "dbupd_dev";
    /**
     * Milliseconds that doDBUploadingReset waits after sending 0x0475 before it drops and
     * re-establishes the connection.
     */
    private static final int DELAY_TIME = 2000;

    /**
     * Singleton slot filled by the first getInstance call. Later calls ignore their Context
     * argument and return this object with all of its accumulated state.
     */
    private static DBUpdate dbUpdate = null;
    /**
     * Message.what codes for the handler: UPLOADING_DOING sends the next chunk and UPLOADING_END
     * closes the transfer. They only need to differ from each other.
     */
    private static int UPLOADING_DOING = 1000;
    private static int UPLOADING_END = 2000;

    // DBUpdate ParsingData (VCI => Local Device)
    private DBUpdateParsing dbUpdateParsing = null;

    /**
     * Set true when no DB upload is needed or after the last upload stage is acknowledged. Set
     * false when local DB info is missing or the end step fails.
     */
    private boolean isDBUpdated = false;                        // doDBUpdate end - fw check start flag....
    /**
     * Set true when a plan other than BOTH_SAME starts uploading and false when nothing is
     * uploaded. Callers read it through isReset.
     */
    private boolean isReset = false;

    /**
     * Path of the file being chunked. doDBUploadingInit rebuilds it from checkUpdateStatus for
     * each stage.
     */
    private String dbFileName = "";
    private Context context = null;
    /**
     * Filled by checkUpdateCore with the app's versionName; otherwise it is only logged.
     */
    private String strLocalAppVer = "";
    /**
     * These defaults stay until getServerLimitFileInfo reads the limit file. limitMasterDBVer is
     * hexadecimal text, so "0" parses to 0.
     */
    private String limitAppVer = "0.0.0";
    private String limitMasterDBVer = "0";

    // Local Device DB info
    private String localLastMasterDBNameWithExt = "";          // MASTER.fin
    /**
     * The local master fields are set by getLastLocalDBInfo from MASTER/version.txt and the size
     * of MASTER.fin. They are assigned only when version.txt yields a line, so a failed read
     * leaves the values from an earlier call on this singleton.
     */
    private String localLastMasterDBName = "";                 // MASTER
    private int localLastMasterDBVer = 0;
    private long localLastMasterDBSize = 0;

    /**
     * Slave counterparts of the master fields, named after vehicleInfo's scan DB and read from the
     * model's DB folder. checkDBUpdate needs all eight local fields non-empty and non-zero before
     * any upload is attempted.
     */
    private String localLastSlaveDBNameWithExt = "";
    private String localLastSlaveDBName = "";
    private int localLastSlaveDBVer = 0;
    private long localLastSlaveDBSize = 0;

    /**
     * Percentage on a 0–50 scale for the DB phase. FIRST_MASTER covers 0–15 and then SECOND_SLAVE
     * covers 15–50; ONLY_MASTER covers 35–50 and ONLY_SLAVE 15–50, so every uploading plan ends at
     * 50.
     */
    private float progressTotal = 0;

    /**
     * Last send status from CommManager. 0 means success, and -2 is the one value treated as a
     * timeout that earns a single retry.
     */
    private int result = 0;
    /**
     * Payload of the most recent received packet. It is shared by every request step, and each
     * step overwrites it.
     */
    private byte[] data = null;

    /**
     * Upload plan. BOTH_SAME uploads nothing, ONLY_MASTER and ONLY_SLAVE upload one file each, and
     * FIRST_MASTER uploads the master and then switches itself to SECOND_SLAVE for the slave file.
     */
    private enum CHECK_UPDATE_STATUS {
        BOTH_SAME, ONLY_MASTER, ONLY_SLAVE, FIRST_MASTER, SECOND_SLAVE
    }

    /**
     * Chosen in checkDBUpdate and read by every upload step to pick the file, the progress formula
     * and the next action. doDBUploadingEnd is the only place that changes it afterwards, from
     * FIRST_MASTER to SECOND_SLAVE.
     */
    private CHECK_UPDATE_STATUS checkUpdateStatus;

    /**
     * Bound to the main looper, so each chunk send and the end step run on the main thread one
     * message at a time. Because every chunk is its own message, other main-thread work can run
     * between chunks.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOADING_DOING) {
                doDBUploadingDoing();
            } else if (msg.what == UPLOADING_END) {
                doDBUploadingEnd();
            }
        }
    };

    /**
     * Passed on to FWUpdate before each firmware check. The value "RECOVERY_ALL_UPDATE" forces a
     * full master-then-slave upload in checkDBUpdate.
     */
    private String reqID = "";

    /**
     * The constructor is private, so the only instance comes from getInstance. The parser is
     * created once and keeps the last 0xF010 answer it was given.
     */
    private DBUpdate(Context context) {
        this.context = context;
        dbUpdateParsing = new DBUpdateParsing();

        // init Value
        isDBUpdated = false;
        isReset = false;

        // init status
        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
    }

    /**
     * Creates the shared instance lazily with the first Context supplied.
     */
    public static DBUpdate getInstance(Context context) {
        if (dbUpdate == null) {
            dbUpdate = new DBUpdate(context);
        }
        return dbUpdate;
    }

    /**
     * Must be set before checkDBUpdate so that the recovery override and the hand-off to FWUpdate
     * see it.
     */
    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public boolean isDBUpdated() {
        return isDBUpdated;
    }

    public void setIsDBUpdated(boolean isDBUpdated) {
        this.isDBUpdated = isDBUpdated;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setIsReset(boolean isReset) {
        this.isReset = isReset;
    }

    /**
     * Returns the slave DB name without the ".fin" extension. It is empty until getLastLocalDBInfo
     * has read the slave version file successfully.
     */
    public String getSlaveDBFileName() {
        return localLastSlaveDBName;
    }

    /**
     * Returns 0 when both pairs match, 1 when only the phone's master is newer, 2 when only the
     * phone's slave is newer, 3 when both are newer, and 0 for every other mix. Example: phone 5/3
     * against module 4/3 gives 1. Phone 4/3 against module 5/3 matches no branch and falls through
     * to 0.
     */
    public int getDBCheck() {
        // the phone's DB versions now; the module's are the last 0xF010 answer (the update at connect)
        getLastLocalDBInfo();
        if ((localLastMasterDBVer == dbUpdateParsing.getMasterDBVer()) && (localLastSlaveDBVer == dbUpdateParsing.getSlaveDBVer())) {
            return 0;
        } else if ((localLastMasterDBVer > dbUpdateParsing.getMasterDBVer()) && (localLastSlaveDBVer <= dbUpdateParsing.getSlaveDBVer())) {
            return 1;
        } else if ((localLastMasterDBVer <= dbUpdateParsing.getMasterDBVer()) && (localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer())) {
            return 2;
        } else if ((localLastMasterDBVer > dbUpdateParsing.getMasterDBVer()) && (localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer())) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns "NORMAL_UPDATE", "ONLY_UPDATE_DB_SLAVE" or "ONLY_UPDATE_FW_MODULE". It reads the VCI
     * master DB version from the parser, so a 0xF010 answer must already have been parsed.
     */
    public String checkUpdateCore() {

        // Without a readable limit file there is no limit to apply, so the normal update path is
        // returned before any version is parsed.
        if (getServerLimitFileInfo() == false) {
            return "NORMAL_UPDATE";
        }

        strLocalAppVer  = ValidCheckHelper.getVersionName(context);             // Ex) 1.0.9

        // Both the app version and the limit version are expected to have exactly three
        // dot-separated numeric parts, one per array slot.
        String strLocal[] = new String[3];
        StringTokenizer st1 = new StringTokenizer(strLocalAppVer, ".");
        int n = 0;
        while ( st1.hasMoreElements() ) {
            strLocal[n++] = st1.nextToken();
        }

        String token2 = limitAppVer;
        String strLimit[] = new String[3];
        StringTokenizer st2 = new StringTokenizer(token2, ".");
        int k = 0;
        while ( st2.hasMoreElements() ) {
            strLimit[k++] = st2.nextToken();
        }

        // The parts are compared from left to right, and the first one that differs decides.
        // Example: local 1.0.9 against limit 1.1.0 ties on 1, then 0 < 1 leaves isAppVerReached
        // false. Local 1.2.0 against 1.1.9 sets it true at the second part.
        int local1stToken = Integer.valueOf(strLocal[0]);
        int limit1stToken = Integer.valueOf(strLimit[0]);

        // true when the local app version is not lower than the limit app version
        boolean isAppVerReached = false;

        if( local1stToken < limit1stToken )
        {
            // need update
        }
        else if ( local1stToken > limit1stToken )
        {
            isAppVerReached = true;
        }
        else {
            int local2stToken = Integer.valueOf(strLocal[1]);
            int limit2stToken = Integer.valueOf(strLimit[1]);

            if ((local2stToken < limit2stToken )) {
                // need update
            }
            else if ( local2stToken > limit2stToken ) {
                isAppVerReached = true;
            }
            else {
                int local3stToken = Integer.valueOf(strLocal[2]);
                int limit3stToken = Integer.valueOf(strLimit[2]);

                // Only an exact tie on the first two parts reaches this point, where an equal
                // third part still counts as reached.
                if (local3stToken >= limit3stToken) {
                    isAppVerReached = true;
                }
            }
        }

        int masterDBVerNum = dbUpdateParsing.getMasterDBVer();
        // The limit master DB version is hexadecimal text, for example "1A" becomes 26, compared
        // against the integer version the VCI reported.
        int limitDBVerNum = Integer.parseInt(limitMasterDBVer, 16);

        // compare F/W module version (VCI <-> local)
        FWUpdate.getInstance(context).getLastLocalFWInfo();

        // getLastLocalFWInfo is called just above, so getLocalModuleVer reflects the firmware
        // files currently on the device.
        int vciFWModuleVer = FWUpdate.getInstance(context).getVciModuleVer();
        int localFWModuleVer = FWUpdate.getInstance(context).getLocalModuleVer();

        // A1: the app is below the limit, so only the slave DB may move. A2/A3: the app has
        // reached the limit but the VCI master DB is below the limit DB version. A4: everything
        // else.
        if( isAppVerReached == false )
        {
            // A1
            LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] A1   ONLY_UPDATE_DB_SLAVE  ~~~");
            return "ONLY_UPDATE_DB_SLAVE";
        }
        else if( isAppVerReached == true && masterDBVerNum < limitDBVerNum)
        {
            // A2 applies when the VCI's module firmware is older than the device's copy, and that
            // firmware must go first. Example: VCI module 0x0102 against local 0x0105 gives
            // ONLY_UPDATE_FW_MODULE. Equal or newer on the VCI gives A3.
            if (vciFWModuleVer < localFWModuleVer)
            {
                // A2
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] A2   ONLY_UPDATE_FW_MODULE =>  vciFWModuleVer = " + Integer.toHexString(vciFWModuleVer) + "(" + vciFWModuleVer + ")" + " / localFWModuleVer = " + Integer.toHexString(localFWModuleVer) + "(" + localFWModuleVer + ")");
                return "ONLY_UPDATE_FW_MODULE";
            }
            else
            {
                // A3
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] A3   NORMAL_UPDATE =>  vciFWModuleVer = " + Integer.toHexString(vciFWModuleVer) + "(" + vciFWModuleVer + ")" + " / localFWModuleVer = " + Integer.toHexString(localFWModuleVer) + "(" + localFWModuleVer + ")");
                return "NORMAL_UPDATE";
            }
        }
        else
        {
            // A4
            LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] A4   NORMAL_UPDATE  ~~~");
            return "NORMAL_UPDATE";
        }
    }

    /**
     * Queries the VCI and emits READ_MODULE_DB_VERSION with a DBVersion built from the parser. If
     * the 0xF010 exchange fails, the parser still holds whatever it parsed last, and the event
     * carries those values.
     */
    public void readDBVersion() {
        // 1. Read module db version
        readModuleDBVersion();

        // 2. Send Update DB Info
        DBVersion vciDBVersion = new DBVersion(dbUpdateParsing.getMasterDBName(), dbUpdateParsing.getMasterDBVer(), dbUpdateParsing.getSlaveDBName(),dbUpdateParsing.getSlaveDBVer());
        // This event goes to Controller.createEvent directly on the calling thread, not through
        // the handler.
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(DBUpdate.class.getName());
        cmdArgs.setResult(null);
        cmdArgs.setReqComm("READ_MODULE_DB_VERSION");
        cmdArgs.setParamObj(vciDBVersion);
        Controller.getInstance(context).createEvent(cmdArgs);
    }

    /**
     * Sends 0xF010 and retries once after 100 ms, but only when the first status is -2. Any other
     * failure, or a failed retry, returns with the parser and the saved version file unchanged.
     */
    private void readModuleDBVersion()
    {
        // Request VCI DB info (0xF010)
        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF010));
        if (result != 0) {
            if (result == -2) {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. is Time Out !!! / result = " +result);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Thread.sleep  InterruptedException / e = " + e.toString() + " !!!");
                }

                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. Retry => 0xF010 ~~~ ");
                result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF010));
                if (result != 0) {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. Retry Timeout !!! / result = "+result);
                    return;
                } else {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. Retry Success OK ~~~");
                }
            } else {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] return... Request DB Info to VCI. is fail !!! / result = "+result);
                return;
            }
        }

        // A null receive also ends here, before the parser or the version file are touched.
        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] return... recvDataSyncForCommon() == null !!! ");
            return;
        }

        // Parsing fills the master and slave names and versions that getDBCheck, checkUpdateCore
        // and readDBVersion read later.
        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        dbUpdateParsing.getParsingDBInfoData(data);
        // save dbVersion string.
        String strDBVersion = String.format("%X", dbUpdateParsing.getMasterDBVer()) + "," + String.format("%X", dbUpdateParsing.getSlaveDBVer());
        // Versions are saved as uppercase hex joined by a comma under the DCS root path. Example:
        // master 0x1A2 and slave 0x35 give "1A2,35".
        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] save File for db verion start  value = " + strDBVersion);
        FileFolderHelper.saveDBVersion(GlobalConstant.getDcsRootPath(context), strDBVersion);
        GlobalConstant.getDbDirPath(context);

    }

    /**
     * Entry point for the DB phase. It queries the VCI, reads the local versions, decides the
     * plan, and then either starts an upload or hands over to FWUpdate. If the 0xF010 exchange
     * fails, it returns with neither an upload nor a firmware check.
     */
    public void checkDBUpdate() {
        // VCI DB Version Compare & Change
        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. start ~~~");
        // Uses the same single-retry rule as readModuleDBVersion: one 100 ms pause and one resend,
        // and only after a -2 status.
        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF010));
        if (result != 0) {
            if (result == -2) {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. is Time Out !!! / result = " +result);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Thread.sleep  InterruptedException / e = " + e.toString() + " !!!");
                }

                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. Retry => 0xF010 ~~~ ");
                result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF010));
                if (result != 0) {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. Retry Timeout !!! / result = "+result);
                    return;
                } else {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] Request DB Info to VCI. Retry Success OK ~~~");
                }
            } else {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] return... Request DB Info to VCI. is fail !!! / result = "+result);
                return;
            }
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [checkDBUpdate] return... recvDataSyncForCommon() == null !!! ");
            return;
        }

        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        // The parsed VCI versions must be in place before checkUpdateCore runs, because it
        // compares the VCI master version with the limit.
        dbUpdateParsing.getParsingDBInfoData(data);

        // save dbVersion string.
        String strDBVersion = String.format("%X", dbUpdateParsing.getMasterDBVer()) + "," + String.format("%X", dbUpdateParsing.getSlaveDBVer());
        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] save File for db verion start  value = " + strDBVersion);
        // The version file is written before the local versions are read, so it reflects the VCI
        // even when the local DB info turns out to be empty.
        FileFolderHelper.saveDBVersion(GlobalConstant.getDcsRootPath(context), strDBVersion);

        /// Local Device Get DB Update File Info
        getLastLocalDBInfo();

        // Decide this session's update mode from the local app version, the limit app version and the VCI master DB version
        String checkupdate = checkUpdateCore();

        // When no limit file exists, the limit values logged here are still the field defaults
        // "0.0.0" and "0".
        LogHelper.getInstance().logError(TAG,"# [DBUpdate] [checkDBUpdate] Server App Ver (Version      ) : limitAppVer             = "+limitAppVer + " / limitMasterDBVer = "+limitMasterDBVer + "("+Integer.parseInt(limitMasterDBVer,16) + ")");
        LogHelper.getInstance().logError(TAG,"# [DBUpdate] [checkDBUpdate] Local  App Ver (Version      ) : LocalAppVer             = "+strLocalAppVer + " / vciMaster = " + Integer.toHexString(dbUpdateParsing.getMasterDBVer()) + "("+dbUpdateParsing.getMasterDBVer() + ")");
        LogHelper.getInstance().logError(TAG,"# [DBUpdate] [checkDBUpdate] Device DB Info (Last MasterDB) : LastMasterDBNameWithVer = "+localLastMasterDBNameWithExt + " / LastMasterDBName = "+localLastMasterDBName + " / LastMasterDBVer = " + String.format("%04X", localLastMasterDBVer) + " / LastMasterDBSize = " +localLastMasterDBSize);
        LogHelper.getInstance().logError(TAG,"# [DBUpdate] [checkDBUpdate] Device DB Info (Last Save  DB) : LastSlaveDBNameWithVer  = "+localLastSlaveDBNameWithExt + " / LastSlaveDBName  = "+localLastSlaveDBName + " / LastSlaveDBVer  = " + String.format("%04X", localLastSlaveDBVer) + " / LastSlaveDBSize  = " +localLastSlaveDBSize);
        LogHelper.getInstance().logError(TAG,"# [DBUpdate] [checkDBUpdate] VCI    DB Info (Last MasterDB) : LastMasterDBNameWithVer = "+String.format("%04X", dbUpdateParsing.getMasterDBVer()) + " / LastMasterDBName = "+ dbUpdateParsing.getMasterDBName());
        LogHelper.getInstance().logError(TAG,"# [DBUpdate] [checkDBUpdate] VCI    DB Info (Last Save  DB) : LastSlaveDBNameWithVer  = "+String.format("%04X", dbUpdateParsing.getSlaveDBVer()) + " / LastSlaveDBName  = "+ dbUpdateParsing.getSlaveDBName());

        // Debug-only display of the four versions. The event is raised directly on the calling
        // thread.
        if (GlobalConstant.isShowDBFWVersion) {
            String strVersionInfo= "DB Ver : VCI Boot = "+String.format("%04X", dbUpdateParsing.getMasterDBVer())+" / Modu = "+ String.format("%04X", dbUpdateParsing.getSlaveDBVer())
                    +" // Dev Boot = "+String.format("%04X", localLastMasterDBVer)+" / Modu = "+ String.format("%04X", localLastSlaveDBVer);
            CmdArgs cmdArgs = new CmdArgs();
            cmdArgs.setModelName(DBUpdate.class.getName());
            cmdArgs.setResult(null);
            cmdArgs.setReqComm("TEST_SHOW_DB_VERSION");
            cmdArgs.setParamObj(strVersionInfo);
            Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
        }

        // An empty name, a zero version or a zero file size on either DB sends control to the else
        // branch. That branch skips the DB upload entirely and goes straight to the firmware
        // check.
        if ( (localLastMasterDBNameWithExt.length() != 0) && (localLastMasterDBName.length() != 0) && (localLastMasterDBVer != 0) && (localLastMasterDBSize != 0)
                && (localLastSlaveDBNameWithExt.length() != 0 ) && (localLastSlaveDBName.length() != 0) && (localLastSlaveDBVer != 0) && (localLastSlaveDBSize != 0)
        ) {

            // In slave-only mode the master is never sent. The slave is sent when the VCI holds a
            // differently named slave DB or an older slave version (B1, B3), and left alone when
            // the versions are equal or the VCI's is newer (B2, B4).
            if( checkupdate.equalsIgnoreCase("ONLY_UPDATE_DB_SLAVE"))
            {
                if (dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName) == false) {
                    // Slave DB 이름이 틀린 경우
                    LogHelper.getInstance().logDebug(TAG, "# [DBUpdate] [checkDBUpdate] B1   CHECK_UPDATE_STATUS.ONLY_SLAVE  ~~~");
                    checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_SLAVE;
                } else if (localLastSlaveDBVer == dbUpdateParsing.getSlaveDBVer()) {
                    // 이름은 같은데 버전이 같은 경우
                    LogHelper.getInstance().logDebug(TAG, "# [DBUpdate] [checkDBUpdate] B2   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
                    checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
                } else if (localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer()) {
                    // 이름은 같은데 VCI 버전이 더 낮은 경우
                    LogHelper.getInstance().logDebug(TAG, "# [DBUpdate] [checkDBUpdate] B3   CHECK_UPDATE_STATUS.ONLY_SLAVE  ~~~");
                    checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_SLAVE;
                } else {
                    // 이름은 같은데 VCI 버전이 더 높은 경우
                    LogHelper.getInstance().logDebug(TAG, "# [DBUpdate] [checkDBUpdate] B4   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
                    checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
                }
            }
            else
            if( checkupdate.equalsIgnoreCase("ONLY_UPDATE_FW_MODULE"))
            {
                // VCI 모듈 업데이트가 먼저 필요한 경우
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] B5   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
                // The firmware module has to be updated first, so the DB is left untouched in this
                // session.
                checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
            }
            else {

                // In normal mode, a different slave DB name on the VCI requires the full
                // master-then-slave sequence (B6), whatever the version numbers are.
                if (dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName) == false) {
                    // 현재 업데이트 할 Slave DB 이름이 현재 들어있는 Slave DB 이름과 다른 경우
                    LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] B6   CHECK_UPDATE_STATUS.FIRST_MASTER  ~~~");
                    checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
                } else {
                    // 현재 업데이트 할 Slave DB 이름이 현재 들어있는 Slave DB 이름과 같은 경우
                    if ((localLastMasterDBVer == dbUpdateParsing.getMasterDBVer())
                            && (localLastSlaveDBVer == dbUpdateParsing.getSlaveDBVer())) {
                        // 현재 Master/Slave DB 버전이 업데이트 할 Master/Slave DB 버젼이 같은 경우
                        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] B7   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
                        // Examples with local/VCI master/slave versions: 5/3 against 4/3 gives B8
                        // ONLY_MASTER, 4/4 against 4/3 gives B9 ONLY_SLAVE, and 5/4 against 4/3
                        // gives B10 FIRST_MASTER.
                        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
                    } else if ((localLastMasterDBVer > dbUpdateParsing.getMasterDBVer())
                            && (localLastSlaveDBVer <= dbUpdateParsing.getSlaveDBVer())) {
                        // 현재 Master DB 버전이 업데이트 할 DB 버젼보다 더 높은 경우
                        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] B8   CHECK_UPDATE_STATUS.ONLY_MASTER  ~~~");
                        checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MASTER;
                    } else if ((localLastMasterDBVer <= dbUpdateParsing.getMasterDBVer())
                            && (localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer())) {
                        // 현재 Slave DB 버전이 업데이트 할 DB 버젼보다 더 높은 경우
                        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] B9   CHECK_UPDATE_STATUS.ONLY_SLAVE  ~~~");
                        checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_SLAVE;
                    } else if ((localLastMasterDBVer > dbUpdateParsing.getMasterDBVer())
                            && (localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer())) {
                        // Master, Slave DB 버전이 업데이트 할 DB 버젼보다 더 높은 경우
                        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] B10   CHECK_UPDATE_STATUS.FIRST_MASTER  ~~~");
                        checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
                    } else {
                        // Reached when the VCI is equal or newer on both DBs and strictly newer on
                        // at least one, for example local 4/3 against VCI 5/3. Nothing is sent
                        // downwards.
                        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] B11   VCI DB Ver is high than local DB Ver !!!");
                        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
                    }
                }
            }

            //------------------------------------------------------------------------------------------------------
            // Only F/W upload mode set: skip DB update
            if (GlobalConstant.uploadFWMode > -1) {
                // The manual upload-mode switches below override the computed plan. Each block
                // acts only when its own mode is above -1 and the other two are -1. Firmware-only
                // mode suppresses the DB upload.
                if (GlobalConstant.uploadDBMode == -1) {
                    if (GlobalConstant.uploadHWMode == -1) {
                        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
                    }
                }
            }
            //------------------------------------------------------------------------------------------------------

            // Only DB upload mode set ( 0: Master db, 1: Slave db, 2: First Master )
            if (GlobalConstant.uploadFWMode == -1) {
                if (GlobalConstant.uploadDBMode > -1) {
                    if (GlobalConstant.uploadHWMode == -1) {
                        // DB-only mode: uploadDBMode 0 sends the master, 1 the slave, and 2 the
                        // master then the slave. Any other value sends nothing.
                        if (GlobalConstant.uploadDBMode == 0) { // 0: Master db,
                            checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MASTER;
                        } else if (GlobalConstant.uploadDBMode == 1) { // 1: Slave db,
                            checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_SLAVE;
                        } else if (GlobalConstant.uploadDBMode == 2) { // 2: First Master,
                            checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
                        } else {
                            checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
                        }
                    }
                }
            }

            // Only HW upload mode set: skip DB update
            if (GlobalConstant.uploadFWMode == -1) {
                // Hardware-only mode also suppresses the DB upload.
                if (GlobalConstant.uploadDBMode == -1) {
                    if (GlobalConstant.uploadHWMode > -1) {
                        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
                    }
                }
            }
            //-----------------------
            if (reqID.equalsIgnoreCase("RECOVERY_ALL_UPDATE"))
            {
                // Applied last, so a recovery request overrides both the computed plan and the
                // manual upload modes.
                checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
            }

            //////////////////////////////////////////////////////////////////
            // progress size setting
            if ( checkUpdateStatus == CHECK_UPDATE_STATUS.BOTH_SAME )
            {
                // Each starting percentage is the lower bound of that plan's range in
                // doDBUploadingDoing. BOTH_SAME shows 50 because the DB phase is skipped entirely.
                progressTotal = 50;
            }
            else if ( checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER )
            {
                progressTotal = 35;
            }
            else if ( checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE )
            {
                progressTotal = 15;
            }
            else if ( checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER )
            {
                progressTotal = 0;
            }
            else if ( checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE )
            {
                progressTotal = 15;
            }
            else
            {
                progressTotal = 0;
            }
            // Posted through the handler, so the UI receives this percentage after any events
            // already queued on the main thread.
            notifyPercentage(String.valueOf((int) progressTotal)+"%");
            ////////////////////////////////////////////////////////////////////////

            // Nothing to do, Return
            if (checkUpdateStatus == CHECK_UPDATE_STATUS.BOTH_SAME) {
                // Nothing to upload: the DB phase counts as done, and control passes straight to
                // the firmware check with the same request id.
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] Both(Device Local DB & VCI DB) All already have a recent version ~ ");
                isDBUpdated = true;
                isReset = false;

                FWUpdate.getInstance(context).setReqID(reqID);
                FWUpdate.getInstance(context).checkFWUpdate();
            }
            else {
                // Need to DB Update.
                isReset = true;
                // Reset to 0 before the first display even when the plan starts higher. The first
                // acknowledged chunk then moves it into the plan's own range.
                progressTotal = 0;
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [checkDBUpdate] First DB (Master DB) progress = " + String.valueOf(progressTotal) + "/ [" + String.valueOf((int) progressTotal)+"]");

                // Production test mode gets a text display instead of the START_FW_UPDATE event.
                if (GlobalConstant.isProductionTestMode) {
                    notifyProductModeDisplay(String.valueOf((int) progressTotal)+"%");
                } else {
                    notifyUpdateStateToUI(DBUpdate.class.getName(), "START_FW_UPDATE", "SUCCESS");
                }
                // The header exchange runs on the caller's thread. Only after the VCI accepts the
                // header do the chunks move onto the main-looper handler.
                reqDBUploadStart();
            }
        }
        else {
            // No Local Info. -> Do Check F/W Info Update

            LogHelper.getInstance().logError(TAG, "# [DBUpdate] [checkDBUpdate] return... Local DB Info is empty !!!");
            LogHelper.getInstance().logError(TAG, "# [DBUpdate] [checkDBUpdate] localLastMasterDBNameWithExt.length = " + String.valueOf(localLastMasterDBNameWithExt.length()) + " / localLastMasterDBName.length = " + String.valueOf(localLastMasterDBName.length()) + " / localLastMasterDBVer = " + String.valueOf(localLastMasterDBVer) + " / localLastMasterDBSize = " + String.valueOf(localLastMasterDBSize));
            LogHelper.getInstance().logError(TAG, "# [DBUpdate] [checkDBUpdate] localLastSlaveDBNameWithExt.length = " + String.valueOf(localLastSlaveDBNameWithExt.length()) + " / localLastSlaveDBName.length = " + String.valueOf(localLastSlaveDBName.length()) + " / localLastSlaveDBVer = " + String.valueOf(localLastSlaveDBVer) + " / localLastSlaveDBSize = " + String.valueOf(localLastSlaveDBSize));

            // Do Check F/W Info Update
            LogHelper.getInstance().logDebug("fwchk_dev", "# [DBUpdate] [checkDBUpdate] ---------- Has no local DB. Check F/W Update ----------");
            // With local DB info missing, isDBUpdated stays false, yet the firmware check still
            // runs.
            isDBUpdated = false;
            isReset = false;

            FWUpdate.getInstance(context).setReqID(reqID);
            FWUpdate.getInstance(context).checkFWUpdate();
        }

    }

    /**
     * Builds and sends the 0x0175 upload header for the stage named by checkUpdateStatus. A reply
     * whose first payload byte is 1 starts the chunk transfer. A rejected reply, a send failure or
     * a null receive reports COMPLETED_FW/FAIL and resets the cursor.
     */
    private void reqDBUploadStart() {
        final byte[] tempData;
        String uploadFileName;
        String uploadDBName;
        short uploadDBVer;
        long uploadDBSize;

        if ((checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER) || (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER)) {
            LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [reqDBUploadStart] MASTER DB Uploading Ready = " + checkUpdateStatus);
            // These are the same paths getLastLocalDBInfo measured, so the size and version in the
            // header describe the file that is about to be chunked.
            uploadFileName = GlobalConstant.getDbDirPath(context) + "/MASTER/" + localLastMasterDBNameWithExt;

            uploadDBName = localLastMasterDBName;
            // The version is narrowed to short for the two-byte header field; the cast keeps the
            // low 16 bits.
            uploadDBVer = (short) localLastMasterDBVer;
            uploadDBSize = localLastMasterDBSize;
        } else if ((checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE) || (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE)) {
            LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [reqDBUploadStart] SLAVE DB Uploading Ready = " + checkUpdateStatus);
            uploadFileName = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;

            uploadDBName = localLastSlaveDBName;
            uploadDBVer = (short) localLastSlaveDBVer;
            uploadDBSize = localLastSlaveDBSize;
        } else {
            // Only a BOTH_SAME status lands here, because the other four statuses are all covered
            // by the two branches above.
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [reqDBUploadStart] return... status error !!!");
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return; // status error
        }

        // [0..5] name, [6..9] size, [10..11] version, [12..13] checksum
        tempData = new byte[14];
        // Header layout from the comment above: the name bytes go to offsets 0–5 and the 4 size
        // bytes to offsets 6–9.
        byte[] temp = uploadDBName.getBytes();
        System.arraycopy(temp, 0, tempData, 0, 6);
        temp = StructureConvertHelper.intToBytes((int) uploadDBSize, 2);
        System.arraycopy(temp, 0, tempData, 6, 4);
        temp = StructureConvertHelper.shortToBytes(uploadDBVer, 2);
        tempData[10] = temp[0];
        tempData[11] = temp[1];

        // The checksum covers the whole file, which is read once here into a temporary buffer.
        // doDBUploadingInit later reads the file again for the chunks.
        FileInputStream fis = null;
        // A recorded size of 0 skips the file read and sends a zero checksum.
        if (uploadDBSize > 0) {

            byte[] tmpData = new byte[(int) uploadDBSize];
            try {
                fis = new FileInputStream(uploadFileName);
                fis.read(tmpData, 0, tmpData.length);
            } catch (IOException e) {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [reqDBUploadStart] try ~ catch fis read error / IOException = " + e.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [reqDBUploadStart] try ~ catch fis close error / IOException = " + e.toString());
                    }
                }
            }

            // The two checksum bytes come from PacketManager's data-packet checksum over every
            // byte of the file.
            temp = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(tmpData), 2);
            tempData[12] = temp[0];
            tempData[13] = temp[1];
        } else {
            tempData[12] = 0;
            tempData[13] = 0;
        }

        // The header goes out as command 0x0175 with the 14-byte payload.
        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x0175, tempData));
        if (result != 0) {
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [reqDBUploadStart] recvDataSyncForCommon() == null !!!");
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        // The VCI signals acceptance with 1 in the first payload byte; any other value is treated
        // as a refusal.
        if (data[0] == 1) {
            doDBUploadingInit();
        } else {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [reqDBUploadStart] 0x0175 is NG(0x00) !!!");
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
        }
    }

    /**
     * Reloads the file for the current stage into memory and queues the first UPLOADING_DOING
     * message. It resolves the path the same way reqDBUploadStart does.
     */
    private void doDBUploadingInit() {
        if ((checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER) || (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER)) {
            dbFileName = GlobalConstant.getDbDirPath(context) + "/MASTER/" + localLastMasterDBNameWithExt;
        } else if ((checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE) || (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE)) {
            dbFileName = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
        } else {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingInit] status error !!!");
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return; // status error
        }
        File file = new File(dbFileName);
        // calculTotalSize is the file's length on disk right now and bounds the chunk loop. The
        // progress formulas divide by the size that getLastLocalDBInfo recorded earlier.
        calculTotalSize = file.length();
        // A length of 0, which File.length also reports for a missing file, ends the stage here
        // without queueing a message.
        if (calculTotalSize == 0) {
            return;
        }

        try {
            // get File Data
            fis = new FileInputStream(dbFileName);
            // The whole file is held in memory, and each chunk step slices from it at startPos.
            // The stream stays in the fis field so that releaseDBUpload can close it.
            readFileDataBuffer = new byte[(int) calculTotalSize];
            // A read returning 0 or -1 stops before any chunk is queued.
            if (fis.read(readFileDataBuffer, 0, readFileDataBuffer.length) <= 0) {
                return;
            }
            // file data saved in readFileDataBuffer.
            handler.sendEmptyMessage(UPLOADING_DOING);
        } catch (FileNotFoundException e) {
            // A missing file and a read error both report COMPLETED_FW/FAIL and reset the cursor.
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingInit] try ~ catch fis / FileNotFoundException = " + e.toString());
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        } catch (IOException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingInit] try ~ catch fis / IOException = " + e.toString());
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }
    }

    /**
     * Each 0x0275 payload is a 2-byte length followed by at most 124 file bytes, so it is never
     * larger than 126 bytes.
     */
    final int DATA_HEADER_SIZE = 2;     // Data Header Size
    final int DATA_BUFFER_SIZE = 124;   // Data Size to transfer
    /**
     * Filled by doDBUploadingInit. It holds the entire file for the current stage.
     */
    byte[] readFileDataBuffer = null;   // Read Data of file.
    byte[] tempBuffer = null;           // Temporary copied Data
    FileInputStream fis = null;
    /**
     * Byte count of the chunk currently being sent.
     */
    int readedLength = 0;               // Read size from file
    /**
     * Offset of the next unsent byte in readFileDataBuffer. releaseDBUpload resets it to 0, so
     * each stage starts from the beginning of its file.
     */
    int startPos = 0;
    /**
     * Total bytes to send in the current stage. It is also reset to 0 by releaseDBUpload.
     */
    long calculTotalSize = 0;            // Total Data Size of DB file

    /**
     * Sends one chunk and, once the VCI acknowledges it, queues either the next chunk or the end
     * step. Example: a 300-byte file goes out as 124, 124 and 52 bytes, with startPos at 124, 248
     * and 300. After the third chunk 300 is not greater than 300, so UPLOADING_END is queued.
     */
    private void doDBUploadingDoing() {
        // When 124 or fewer bytes remain, this is the last chunk and it carries exactly the
        // remainder.
        if ((calculTotalSize - startPos) <= DATA_BUFFER_SIZE) { // Last Packet
            readedLength = (int) calculTotalSize - startPos;
        } else {
            readedLength = DATA_BUFFER_SIZE;
        }

        tempBuffer = new byte[DATA_HEADER_SIZE + readedLength];

        {
            // The 2-byte header holds this chunk's length. The local array here shadows the data
            // field.
            byte[] data = StructureConvertHelper.shortToBytes((short) readedLength, 2);
            tempBuffer[0] = data[0];
            tempBuffer[1] = data[1];
        }

        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, DATA_HEADER_SIZE, readedLength);
        // startPos advances before the send, so the progress value and the next-message test both
        // use the position after this chunk.
        startPos += readedLength;

        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x0275, tempBuffer));
        if (result != 0) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingDoing] return... 0x0275 is response / result = " +result);
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingDoing] recvDataSyncForCommon() == null !!!");
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

        // The VCI acknowledges a chunk with 1 in the first payload byte; any other value aborts
        // the stage.
        if (data[0] == 1) {// response packet

            if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER) {
                // ONLY_MASTER maps onto 35–50. Example: 248 of 300 bytes gives 248/300*15+35 =
                // 47.4, shown as "47%".
                progressTotal = (float) startPos / localLastMasterDBSize * 15 + 35;
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
                // The master stage of FIRST_MASTER maps onto 0–15. Example: 124 of 300 bytes gives
                // 6.2, shown as "6%".
                progressTotal = (float) startPos / localLastMasterDBSize * 15;
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE) {
                // Both slave plans map onto 15–50. Example: 124 of 300 bytes gives 124/300*35+15 =
                // 29.47, shown as "29%".
                progressTotal = (float) startPos / localLastSlaveDBSize * 35 + 15;
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
                progressTotal = (float) startPos / localLastSlaveDBSize * 35 + 15;
            } else {
                notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
                releaseDBUpload();
                return; // Error
            }

            notifyPercentage(String.valueOf((int) progressTotal)+"%");

            if (GlobalConstant.isProductionTestMode) {
                notifyProductModeDisplay(String.valueOf((int) progressTotal)+"%");
            }

            // More bytes remain, so another chunk message is queued instead of the end step.
            if (calculTotalSize > startPos) {
                handler.sendEmptyMessage(UPLOADING_DOING);
            } else {
                handler.sendEmptyMessage(UPLOADING_END);
            }
        } else {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingDoing] DB Uploading Doing (0x0275) is Fail from VCI !!!");
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
        }
    }

    /**
     * Closes the transfer with 0x0375. On acknowledgement it either finishes the DB phase at 50%
     * and starts the firmware check, or, after the master stage of FIRST_MASTER, starts the slave
     * stage.
     */
    private void doDBUploadingEnd() {
        result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x0375));
        if (result != 0) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingEnd] doDBUploadingEnd (0x0375) is fail / result = " + result);
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [doDBUploadingEnd] recvDataSyncForCommon() == null !!!");
            isDBUpdated = false;
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

        if (data[0] == 1) {// response packet

            // The single-file plans and the second stage of FIRST_MASTER all complete the DB phase
            // here.
            if ((checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER)
                    || (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE)
                    || (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE)) {
                progressTotal = 50;
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [doDBUploadingEnd] Last DB progress = " + String.valueOf(progressTotal) + "/ [" + String.valueOf((int) progressTotal)+"]");

                if (GlobalConstant.isProductionTestMode) {
                    notifyProductModeDisplay(String.valueOf((int) progressTotal)+"%");
                } else {
                    notifyPercentage(String.valueOf((int) progressTotal)+"%");
                }

                // The stream is closed and the cursor reset before the firmware check, so a later
                // upload starts clean.
                releaseDBUpload();

                // uploading Completed
                isDBUpdated = true;

                // The firmware check receives the same request id that reached checkDBUpdate.
                FWUpdate.getInstance(context).setReqID(reqID);
                FWUpdate.getInstance(context).checkFWUpdate(); // Go to FWUpdate

            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
                // The master stage of FIRST_MASTER ends at 15%, which is the lower bound of the
                // slave stage's range.
                progressTotal = 15;
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [doDBUploadingEnd] FIRST_MASTER DB progress = " + String.valueOf(progressTotal) + "/ [" + String.valueOf((int) progressTotal)+"]");

                if (GlobalConstant.isProductionTestMode) {
                    notifyProductModeDisplay(String.valueOf((int) progressTotal)+"%");
                } else {
                    notifyPercentage(String.valueOf((int) progressTotal)+"%");
                }

                // release file
                releaseDBUpload();

                // The order matters. releaseDBUpload has already reset startPos and
                // calculTotalSize, and the status must change before reqDBUploadStart so that it
                // and doDBUploadingInit pick the slave file instead of sending the master again.
                checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_SLAVE;

                // Re call
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [doDBUploadingEnd] SECOND_SLAVE DB Start ---");
                // The slave stage's header exchange runs here on the main thread, inside this
                // handler message.
                reqDBUploadStart();
            } else {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingEnd] status error !!!");
                notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
                releaseDBUpload();
            }
        } else {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [doDBUploadingEnd] DB Uploading End (0x0375) is Fail from VCI !!!");
            isDBUpdated = false;
            notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "FAIL");
            releaseDBUpload();
        }
    }

    // Request a VCI reset, then disconnect and reconnect automatically.
    public void doDBUploadingReset() {
        LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [doDBUploadingReset] request Reset start --- ");

        // 0x0475 is sent with a null response argument and no reply is read. The
        // disconnect-and-reconnect is posted to the main handler DELAY_TIME ms later.
        byte[] sendData = PacketManager.makeSendPacket((short) 0x0475);
        CommManager.getInstance(context).sendDataForCommon(sendData, null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().logDebug(TAG,   "# [DBUpdate] [doDBUploadingReset] do doDBUploadingReset ~~~");
                CommManager.getInstance(context).disConnectAndAgainAutoConnect();
            }
        }, DELAY_TIME);
    }

    /**
     * Closes the chunk stream if one was opened and zeroes the cursor fields, so the next stage or
     * the next update starts at offset 0. readFileDataBuffer keeps its contents until
     * doDBUploadingInit replaces it.
     */
    private void releaseDBUpload() {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [releaseDBUpload] try ~ catch fis close error / Exception = " + e.toString());
        }
        startPos = 0;
        readedLength = 0;
        calculTotalSize = 0;
    }

    /**
     * Reads each local version.txt and parses its first line as hex, for example "01A3" becomes
     * 419. Fields are assigned only on success. Any error is logged and leaves the previous values
     * in place.
     */
    private void getLastLocalDBInfo() {

        // MASTER
        BufferedReader reader = null;
        try {
            // The master DB always lives in the MASTER folder under the DB directory.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getDbDirPath(context) + "/MASTER/version.txt")));
            String fileVer = reader.readLine();
            if (fileVer != null) {
                int n = Integer.parseInt(fileVer, 16);
                // The master name is fixed. Its size is the length of MASTER.fin, which
                // File.length reports as 0 when the file is absent, and that 0 later blocks the
                // upload in checkDBUpdate.
                localLastMasterDBNameWithExt = "MASTER.fin";
                localLastMasterDBName = "MASTER";
                localLastMasterDBVer = n;
                localLastMasterDBSize = new File(GlobalConstant.getDbDirPath(context) + "/MASTER/" + localLastMasterDBNameWithExt).length();
            } else {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Master file Read is Error  /  fileVer is null !!!");
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader error / FileNotFoundException = " + e.toString());
        } catch (IOException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader error / IOException = " + e.toString());
        } catch (NumberFormatException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader error / NumberFormatException = " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader close error / IOException = " + e.toString());
                }
            }
        }

        // SLAVE
        reader = null;
        try {
            // The slave folder and file name come from GlobalConstant.vehicleInfo. The broad catch
            // below also logs any exception thrown while building this path or reading the vehicle
            // info.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/version.txt")));
            String fileVer = reader.readLine();
            if (fileVer != null) {
                int n = Integer.parseInt(fileVer, 16);
                // The slave file name is the scan DB name plus ".fin", mirroring the master's
                // naming.
                localLastSlaveDBNameWithExt = GlobalConstant.vehicleInfo.get_strScanDB() + ".fin";
                localLastSlaveDBName = GlobalConstant.vehicleInfo.get_strScanDB();
                localLastSlaveDBVer = n;
                localLastSlaveDBSize = new File(GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt).length();
            } else {
                LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Slave file Read is Error  /  fileVer is null !!!");
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Slave try ~ catch reader error / FileNotFoundException = " + e.toString());
        } catch (IOException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Slave try ~ catch reader error / IOException = " + e.toString());
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Slave try ~ catch reader error / Exception = " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getLastLocalDBInfo] Slave try ~ catch reader close error / IOException = " + e.toString());
                }
            }
        }
    }

    public boolean getServerLimitFileInfo() {
        // Check Exist
        if (FileFolderHelper.isExist(GlobalConstant.getLtDirPath(context) + "/limit_android_version.txt") == false) {
            LogHelper.getInstance().logDebug(TAG,   "[DBUpdate] [getServerLimitFileInfo] File is not found !!!");
            return false;
        }

        // line 1: limit app version, following lines: limit master DB version (hex)
        int cout = 0;
        // Counts processed lines, so that only the first line sets the app version.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getLtDirPath(context) + "/limit_android_version.txt")));

            String line;
            while ((line = reader.readLine()) != null) {
                // A line with no comma, including an empty one, makes token[1] throw
                // ArrayIndexOutOfBoundsException, and the method returns false. Values already
                // taken from earlier lines stay in the fields.
                String[] token = line.split(",");
                if (token != null && token.length > 0) {

                    if (cout == 0)
                    {
                        limitAppVer = token[1]; // Ex) 1.0.9
                    }
                    else
                    {
                        limitMasterDBVer = token[1];
                    }
                    cout++;
                }
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getServerLimitFileInfo] Master try ~ catch reader error / FileNotFoundException = " + e.toString());
            return false;
        } catch (IOException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getServerLimitFileInfo] Master try ~ catch reader error / IOException = " + e.toString());
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getServerLimitFileInfo] Master try ~ catch reader error / ArrayIndexOutOfBoundsException = " + e.toString());
            return false;
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getServerLimitFileInfo] Master try ~ catch reader error / Exception = " + e.toString());
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError(TAG,   "# [DBUpdate] [getServerLimitFileInfo] Master try ~ catch reader close error / IOException = " + e.toString());
                }
            }
        }
        // Reached only when every line had at least two fields.
        return true;
    }

    // UI display
    private void notifyUpdateStateToUI(final String modelName, final String cmd, final String param) {
        // Posts to the main thread, so status events reach Controller in the same order as the
        // progress posts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(modelName);
                cmdArgs.setResult(null);
                cmdArgs.setReqComm(cmd);
                cmdArgs.setParamObj(param);
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }
        });
    }

    // UI display
    private void notifyProductModeDisplay(final String param) {
        // Production test mode shows the percentage as a text line naming the DB upload direction.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(null);
                cmdArgs.setResult(null);
                cmdArgs.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY");
                // Example of the resulting text: "Result : DB Upload (Device -> VCI)   Percent =
                // 29%".
                cmdArgs.setParamObj("Result : " + "DB Upload (Device -> VCI)" + "   Percent = " + param);
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }
        });
    }

    // UI display
    private void notifyPercentage(final String param) {
        // Sends the percentage text, such as "29%", as a SHOW_UPDATING_STATUS event with no model
        // name.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(null);
                cmdArgs.setResult(null);
                cmdArgs.setReqComm("SHOW_UPDATING_STATUS");
                cmdArgs.setParamObj(param);
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }
        });
    }

}
