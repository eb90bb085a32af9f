/*
 * Uploads the master, slave and control DB files stored on the phone to the VCI, then hands
 * control to FWUpdate4BP. checkDBUpdate asks the VCI for its DB versions (0xF010), reads the local
 * version.txt files and the server limit file, and picks a CHECK_UPDATE_STATUS plan.
 * reqDBUploadStart, doDBUploadingInit, doDBUploadingDoing and doDBUploadingEnd then run a start,
 * chunk and end exchange for each file (0x0175, 0x0275, 0x0375), paced through a main-looper
 * Handler. All state lives in fields of the single instance: local DB info, the current plan, read
 * offsets and the open stream. The steps must therefore run in that order, and releaseDBUpload
 * must reset the offsets between files.
 */
package com.ixrotec.dcsapi.model.system.update4BP;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.system.DBUpdateParsing;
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

/**
 * Only one instance exists, reached through getInstance. checkDBUpdate is the entry point of the
 * upload run, while readDBVersion and getDBCheck query or compare versions without uploading
 * anything.
 */
public class DBUpdate4BP {

    /**
     * Created on the first getInstance call and kept for the whole process, so every field below
     * carries over from one update run to the next.
     */
    private static DBUpdate4BP dbUpdate = null;
    /**
     * Holds the names and versions reported by the VCI once getParsingDBInfoData has run.
     * getDBCheck, checkUpdateCore and checkDBUpdate all read from it, so their answers reflect the
     * last successful 0xF010 reply.
     */
    private DBUpdateParsing dbUpdateParsing = null;

    /**
     * Set true when no DB upload is needed or when the last file of the plan is acknowledged. Set
     * false when local DB info is incomplete or the end step fails. Callers read it through
     * isDBUpdated().
     */
    private boolean isDBUpdated = false;
    /**
     * Set true as soon as checkDBUpdate decides to upload at least one file, and false when it
     * goes straight to the F/W check. Upload failures later in the run leave it as it is.
     */
    private boolean isReset = false;

    /**
     * Full path of the file being chunked, chosen by doDBUploadingInit from the current
     * checkUpdateStatus.
     */
    private String dbFileName = "";

    private Context context = null;

    /**
     * Installed app version name read in checkUpdateCore. It is kept in a field so checkDBUpdate
     * can log it afterwards, and it is not refreshed when the limit file is missing.
     */
    private String strLocalAppVer = "";
    /**
     * Minimum app version in major.minor.patch form, overwritten from the first line of the limit
     * file. With the default "0.0.0", any version that parses passes the app check.
     */
    private String limitAppVer = "0.0.0";
    /**
     * Master DB limit as a hexadecimal string, overwritten from the later lines of the limit file.
     * The default "0" parses to 0, so the test vciMaster < limitMasterVersion stays false for any
     * non-negative VCI master version.
     */
    private String limitMasterDBVer = "0";

    /**
     * Local master DB: file name with its .fin extension, bare name, version from
     * MASTER/version.txt parsed as hex, and byte size. All four keep their previous values when
     * the version file can't be read.
     */
    private String localLastMasterDBNameWithExt = "";
    private String localLastMasterDBName = "";
    private int localLastMasterDBVer = 0;
    private long localLastMasterDBSize = 0;

    /**
     * The same four values for the slave DB in the vehicle model folder. The name comes from
     * vehicleInfo.get_strScanDB().
     */
    private String localLastSlaveDBNameWithExt = "";
    private String localLastSlaveDBName = "";
    private int localLastSlaveDBVer = 0;
    private long localLastSlaveDBSize = 0;

    /**
     * The same four values for the control DB. Its version is copied from the slave's version.txt,
     * so slave and control always carry the same local version number.
     */
    private String localLastControlDBNameWithExt = "";
    private String localLastControlDBName = "";
    private int localLastControlDBVer = 0;
    private long localLastControlDBSize = 0;

    /**
     * Percentage shown for the DB phase, which runs from 0 to 50. It is a float so partial chunk
     * progress can be computed, and the cast to int when sending truncates it, e.g. 4.13 is shown
     * as "4%".
     */
    private float progressTotal = 0;

    /**
     * Return code of the last sendDataSyncForCommon call, shared by all steps. 0 means success; -2
     * is handled as a timeout that earns one retry of the version request.
     */
    private int result = 0;
    /**
     * Payload of the most recent reply. For the upload commands 0x0175, 0x0275 and 0x0375, a first
     * byte of 1 means the VCI accepted the step.
     */
    private byte[] data = null;

    /**
     * Holds both the plan chosen by checkDBUpdate and the stage being uploaded now.
     * doDBUploadingEnd moves FIRST_MASTER to SECOND_SLAVE and SECOND_SLAVE to THIRD_CONTROL, so
     * this value decides the file, path and progress range of every later step.
     */
    private CHECK_UPDATE_STATUS checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
    /**
     * ONLY_MASTER and ONLY_SLAVE upload one file and then go to the F/W check. FIRST_MASTER,
     * SECOND_SLAVE and THIRD_CONTROL form a chain, and entering it at any stage runs the rest of
     * it. The chain's progress ranges are 0–10, 10–30 and 30–50.
     */
    private enum CHECK_UPDATE_STATUS {
        NO_DB_UPDATE,
        ONLY_MASTER,
        ONLY_SLAVE,
        FIRST_MASTER,
        SECOND_SLAVE,
        THIRD_CONTROL
    }

    /**
     * Message codes handled by the handler: 1000 sends the next chunk, 2000 sends the closing
     * 0x0375 for the current file.
     */
    private static int UPLOADING_DOING = 1000;
    private static int UPLOADING_END = 2000;

    /**
     * Builds the instance on first use. The Context passed on that first call is kept and used for
     * every CommManager, Controller and path lookup afterwards; contexts passed on later calls are
     * ignored.
     */
    public static DBUpdate4BP getInstance(Context context) {
        if (dbUpdate == null) {
            dbUpdate = new DBUpdate4BP(context);
        }
        return dbUpdate;
    }

    /**
     * Starts with no plan (NO_DB_UPDATE) and both flags false. Local DB info and limits stay at
     * their defaults until checkDBUpdate loads them.
     */
    private DBUpdate4BP(Context context) {

        isDBUpdated = false;
        isReset = false;

        checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;

        this.context = context;
        dbUpdateParsing = new DBUpdateParsing();

    }
    public boolean isDBUpdated() {
        return isDBUpdated;
    }
    /**
     * Apart from the constructor and this setter, the flag is written only in checkDBUpdate and
     * doDBUploadingEnd.
     */
    public void setIsDBUpdated(boolean isDBUpdated) { this.isDBUpdated = isDBUpdated;    }
    public boolean isReset() {
        return isReset;
    }
    /**
     * Apart from the constructor and this setter, only checkDBUpdate writes isReset.
     */
    public void setIsReset(boolean isReset) {    this.isReset = isReset;   }

    /**
     * Return the bare slave and control names loaded by getLastLocalDBInfo. They stay empty until
     * that method has read the model folder's version file.
     */
    public String getSlaveDBFileName(){ return localLastSlaveDBName; }
    public String getControlDBFileName() { return localLastControlDBName; }

    /**
     * Compares local master and slave versions with the VCI's and returns 0 to 3: 1 when only the
     * local master is higher, 2 when only the local slave is higher, 3 when both are. Example:
     * local master 0x12 against VCI 0x10, with equal slaves, gives 1. The control DB is not
     * considered. Mixed cases, such as a lower local master with equal slaves, fall through to the
     * final 0.
     */
    public int getDBCheck() {
        // 1 : Upgrade Boot DB (Boot D/L)
        // 2 : Upgrade Slave DB (Module D/L)
        // 3 : Upgrade 2 DB
        if( ( localLastMasterDBVer == dbUpdateParsing.getMasterDBVer()) &&
                ( localLastSlaveDBVer == dbUpdateParsing.getSlaveDBVer())
        ){
            return 0;
        }else if(( localLastMasterDBVer > dbUpdateParsing.getMasterDBVer()) &&
                (localLastSlaveDBVer <= dbUpdateParsing.getSlaveDBVer())
        ){
            return 1;
        }else if(( localLastMasterDBVer <= dbUpdateParsing.getMasterDBVer()) &&
                ( localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer())
        ){
            return 2;
        }else if(( localLastMasterDBVer > dbUpdateParsing.getMasterDBVer()) &&
                ( localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer())
        ){
            return 3;
        }else{
            // exception
            return 0;
        }
    }

    /**
     * Bound to the main looper, so each chunk step, each end step and each notify runnable runs on
     * the main thread in posting order. Only the two message codes are acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOADING_DOING){
                doDBUploadingDoing();
            }else if (msg.what == UPLOADING_END){
                doDBUploadingEnd();
            }
        }
    };

    // request ID, handed on to the F/W update
    private String reqID = "";

    /**
     * Must be set before checkDBUpdate. The value is passed to FWUpdate4BP before each
     * checkFWUpdate call, and "RECOVERY_ALL_UPDATE" also forces the full FIRST_MASTER chain.
     */
    public void setReqID(String reqID){
        this.reqID = reqID;
    }

    // #1 Get App version / DB Version
    public String checkUpdateCore() {

        // 1. Get limit information from Server
        if (getServerLimitFileInfo() == false) {
            // Without a readable limit file, the answer is NORMAL_UPDATE, so checkDBUpdate plans
            // purely from version comparison.
            return "NORMAL_UPDATE";

        }// 2. App version & DB version List {1.0.0 , 123 (Server limit) }
        else {
            // 2.1 App version Check (Phone Local App Version)
            strLocalAppVer = ValidCheckHelper.getVersionName(context);  //strAppVer = "0.0.0"
            // Splits the version name on dots into at most three slots. Each slot is later parsed
            // as a decimal integer, so the name is expected in numeric major.minor.patch form, and
            // the limit string below is split the same way.
            String [] localVer = new String[3];
            StringTokenizer stLocalVer;
            int step = 0;

            stLocalVer = new StringTokenizer(strLocalAppVer, ".");
            while (stLocalVer.hasMoreElements()) {
                localVer[step] = stLocalVer.nextToken();
                step++;
            }

            String limitVer = limitAppVer; //limitAppVer = "0.0.0"
            String [] serverVer = new String[3];
            StringTokenizer stServerVer;
            step = 0;

            stServerVer = new StringTokenizer(limitVer, ".");
            while (stServerVer.hasMoreElements()) {
                serverVer[step] = stServerVer.nextToken();
                step++;
            }

            // Ends true only when the local version is at or above the limit, compared part by
            // part. Example: 2.3.1 against 2.3.0 reaches the patch test with 1 >= 0 and is true,
            // while 2.2.9 against 2.3.0 fails the minor test 2 >= 3 and stays false.
            boolean appVersionCheck = false;

            // a. PHONE Main version is up to date as compared to SERVER limits
            if(Integer.valueOf(localVer[0]) >= Integer.valueOf(serverVer[0])) {
                // b. PHONE Sub version is up to date as compared to SERVER limits
                if(Integer.valueOf(localVer[0]) > Integer.valueOf(serverVer[0])){
                    // A higher major version passes at once, whatever the minor and patch parts
                    // are.
                    appVersionCheck = true;
                }else if(Integer.parseInt(localVer[0]) == Integer.parseInt(serverVer[0])){
                    if(Integer.valueOf(localVer[1]) >= Integer.valueOf(serverVer[1])) {
                        // c. PHONE Sub sub version is up to date as compared to SERVER limits
                        if(Integer.valueOf(localVer[1]) > Integer.valueOf(serverVer[1])){
                            appVersionCheck = true;
                        }else if(Integer.parseInt(localVer[1])==Integer.parseInt(serverVer[1])) {
                            if (Integer.valueOf(localVer[2]) >= Integer.valueOf(serverVer[2])) {
                                if (Integer.valueOf(localVer[2]) > Integer.valueOf(serverVer[2])) {
                                    appVersionCheck = true;
                                } else {
                                    // An equal patch also passes, so a version exactly equal to
                                    // the limit is accepted.
                                    appVersionCheck = true;
                                }
                            }
                        }else{
                            appVersionCheck = false;
                        }
                    }
                }else{
                    appVersionCheck = false;
                }
            }else{
                appVersionCheck = false;
            }

            // 2.2 Master DB version Check ((VCI Local DB File name) (compare to (DB file)))
            int vciMaster = dbUpdateParsing.getMasterDBVer();  // VCI DB Master Version
            // The limit is written in hex, so "1A0" becomes 416 before it is compared with the VCI
            // master version.
            int limitMasterVersion =  Integer.parseInt(limitMasterDBVer, 16);

            // getLastLocalFWInfo is called first so the two module version getters hold values for
            // this comparison.
            FWUpdate4BP fwUpdate4BP =  FWUpdate4BP.getInstance(context);
            fwUpdate4BP.getLastLocalFWInfo();
            int vciFWModuleVer   = fwUpdate4BP.getVciModuleVer();
            int localFWModuleVer = fwUpdate4BP.getLocalModuleVer();

            // 3. Decide the update type
            //    a1. App version is older than the limit => NORMAL_UPDATE
            //    a2. VCI master DB is older than the limit and the VCI F/W module is older than the local one => ONLY_UPDATE_FW_MODULE
            //    a3, a4. otherwise => NORMAL_UPDATE

            if(appVersionCheck == false){   // #a1 version check
                // An app version below the limit returns NORMAL_UPDATE.
                LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] A1   ONLY_UPDATE_DB_SLAVE  ~~~");

                return "NORMAL_UPDATE";

            }else{  // #a2,a3 version check

                // ONLY_UPDATE_FW_MODULE needs all three conditions: the app at or above its limit,
                // the VCI master below the master limit, and the VCI F/W module older than the
                // local one. Example: limit 0x1A0, VCI master 0x190, VCI module 0x0102 against
                // local 0x0105. Any other combination returns NORMAL_UPDATE.
                if(appVersionCheck == true && vciMaster < limitMasterVersion){
                    if(vciFWModuleVer < localFWModuleVer) {
                        LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] A2   ONLY_UPDATE_FW_MODULE =>  vciFWModuleVer = " +
                                Integer.toHexString(vciFWModuleVer) + "(" + vciFWModuleVer + ") / localFWModuleVer = " + Integer.toHexString(localFWModuleVer) + "(" + localFWModuleVer + ")");

                        return "ONLY_UPDATE_FW_MODULE";

                    }else{
                        LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] A3   NORMAL_UPDATE =>  vciFWModuleVer = " +
                                        Integer.toHexString(vciFWModuleVer) + "(" + vciFWModuleVer + ") / localFWModuleVer = " + Integer.toHexString(localFWModuleVer) + "(" + localFWModuleVer + ")");

                        return "NORMAL_UPDATE";
                    }

                }else {

                    LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] A4   NORMAL_UPDATE  ~~~");
                    // A VCI master at or above the limit leaves the decision to the normal version
                    // comparison.
                    return "NORMAL_UPDATE";

                }
            }
        }
    }

    // #2 read a DB version
    public void readDBVersion() {

        //read Master Slave Control
        readModuleDBVersion();

        // Built even when readModuleDBVersion returned early. In that case it carries whatever
        // names and versions the parser held from an earlier read.
        DBVersion sendData = new DBVersion(dbUpdateParsing.getMasterDBName(),
                dbUpdateParsing.getMasterDBVer(),
                dbUpdateParsing.getSlaveDBName(),
                dbUpdateParsing.getSlaveDBVer(),
                dbUpdateParsing.getControlDBName(),
                dbUpdateParsing.getControlDBVer());

        CmdArgs dbVersionArgs = new CmdArgs();

        dbVersionArgs.setModelName(DBUpdate4BP.class.getName());
        dbVersionArgs.setResult(null);
        dbVersionArgs.setReqComm("READ_MODULE_DB_VERSION");
        dbVersionArgs.setParamObj(sendData);

        // Delivered directly on the calling thread, unlike the notify helpers, which post to the
        // main looper.
        Controller.getInstance(context).createEvent(dbVersionArgs);
    }

    /**
     * Same 0xF010 request, single retry and version-file save as the start of checkDBUpdate. It
     * stops there and leaves the local DB info, limits and upload plan untouched.
     */
    private void readModuleDBVersion() {
        byte[] sendDataB = PacketManager.makeSendPacket((short) 0xF010);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendDataB);

        if (result != 0) {  // Fail or Time Out
            // Only a -2 result gets one retry, after a 100 ms pause. Any other non-zero code, or a
            // failed retry, ends the read with the parser unchanged.
            if (result == -2) {
                //Time out
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. is Time Out !!! / result = " + result);

                // time delay , retry Command
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Thread.sleep  InterruptedException / e = " + e.toString() + " !!!");
                }
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. Retry => 0xF010 ~~~ ");
                sendDataB = PacketManager.makeSendPacket((short) 0xF010);
                result = CommManager.getInstance(context).sendDataSyncForCommon(sendDataB);
                if (result != 0) {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. Retry Timeout !!! / result = " + result);
                    return;
                } else {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. Retry Success OK ~~~");
                }
            } else {    // NG
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] return... Request DB Info to VCI. is fail !!! / result = " + result);
                return;
            }
        }

        // A null reply ends the read. The reply is then fetched again to extract the payload for
        // parsing.
        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] return... recvDataSyncForCommon() == null !!! ");
            return;
        }
        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

        if (data.length > 0) {

            // Fills the parser's names and versions. Everything after this, including
            // readDBVersion's event, reads them from there.
            dbUpdateParsing.getParsingDBInfoData(data);

            // save the VCI DB version to a file on the phone
            String dbVersionResult
                    = String.format("%X", dbUpdateParsing.getMasterDBVer())
                    +","+String.format("%X", dbUpdateParsing.getSlaveDBVer());

            LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] save File for db verion start  value = " + dbVersionResult);
            // Writes the master and slave versions as uppercase hex joined by a comma, e.g. 0x1A3
            // and 0x20 give "1A3,20".
            FileFolderHelper.saveDBVersion(
                    GlobalConstant.getDcsRootPath(context), dbVersionResult);

        } else {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] return... data.Length == 0 !!! ");
            return;
        }
    }

    // #3 Step No 1 ~3
    public void checkDBUpdate() {
        // Runs the whole DB decision: read the VCI versions, load local info and limits, pick a
        // plan, then either call the F/W check or start the first upload. Any failure while
        // reading the VCI versions returns with no event and leaves isDBUpdated and isReset as
        // they were.
        LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. start ~~~");
        byte[] sendDataB = PacketManager.makeSendPacket((short) 0xF010);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendDataB);

        if (result != 0) {  // Fail or Time Out
            // A -2 timeout gets one retry after 100 ms. Any other failure, or a failed retry, ends
            // the run before local info is read.
            if (result == -2) {
                //Time out
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. is Time Out !!! / result = " + result);

                // time delay , retry Command
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Thread.sleep  InterruptedException / e = " + e.toString() + " !!!");
                }
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. Retry => 0xF010 ~~~ ");
                sendDataB = PacketManager.makeSendPacket((short) 0xF010);
                result = CommManager.getInstance(context).sendDataSyncForCommon(sendDataB);
                if (result != 0) {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. Retry Timeout !!! / result = " + result);
                    return;
                } else {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Request DB Info to VCI. Retry Success OK ~~~");
                }
            } else {    // NG
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] return... Request DB Info to VCI. is fail !!! / result = " + result);
                return;
            }
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] return... recvDataSyncForCommon() == null !!! ");
            return;
        }
        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

        if (data.length > 0) {

            dbUpdateParsing.getParsingDBInfoData(data);

            // save the VCI DB version to a file on the phone
            String dbVersionResult
                    = String.format("%X", dbUpdateParsing.getMasterDBVer())
                    +","+String.format("%X", dbUpdateParsing.getSlaveDBVer());

            LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] save File for db verion start  value = " + dbVersionResult);
            // The save happens before the local info and limits are read, so the version file
            // reflects the VCI even when no upload follows. Below, the String named result holds
            // checkUpdateCore's answer and hides the int field of the same name within this block.
            FileFolderHelper.saveDBVersion(
                    GlobalConstant.getDcsRootPath(context), dbVersionResult);

            // Step 1 : to Read from phone local (Local DB version Information)
            getLastLocalDBInfo();

            // check against the server limit information
            String result = checkUpdateCore();

            ////////////////////////////////////////////////////////////////
            ////////////////////////////////////////////////////////////////

            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "Server App Ver (Version      ) : " +
                    "limitAppVer             = " + limitAppVer + " / " +
                    "limitMasterDBVer = " + limitMasterDBVer + "(" + Integer.parseInt(limitMasterDBVer, 16) + ")");
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "Local  App Ver (Version      ) : " +
                    "LocalAppVer             = " + strLocalAppVer + " / " +
                    "vciMaster = " + Integer.toHexString(dbUpdateParsing.getMasterDBVer()) + "(" + dbUpdateParsing.getMasterDBVer() + ")");
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "Device DB Info (Last MasterDB) : " +
                    "LastMasterDBNameWithVer = " + localLastMasterDBNameWithExt + " / " +
                    "LastMasterDBName = " + localLastMasterDBName + " / " +
                    "LastMasterDBVer = " + String.format("%04X", localLastMasterDBVer) + " / " +
                    "LastMasterDBSize = " + localLastMasterDBSize);
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "Device DB Info (Last Save  DB) : " +
                    "LastSlaveDBNameWithVer  = " + localLastSlaveDBNameWithExt + " / " +
                    "LastSlaveDBName  = " + localLastSlaveDBName + " / " +
                    "LastSlaveDBVer  = " + String.format("%04X", localLastSlaveDBVer) + " / " +
                    "LastSlaveDBSize  = " + localLastSlaveDBSize);
            LogHelper.getInstance().logError("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "Device DB Info (Last Control DB) : " +
                    "LastControlDBNameWithVer = " + localLastControlDBNameWithExt + " / " +
                    "LastControlDBName = " + localLastControlDBName + " / " +
                    "LastControlDBVer = " + String.format("%04X", localLastControlDBVer) + " / " +
                    "LastControlDBSize = " + localLastControlDBSize);
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "VCI    DB Info (Last MasterDB) : " +
                    "LastMasterDBNameWithVer = " + String.format("%04X", dbUpdateParsing.getMasterDBVer()) + " / " +
                    "LastMasterDBName = " + dbUpdateParsing.getMasterDBName());
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "VCI    DB Info (Last Save  DB) : " +
                    "LastSlaveDBNameWithVer  = " + String.format("%04X", dbUpdateParsing.getSlaveDBVer()) + " / " +
                    "LastSlaveDBName  = " + dbUpdateParsing.getSlaveDBName());
            LogHelper.getInstance().logError("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] " +
                    "VCI DB Info (Last Control DB) : " +
                    "LastControlDBNameWithVer = " + String.format("%04X", dbUpdateParsing.getControlDBVer()) + " / " +
                    "LastControlDBName = " + dbUpdateParsing.getControlDBName());
            // Display-only branch. When isShowDBFWVersion is set, the VCI and device master and
            // slave versions are sent as four-digit hex in a TEST_SHOW_DB_VERSION event; the plan
            // is not affected.
            if (GlobalConstant.isShowDBFWVersion) {

                String msg = "DB Ver : " +
                        "VCI Boot = " + String.format("%04X", dbUpdateParsing.getMasterDBVer()) + " / " +
                        "Modu = " + String.format("%04X", dbUpdateParsing.getSlaveDBVer()) +
                        " // " +
                        "Dev Boot = " + String.format("%04X", localLastMasterDBVer) + " / " +
                        "Modu = " + String.format("%04X", localLastSlaveDBVer);


                CmdArgs dbUpdateArgs = new CmdArgs();

                dbUpdateArgs.setModelName(DBUpdate4BP.class.getName());
                dbUpdateArgs.setResult(null);
                dbUpdateArgs.setReqComm("TEST_SHOW_DB_VERSION");
                dbUpdateArgs.setParamObj(msg);

                Controller.getInstance(context).createEvent(dbUpdateArgs.getModelName(),
                        dbUpdateArgs.getReqComm(),
                        dbUpdateArgs.getParamObj(),
                        dbUpdateArgs.getResult()
                );
            }

            ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

            // Last DB Information
            if (localLastMasterDBNameWithExt.length() == 0 || localLastMasterDBName.length() == 0 || localLastMasterDBVer == 0 || localLastMasterDBSize == 0 ||
                    localLastSlaveDBNameWithExt.length() == 0 || localLastSlaveDBName.length() == 0 || localLastSlaveDBVer == 0 || localLastSlaveDBSize == 0 ||
                    localLastControlDBNameWithExt.length() == 0 || localLastControlDBName.length() == 0 || localLastControlDBSize == 0
                    ) {

                // Reached when any local name is empty or any version or size is 0. The control
                // version is not tested. A missing .fin file reads as length 0 through File.length
                // and lands here. No DB is uploaded, and the F/W check runs with both flags false.
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] return... Local DB Info is empty !!!");
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                        "localLastMasterDBNameWithExt.length = " + localLastMasterDBNameWithExt.length() + " / " +
                        "localLastMasterDBName.length = " + localLastMasterDBName.length() + " / " +
                        "localLastMasterDBVer = " + localLastMasterDBVer + " / " +
                        "localLastMasterDBSize = " + localLastMasterDBSize);
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] " +
                        "localLastSlaveDBNameWithExt.length = " + localLastSlaveDBNameWithExt.length() + " / " +
                        "localLastSlaveDBName.length = " + localLastSlaveDBName.length() + " / " +
                        "localLastSlaveDBVer = " + localLastSlaveDBVer + " / " +
                        "localLastSlaveDBSize = " + localLastSlaveDBSize);
                LogHelper.getInstance().logError("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] " +
                        "localLastControlDBNameWithExt.length = " + localLastControlDBNameWithExt.length() + " / " +
                        "localLastControlDBName.length = " + localLastControlDBName.length() + " / " +
                        "localLastControlDBVer = " + localLastControlDBVer + " / " +
                        "localLastControlDBSize = " + localLastControlDBSize);

                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] ---------- Has no local DB. Check F/W Update ----------");

                isDBUpdated = false;
                isReset = false;

                // FWUpdate4BP takes over with the same request ID, and this class does nothing
                // more in this run.
                FWUpdate4BP fwUpdate4BP =  FWUpdate4BP.getInstance(context);
                fwUpdate4BP.setReqID(reqID);
                fwUpdate4BP.checkFWUpdate();
                return;
            }


            // A DB counts as needing an upload only when its local version is strictly higher than
            // the VCI's. An equal or lower local version leaves that DB alone.
            boolean isNeedUpdateMasterDB = false;
            boolean isNeedUpdateSlaveDB = false;
            boolean isNeedUpdateControlDB = false;


            if( localLastMasterDBVer > dbUpdateParsing.getMasterDBVer() ){
                isNeedUpdateMasterDB = true;
            }
            if( localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer() ){
                isNeedUpdateSlaveDB = true;
            }
            if( localLastControlDBVer > dbUpdateParsing.getControlDBVer() ){
                isNeedUpdateControlDB = true;
            }

            // Logged for tracing. The three flags are used only inside the NORMAL_UPDATE branch
            // below.
            String strMsg1 = "NeedMasterUpdate : " + isNeedUpdateMasterDB + ", NeedSlaveUpdate : " + isNeedUpdateSlaveDB + ", NeedControlUpdate : " + isNeedUpdateControlDB;
            LogHelper.getInstance().logDebug("upd_dev2",strMsg1);

            // Only NORMAL_UPDATE lets the version flags choose a plan. ONLY_UPDATE_FW_MODULE goes
            // to NO_DB_UPDATE, so just the F/W side runs unless a manual mode or recovery
            // overrides it below.
            if( result.equalsIgnoreCase("NORMAL_UPDATE") ){   // #a2,a3 version check

                // If the VCI's slave or control name differs from the local one (case ignored),
                // the plan starts at FIRST_MASTER when the master is newer and at SECOND_SLAVE
                // otherwise. SECOND_SLAVE then continues to THIRD_CONTROL, whatever the slave and
                // control flags say.
                if( (!dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName))
                    || (!dbUpdateParsing.getControlDBName().equalsIgnoreCase(localLastControlDBName)) ){

                    // FIRST_MASTER
                    if(isNeedUpdateMasterDB) {
                        LogHelper.getInstance().logDebug("upd_dev2","# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.FIRST_MASTER  ~~~");
                        checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
                    }
                    // SECOND_SLAVE
                    else{
                        LogHelper.getInstance().logDebug("upd_dev2","# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.SECOND_SLAVE  ~~~");
                        checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_SLAVE;
                    }
                }
                else {
                    // FIRST_MASTER
                    // SECOND_SLAVE
                    // THIRD_CONTROL
                    if (isNeedUpdateMasterDB) {
                        // With matching names, the three flags are mapped case by case. For
                        // example, master and control needed without slave gives FIRST_MASTER,
                        // which still runs the whole master, slave and control chain. Slave only
                        // gives ONLY_SLAVE, control only gives THIRD_CONTROL, and none gives
                        // NO_DB_UPDATE.
                        if (isNeedUpdateSlaveDB) {
                            if (isNeedUpdateControlDB) {
                                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.FIRST_MASTER  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
                            } else {
                                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.THIRD_CONTROL  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.THIRD_CONTROL;
                            }
                        } else {
                            if (isNeedUpdateControlDB) {
                                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.FIRST_MASTER  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
                            } else {
                                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.ONLY_MASTER  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MASTER;
                            }
                        }
                    } else {
                        if (isNeedUpdateSlaveDB) {
                            if (isNeedUpdateControlDB) {
                                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.SECOND_SLAVE  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_SLAVE;
                            } else {
                                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.ONLY_SLAVE  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_SLAVE;
                            }
                        } else {
                            if (isNeedUpdateControlDB) {
                                LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.THIRD_CONTROL  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.THIRD_CONTROL;
                            } else {
                                LogHelper.getInstance().logDebug("upd_dev2","# [DBUpdate4BP] [checkDBUpdate] CHECK_UPDATE_STATUS.NO_DB_UPDATE  ~~~");
                                checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
                            }
                        }
                    }
                }

            }
            else {  // F/W module update only
                LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] B5   CHECK_UPDATE_STATUS.NO_DB_UPDATE  ~~~");
                checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
            }


            ///////////////////////////////////////////////////////////////////////////////////////////
            //f / h / s 중 사용자가 선택한 옵션만 업데이트 될 수 있도록 한다
            //옵션이 없으면 필요한 것만 업데이트
            ///////////////////////////////////////////////////////////////////////////////////////////

            //펌웨어만 업데이트하고 싶은 경우
            if ((GlobalConstant.uploadFWMode > -1) && (GlobalConstant.uploadDBMode == -1) && (GlobalConstant.uploadHWMode == -1)) {
                // Manual selection replaces the computed plan only when exactly one of the F/W, DB
                // and HW modes is set, meaning above -1. An F/W-only or HW-only selection skips
                // the DB phase; combinations keep the computed plan.
                checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
            }

            //DB Slave / Master / Slave Master만 업데이트하고 싶은 경우
            if ((GlobalConstant.uploadFWMode == -1) && (GlobalConstant.uploadDBMode > -1) && (GlobalConstant.uploadHWMode == -1)) {
                // DB mode 0 uploads only the master, 1 only the slave, and 2 the full chain. Any
                // other value skips the DB phase.
                if(GlobalConstant.uploadDBMode == 0)     checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MASTER;
                else if(GlobalConstant.uploadDBMode == 1) checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_SLAVE;
                else if(GlobalConstant.uploadDBMode == 2) checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
                else   checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
            }

            //하드웨어만 업데이트를 원하는 경우
            if ((GlobalConstant.uploadFWMode == -1) && (GlobalConstant.uploadDBMode == -1) && (GlobalConstant.uploadHWMode > -1)) {
                checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
            }

            // Recovery mode (FW+DB All update)
            if(reqID.equalsIgnoreCase("RECOVERY_ALL_UPDATE")){
                // A recovery request overrides both the computed plan and any manual mode, and
                // always runs the full chain from the master.
                checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
            }

            //업데이트를 위한 progress bar 시작 위치 설정
            if (checkUpdateStatus == CHECK_UPDATE_STATUS.NO_DB_UPDATE) {
                // Each start value is where that plan's range begins on the DB bar: the full chain
                // at 0, SECOND_SLAVE at 10, ONLY_SLAVE and THIRD_CONTROL at 30, ONLY_MASTER at 40.
                // NO_DB_UPDATE jumps straight to 50.
                progressTotal = 50;
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER) {
                progressTotal = 40;
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE) {
                progressTotal = 30;
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
                progressTotal = 0;
            } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
                progressTotal = 10;
            }else if (checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL) {
                progressTotal = 30;
            }else{
                progressTotal = 0;
            }

            // refresh PercentageBar
            notifyPercentage(String.valueOf((int) progressTotal) + "%");

            // Nothing to upload: the DB phase counts as done and the F/W check starts at once with
            // the same request ID.
            if (checkUpdateStatus == CHECK_UPDATE_STATUS.NO_DB_UPDATE) {
                LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] Both(Device Local DB & VCI DB) All already have a recent version ~ ");
                isDBUpdated = true;
                isReset = false;

                FWUpdate4BP fwUpdate4BP =  FWUpdate4BP.getInstance(context);
                fwUpdate4BP.setReqID(reqID);
                fwUpdate4BP.checkFWUpdate();
                return;
            } else {

                // Set before the upload starts, so it stays true even if a later upload step
                // fails.
                isReset = true;

                LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] First DB (Master DB) progress = " + progressTotal + "/ [" + (int) progressTotal + "]");

                // In production test mode the percentage goes to the test display instead of the
                // START_FW_UPDATE event. reqDBUploadStart then runs right away on this same
                // thread.
                if (GlobalConstant.isProductionTestMode) {
                    //생산 테스트에서 업데이트 상황 동적 보여줌
                    notifyProductModeDisplay(String.valueOf((int) progressTotal) + "%");
                } else {
                    notifyUpdateState("START_FW_UPDATE", "SUCCESS");
                }

                // DB Upload Start
                reqDBUploadStart();
            }
        } else {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [checkDBUpdate] return... data.Length == 0 !!! ");
            return;
        }

    }

    /**
     * Sends the 0x0175 start request for the file that checkUpdateStatus points to, and moves on
     * to doDBUploadingInit on a positive reply. Every failure posts COMPLETED_FW/FAIL and calls
     * releaseDBUpload. It runs on checkDBUpdate's thread for the first file, and on the main
     * looper when doDBUploadingEnd chains to the next file.
     */
    private void reqDBUploadStart() {
        String sendFile = "";
        String sendFileNameWithExt = "";
        String sendFileName = "";
        int sendFileVer = 0;
        long sendFileSize = 0;

        // The master file lives in the MASTER folder. Slave and control files live in the vehicle
        // model folder given by getModelDBPath.
        if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
            LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [reqDBUploadStart] MASTER DB Uploading Ready = " + checkUpdateStatus);
            sendFileNameWithExt = localLastMasterDBNameWithExt;
            sendFileName = localLastMasterDBName;
            sendFileVer = localLastMasterDBVer;
            sendFileSize = localLastMasterDBSize;

            sendFile = GlobalConstant.getDbDirPath(context) + "/MASTER/" + sendFileNameWithExt;

        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
            LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [reqDBUploadStart] SLAVE DB Uploading Ready = " + checkUpdateStatus);
            sendFileNameWithExt = localLastSlaveDBNameWithExt;
            sendFileName = localLastSlaveDBName;
            sendFileVer = localLastSlaveDBVer;
            sendFileSize = localLastSlaveDBSize;

            sendFile = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + sendFileNameWithExt;
        }else if(checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL){
            LogHelper.getInstance().logDebug("upd_dev2", "# [DBUpdate4BP] [reqDBUploadStart] SLAVE DB Uploading Ready = " + checkUpdateStatus);
            sendFileNameWithExt = localLastControlDBNameWithExt;
            sendFileName = localLastControlDBName;
            sendFileVer = localLastControlDBVer;
            sendFileSize = localLastControlDBSize;

            sendFile = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + sendFileNameWithExt;
        } else {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [reqDBUploadStart] return... status error !!!");
            notifyUpdateState("COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        // The 14-byte header holds the first six bytes of the file name in 0–5, the size in 6–9,
        // the version in 10–11 and a checksum over the whole file in 12–13. The name must encode
        // to at least six bytes for this copy, and longer names are cut to six.
        byte[] sendInfo = new byte[14];

        byte[] sendFileName_byte = sendFileName.getBytes();
        System.arraycopy(sendFileName_byte, 0, sendInfo, 0, 6);

        // The size is narrowed to int before conversion, and four bytes of the helper's result
        // fill bytes 6–9.
        byte[] sendFileSize_byte = StructureConvertHelper.intToBytes((int) sendFileSize, 2);
        System.arraycopy(sendFileSize_byte, 0, sendInfo, 6, 4);

        // The version is narrowed to short, so only its low 16 bits are sent; 0x12345 would go out
        // as 0x2345.
        byte[] sendFileVer_byte = StructureConvertHelper.shortToBytes((short) sendFileVer, 2);
        sendInfo[10] = sendFileVer_byte[0];
        sendInfo[11] = sendFileVer_byte[1];

        // The checksum needs the whole file in memory, and a zero size sends a zero checksum. A
        // read error is only logged, and the header is still sent with the checksum of the buffer
        // as it stands.
        if (sendFileSize > 0) {
            byte[] sendFileData = new byte[(int) sendFileSize];

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(sendFile);
                fis.read(sendFileData, 0, (int) sendFileSize);
            } catch (IOException e) {
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [reqDBUploadStart] try ~ catch fis read error / IOException = " + e.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [reqDBUploadStart] try ~ catch fis close error / IOException = " + e.toString());
                    }
                }
            }
            byte[] sendFileCheckSum = StructureConvertHelper.shortToBytes(
                    PacketManager.getDataPacketCheckSum(sendFileData), 2);

            sendInfo[12] = sendFileCheckSum[0];
            sendInfo[13] = sendFileCheckSum[1];
        } else {
            sendInfo[12] = 0;
            sendInfo[13] = 0;
        }

        // Sent synchronously. A non-zero result ends the upload before any reply is read.
        byte[] requestByte = PacketManager.makeSendPacketWithData((short) 0x0175,
                sendInfo);
        result = CommManager.getInstance(context).sendDataSyncForCommon(requestByte);

        if (result != 0) {
            notifyUpdateState("COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        } else {
            // time delay for stabilization before reading the response
            try {
                // Waits one second before reading the start reply. When reached from
                // doDBUploadingEnd, this pause runs on the main looper.
                LogHelper.getInstance().logDebug("upd_dev2","Active Time-out(" + 1000 + "ms)" + " for stabilize, when performing FW Update");
                Thread.sleep(1000);
            } catch (Exception e) {
                LogHelper.getInstance().logError("upd_dev2","Error in Activating Time-out(" + 1000 + "ms)" + " for stablize ~ " + e.getMessage());
            }

            if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [reqDBUploadStart] recvDataSyncForCommon() == null !!!");
                notifyUpdateState("COMPLETED_FW", "FAIL");
                releaseDBUpload();
                return;
            }
            data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

            // A first payload byte of 1 means the VCI accepted the start. Any other value fails
            // the upload.
            if (data[0] == 1) {
                doDBUploadingInit();
            } else {
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [reqDBUploadStart] 0x0175 is NG(0x00) !!!");
                notifyUpdateState("COMPLETED_FW", "FAIL");
                releaseDBUpload();
                return;
            }
        }
    }

    /**
     * Per-file chunking state, reset by releaseDBUpload. Each 0x0275 packet carries a 2-byte
     * length followed by at most 124 data bytes.
     */
    final int DATA_HEADER_SIZE = 2;
    final int DATA_BUFFER_SIZE = 124;
    /**
     * Whole contents of the current file, read once by doDBUploadingInit and sliced by
     * doDBUploadingDoing.
     */
    byte[] readFileDataBuffer = null;
    byte[] tempBuffer = null;
    /**
     * Opened by doDBUploadingInit and left open until releaseDBUpload closes it.
     */
    FileInputStream fis = null;
    /**
     * startPos is the offset of the next byte to send; readedLength is the size of the chunk just
     * built.
     */
    int readedLength = 0, startPos = 0;

    /**
     * Length of the current file from File.length. Chunking ends once startPos reaches it.
     */
    long calculTotalSize = 0;

    /**
     * Opens the current file again, reads it whole into readFileDataBuffer and posts the first
     * chunk step. The path is chosen the same way as in reqDBUploadStart, so the data matches the
     * header the VCI just accepted.
     */
    private void doDBUploadingInit() {
        if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
            dbFileName = GlobalConstant.getDbDirPath(context) + "/MASTER/" +
                    localLastMasterDBNameWithExt;
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
            dbFileName = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" +
                    localLastSlaveDBNameWithExt;
        }else if(checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL){
            dbFileName = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" +
                    localLastControlDBNameWithExt;
        } else {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingInit] status error !!!");
            notifyUpdateState("COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }

        calculTotalSize = new File(dbFileName).length();
        // An empty or missing file returns here with no FAIL event and no release, so no further
        // step is posted.
        if (calculTotalSize == 0) {
            //error, file is missing or empty
            return;
        }

        // One read call is made for the whole length. A result of 0 or less returns without
        // posting a step or an event.
        try {
            //Instantiate the FileInputStream based on the file path provided
            fis = new FileInputStream(dbFileName);
            //Instantiate the buffer
            readFileDataBuffer = new byte[(int) calculTotalSize];
            //Read data from this file into the buffer
            if(fis.read(readFileDataBuffer, 0, (int) calculTotalSize)>0){
                //start sending the data in chunks
                handler.sendEmptyMessage(UPLOADING_DOING);
            }else{
                //error, no data!
                return;
            }

        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingInit] try ~ catch fis / FileNotFoundException = " + e.toString());
            notifyUpdateState("COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        } catch (IOException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingInit] try ~ catch fis / IOException = " + e.toString());
            notifyUpdateState("COMPLETED_FW", "FAIL");
            releaseDBUpload();
            return;
        }
    }


    /**
     * Sends one chunk per main-looper message and posts the next step only after the VCI
     * acknowledges, so chunks go one at a time and queued progress runnables run in between.
     * Example: a 300-byte file goes out as 124, 124 and 52 bytes, with startPos 124, 248 and 300,
     * and the third acknowledgement posts UPLOADING_END.
     */
    private void doDBUploadingDoing() {

        // The last chunk takes whatever remains. A remainder of exactly 124 bytes is sent as one
        // final full chunk.
        if ((calculTotalSize - startPos) <= DATA_BUFFER_SIZE) {
            readedLength = (int) calculTotalSize - startPos;
        } else {
            readedLength = DATA_BUFFER_SIZE;
        }

        tempBuffer = new byte[DATA_HEADER_SIZE + readedLength];

        // The chunk's data length, not counting the 2 header bytes, goes into the first two bytes
        // of the packet.
        byte[] dataPacketLenByte = StructureConvertHelper.shortToBytes((short) readedLength, 2);

        tempBuffer[0] = dataPacketLenByte[0];
        tempBuffer[1] = dataPacketLenByte[1];

        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);

        // startPos moves forward before the send. On failure it stays past the failed chunk until
        // releaseDBUpload resets it to 0.
        startPos = startPos + readedLength;

        byte[] sendByte = PacketManager.makeSendPacketWithData((short) 0x0275, tempBuffer);
        result = CommManager.getInstance(context).sendDataSyncForCommon(sendByte);

        if (result != 0) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingDoing] return... 0x0275 is response / result = " + result);
            notifyUpdateState("COMPLETED_FW", "FAIL");
            releaseDBUpload();
        } else {
            if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingDoing] recvDataSyncForCommon() == null !!!");
                notifyUpdateState("COMPLETED_FW", "FAIL");
                releaseDBUpload();
            }else {

                data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

                // Progress maps the fraction sent into the plan's range. Example: FIRST_MASTER
                // after 124 of 300 bytes gives 124/300*10 = 4.13, shown as 4%. The divisor is the
                // size recorded by getLastLocalDBInfo; it comes from File.length of the same path
                // as calculTotalSize.
                if (data[0] == 1) {

                    /*
                     * File Percentage Process
                     */
                    if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER) {
                        // 40 ~ 50
                        progressTotal = 40 + (((float) startPos / (float) localLastMasterDBSize) * 10);
                    } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
                        // 0 ~ 10
                        progressTotal = (((float) startPos / (float) localLastMasterDBSize) * 10);
                    } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE) {
                        // 30 ~ 50
                        progressTotal = 30 + (((float) startPos / (float) localLastSlaveDBSize) * 20);
                    } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
                        // 10 ~ 30
                        progressTotal = 10 + (((float) startPos / (float) localLastSlaveDBSize) * 20);
                    } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL) {
                        // 30 ~ 50
                        progressTotal = 30 + (((float) startPos / (float) localLastControlDBSize) * 20);
                    } else {
                        // Any other stage has no range here and ends the upload with a FAIL event.
                        notifyUpdateState("COMPLETED_FW", "FAIL");
                        releaseDBUpload();
                        return;
                    }

                    // Posted to the main looper, so it runs after this message returns and before
                    // the next chunk message that is posted below.
                    notifyPercentage(String.valueOf((int) progressTotal) + "%");

                    //생산 테스트에서 업데이트 상황 동적 보여줌
                    if (GlobalConstant.isProductionTestMode)
                        notifyProductModeDisplay(String.valueOf((int) progressTotal) + "%");

                    /*
                     * File Percentage Process End
                     */
                    if (calculTotalSize > startPos) {
                        // next chunk
                        handler.sendEmptyMessage(UPLOADING_DOING);
                    } else {
                        // all chunks sent
                        handler.sendEmptyMessage(UPLOADING_END);
                    }
                } else {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingDoing] DB Uploading Doing (0x0275) is Fail from VCI !!!");
                    notifyUpdateState("COMPLETED_FW", "FAIL");
                    releaseDBUpload();
                }
            }
        }
    }

    /**
     * Sends 0x0375 to close the current file. On acknowledgement it either ends the DB phase and
     * calls the F/W check, or moves checkUpdateStatus to the next stage and starts that file
     * through reqDBUploadStart.
     */
    private void doDBUploadingEnd() {
        byte[] sendByte = PacketManager.makeSendPacket((short) 0x0375);

        result = CommManager.getInstance(context).sendDataSyncForCommon(sendByte);
        if (result != 0) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingEnd] doDBUploadingEnd (0x0375) is fail / result = " + result);
            notifyUpdateState("COMPLETED_FW", "FAIL");
            releaseDBUpload();
        } else {
            if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
                LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [doDBUploadingEnd] recvDataSyncForCommon() == null !!!");
                isDBUpdated = false;
                notifyUpdateState("COMPLETED_FW", "FAIL");
                releaseDBUpload();
            } else {
                data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

                if (data[0] == 1) {
                    // Single-file plans end the DB phase at 50%, mark the DB as updated, and
                    // continue to the F/W check.
                    if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MASTER
                            || checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_SLAVE) {
                        progressTotal = 50;

                        String strMsg = "# [DBUpdate4BP] [doDBUploadingEnd] Last DB progress = " + progressTotal + "/ [" + (int) progressTotal + "]";
                        LogHelper.getInstance().logDebug("upd_dev1",strMsg);

                        //생산 테스트에서 업데이트 상황 동적 보여줌
                        if (GlobalConstant.isProductionTestMode)
                            notifyProductModeDisplay(String.valueOf((int) progressTotal) + "%");
                        else    notifyPercentage(String.valueOf((int) progressTotal) + "%");

                        // Release runs before the F/W check so the stream is closed and the
                        // counters are zero for any later run.
                        releaseDBUpload();
                        isDBUpdated = true;

                        FWUpdate4BP fwUpdate4BP =  FWUpdate4BP.getInstance(context);
                        fwUpdate4BP.setReqID(reqID);
                        fwUpdate4BP.checkFWUpdate();

                    } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
                        progressTotal = 10;

                        String strMsg = "# [DBUpdate4BP] [doDBUploadingEnd] FIRST_MASTER DB progress = " + progressTotal + "/ [" + (int) progressTotal + "]";
                        LogHelper.getInstance().logDebug("upd_dev3", strMsg);

                        //생산 테스트에서 업데이트 상황 동적 보여줌
                        if (GlobalConstant.isProductionTestMode)
                            notifyProductModeDisplay(String.valueOf((int) progressTotal) + "%");

                        else    notifyPercentage(String.valueOf((int) progressTotal) + "%");

                        // Release runs before the status advances and the next start, so the next
                        // file begins chunking at offset 0; the next reqDBUploadStart then picks
                        // the slave file and path.
                        releaseDBUpload();

                        // db upload start
                        checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_SLAVE;
                        LogHelper.getInstance().logDebug("upd_dev3", "# [DBUpdate4BP] [doDBUploadingEnd] SECOND_SLAVE DB Start ---");
                        // From here the whole next start exchange, including its one-second pause,
                        // runs inside this main-looper message.
                        reqDBUploadStart(); // SECOND Start

                    } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
                        progressTotal = 30;

                        String strMsg = "# [" + "doDBUploadingEnd" + "] SECOND_SLAVE progress = " + progressTotal + "/ [" + (int) progressTotal + "]";
                        LogHelper.getInstance().logDebug("upd_dev3", strMsg);

                        //생산 테스트에서 업데이트 상황 동적 보여줌
                        if (GlobalConstant.isProductionTestMode)
                            notifyProductModeDisplay(String.valueOf((int) progressTotal) + "%");
                        else    notifyPercentage(String.valueOf((int) progressTotal) + "%");

                        releaseDBUpload();

                        // db upload start
                        checkUpdateStatus = CHECK_UPDATE_STATUS.THIRD_CONTROL;
                        // After the slave, the chain always continues with the control file,
                        // whether or not the control version needed an update.
                        reqDBUploadStart(); // Third Start
                    } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL) {
                        // The control file is the last stage of every chain, so finishing it ends
                        // the DB phase at 50% and starts the F/W check.
                        progressTotal = 50;

                        String strMsg = "# [" + "doDBUploadingEnd" + "] THIRD_CONTROL progress = " + progressTotal + "/ [" + (int) progressTotal + "]";
                        LogHelper.getInstance().logDebug("upd_dev3", strMsg);

                        //생산 테스트에서 업데이트 상황 동적 보여줌
                        if (GlobalConstant.isProductionTestMode)
                            notifyProductModeDisplay(String.valueOf((int) progressTotal) + "%");
                        else    notifyPercentage(String.valueOf((int) progressTotal) + "%");

                        releaseDBUpload();
                        isDBUpdated = true;

                        FWUpdate4BP fwUpdate4BP =  FWUpdate4BP.getInstance(context);
                        fwUpdate4BP.setReqID(reqID);
                        fwUpdate4BP.checkFWUpdate();

                    } else {
                        LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingEnd] status error !!!");
                        notifyUpdateState("COMPLETED_FW", "FAIL");
                        releaseDBUpload();
                    }
                } else {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [doDBUploadingEnd] DB Uploading End (0x0375) is Fail from VCI !!!");
                    isDBUpdated = false;
                    notifyUpdateState("COMPLETED_FW", "FAIL");
                    releaseDBUpload();
                }
            }
        }
    }

    /**
     * Sends 0x0475 without waiting for a reply. The reconnect is posted to the main looper 3 s
     * later, without holding that thread meanwhile.
     */
    public void doDBUploadingReset() {
        LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [doDBUploadingReset] request Reset start --- ");
        byte[] sendData = PacketManager.makeSendPacket((short) 0x0475);

        CommManager.getInstance(context).sendDataForCommon(sendData,null);

        // The disconnect and automatic reconnect run on the main looper once the 3000 ms delay has
        // passed. isReset is neither read nor cleared here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [doDBUploadingReset] do doDBUploadingReset ~~~");

                CommManager.getInstance(context).disConnectAndAgainAutoConnect();

            }
        }, 3000);
    }

    /**
     * Closes the stream and rewinds the chunk counters. fis and readFileDataBuffer keep their
     * references until the next doDBUploadingInit replaces them, and closing an already closed
     * FileInputStream has no effect, so release can be called again without harm.
     */
    private void releaseDBUpload() {
        LogHelper.getInstance().logDebug("upd_dev1", "# [DBUpdate4BP] [releaseDBUpload] done - releaseDBUpload.");
        try {
            if (fis != null) {
                fis.close();
            }

        } catch (Exception e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [releaseDBUpload] try ~ catch fis close error / Exception = " + e.toString());
        }
        startPos = 0;
        readedLength = 0;
        calculTotalSize = 0;
    }


    // last current info
    private void getLastLocalDBInfo() {
        // Loads local DB info from two version.txt files, each holding a hexadecimal version on
        // its first line; "1A3", for example, gives 419. The master file fills the master fields,
        // and the model folder's file fills both slave and control. Each block fails on its own:
        // the error is logged and that block's fields keep their previous values.
        BufferedReader reader = null;
        String fileVer = "";
        int fileVerInt;

        // MASTER DB Info
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(GlobalConstant.getDbDirPath(context) + "/MASTER/" + "version.txt")));

            // do read line by line
            String line;

            if ((line = reader.readLine()) != null) {
                fileVer = line;
                // A line that is not valid hex throws NumberFormatException. It is caught below,
                // leaving the master fields unchanged.
                fileVerInt = Integer.parseInt(fileVer, 16);

                localLastMasterDBNameWithExt = "MASTER" + ".fin";
                localLastMasterDBName = "MASTER";
                localLastMasterDBVer = fileVerInt;
                // File.length returns 0 for a missing file, which checkDBUpdate treats as missing
                // local DB info.
                localLastMasterDBSize = new File(GlobalConstant.getDbDirPath(context) + "/MASTER/" +
                        localLastMasterDBNameWithExt).length();
            } else {
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Master file Read is Error  /  fileVer is null !!!");
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Master try ~ catch reader error / FileNotFoundException = " + e.toString());
        } catch (IOException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Master try ~ catch reader error / IOException = " + e.toString());
        } catch (NumberFormatException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Master try ~ catch reader error / NumberFormatException = " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Master try ~ catch reader close error / IOException = " + e.toString());
                }
            }
        }

        // Slave DB Info
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + "version.txt")));
            // do read line by line
            String line;

            if ((line = reader.readLine()) != null) {
                fileVer = line;
                fileVerInt = Integer.parseInt(fileVer, 16);

                localLastSlaveDBNameWithExt = GlobalConstant.vehicleInfo.get_strScanDB() + ".fin";
                localLastSlaveDBName = GlobalConstant.vehicleInfo.get_strScanDB();
                localLastSlaveDBVer = fileVerInt;
                localLastSlaveDBSize = new File(GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" +
                        localLastSlaveDBNameWithExt).length();

                localLastControlDBNameWithExt = GlobalConstant.vehicleInfo.get_strControlDB() + ".fin";
                localLastControlDBName = GlobalConstant.vehicleInfo.get_strControlDB();
                // The control DB reuses the slave's version line, since the model folder has only
                // one version.txt.
                localLastControlDBVer = fileVerInt;
                localLastControlDBSize = new File(GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" +
                        localLastControlDBNameWithExt).length();

            } else {
                LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Slave file Read is Error  /  fileVer is null !!!");
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Slave try ~ catch reader error / FileNotFoundException = " + e.toString());
        } catch (IOException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Slave try ~ catch reader error / IOException = " + e.toString());
        } catch (Exception e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Slave try ~ catch reader error / Exception = " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getLastLocalDBInfo] Slave try ~ catch reader close error / IOException = " + e.toString());
                }
            }
        }
    }

    public boolean getServerLimitFileInfo(){

        // Returns false at once when the limit file is absent, leaving the limits at their
        // previous values.
        boolean isLimitFileExist = FileFolderHelper.isExist(GlobalConstant.getLtDirPath(context)+"/limit_android_version.txt");

        if(isLimitFileExist == false){
            LogHelper.getInstance().logDebug("upd_dev1", "[DBUpdate4BP] [getServerLimitFileInfo] File is not found !!!");
            return false;
        }

        BufferedReader reader = null;
        String line;

        // Limit file read
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(GlobalConstant.getLtDirPath(context)+"/limit_android_version.txt")));

            // do read line by line
            int idx = 0;

            // Takes the second comma-separated field of each line. The first line sets limitAppVer
            // and each later line overwrites limitMasterDBVer, so the last line wins: "x,2.3.0"
            // then "y,1A0" gives limits 2.3.0 and 1A0. A line without a comma, including an empty
            // one, has no second field; it throws and the method returns false, with earlier lines
            // already applied.
            while ((line = reader.readLine()) != null) {
                String[] versionInfo = line.split(",");
                if(versionInfo != null && versionInfo.length > 0){
                    if(idx == 0) {
                        limitAppVer = versionInfo[1];
                    }
                    else {
                        limitMasterDBVer = versionInfo[1];
                    }
                    idx++;
                }
            }

        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getServerLimitFileInfo] Master try ~ catch reader error / FileNotFoundException = " + e.toString());
            return false;
        } catch (IOException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getServerLimitFileInfo] Master try ~ catch reader error / IOException = " + e.toString());
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getServerLimitFileInfo] Master try ~ catch reader error / ArrayIndexOutOfBoundsException = " + e.toString());
            return false;
        } catch (Exception e) {
            LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getServerLimitFileInfo] Master try ~ catch reader error / Exception = " + e.toString());
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("upd_dev1", "# [DBUpdate4BP] [getServerLimitFileInfo] Master try ~ catch reader close error / IOException = " + e.toString());
                }
            }
        }

        return true;
    }


    /**
     * Posts to the main looper, so the event is created on the main thread after any chunk
     * messages and runnables already queued. The model name identifies this class, unlike the two
     * helpers below.
     */
    private void notifyUpdateState(final String reqComm, final String data) {

        //ui 메인 쓰레드에서 실행해야 함.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs dbUpdateArgs = new CmdArgs();

                dbUpdateArgs.setModelName(DBUpdate4BP.class.getName());
                dbUpdateArgs.setResult(null);
                dbUpdateArgs.setReqComm(reqComm);
                dbUpdateArgs.setParamObj(data);

                Controller.getInstance(context).createEvent(
                        dbUpdateArgs.getModelName(),
                        dbUpdateArgs.getReqComm(),
                        dbUpdateArgs.getParamObj(),
                        dbUpdateArgs.getResult()
                );
            }
        });

    }

    /**
     * Sends the percentage as a PRODUCTMODE_COMMANDRESPONSE_DISPLAY event with no model name,
     * posted to the main looper like the other notify helpers.
     */
    private void notifyProductModeDisplay(final String percent) {

        /*
            생산 테스트 시에 F/W DB Upload 퍼센트를 보여줌
            Controller로 퍼센트값 전달한다.
        */

        //ui 메인 쓰레드에서 실행해야 함.
        handler.post(new Runnable() {
            @Override
            public void run() {

                CmdArgs productModeArgs = new CmdArgs();

                productModeArgs.setModelName(null);
                productModeArgs.setResult(null);
                productModeArgs.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY");
                String reslutMsg = "Result : DB Upload (Device -> VCI)" +
                        "   Percent = " + percent;
                productModeArgs.setParamObj(reslutMsg);

                Controller.getInstance(context).createEvent(productModeArgs.getModelName(),
                        productModeArgs.getReqComm(),
                        productModeArgs.getParamObj(),
                        productModeArgs.getResult()
                );
            }
        });
    }

    /**
     * Sends the percentage string, such as "30%", as a SHOW_UPDATING_STATUS event with no model
     * name, created on the main thread.
     */
    private void notifyPercentage(final String per){

        //ui 메인 쓰레드에서 실행해야 함.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs fwUpdateProgressArgs = new CmdArgs();

                fwUpdateProgressArgs.setModelName(null);
                fwUpdateProgressArgs.setResult(null);
                fwUpdateProgressArgs.setReqComm("SHOW_UPDATING_STATUS");
                fwUpdateProgressArgs.setParamObj(per);

                Controller.getInstance(context).createEvent(fwUpdateProgressArgs.getModelName(),
                        fwUpdateProgressArgs.getReqComm(),
                        fwUpdateProgressArgs.getParamObj(),
                        fwUpdateProgressArgs.getResult()
                );
            }
        });


    }

}
