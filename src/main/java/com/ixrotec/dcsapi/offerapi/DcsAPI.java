/*
 * Gives an Android app one entry point to a vehicle-interface library. Setters copy app settings
 * into static fields of GlobalConstant, SimulConfig and PacketManager, and reqComm takes a command
 * name plus an optional argument and hands it to a model class through Controller.create, on a new
 * background thread for each call. Before most commands, reqComm runs a fixed gate: VCI
 * certification, a check of reset flags on update singletons chosen by premium service and BLE
 * type, and an optional auto-update. Results come back through onControllerResultUpdate and are
 * reposted to the main thread for the app's IDcsResultCallBack. reqComm reads
 * GlobalConstant.vehicleInfo, so setVehicleInfo should run before commands that depend on the
 * premium flag.
 */
package com.ixrotec.dcsapi.offerapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.ErrorInfo;
import com.ixrotec.dcsapi.core.IControllerResultCallBack;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.ErrorManager;
import com.ixrotec.dcsapi.manager.IBLEManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.DiagnosisDBParsing;
import com.ixrotec.dcsapi.model.diagnosis.DiagnosisModel;
import com.ixrotec.dcsapi.model.drivegauge.DriveGaugeModel;
import com.ixrotec.dcsapi.model.drivegauge.UnitInfo;
import com.ixrotec.dcsapi.model.remote.remote4BP.RemoteModel4BP;
import com.ixrotec.dcsapi.model.remote.remote4BP.RemoteModel4BP2;
import com.ixrotec.dcsapi.model.remote.remote4P.RemoteModel;
import com.ixrotec.dcsapi.model.system.DBUpdate;
import com.ixrotec.dcsapi.model.system.DBUpdateForPremium;
import com.ixrotec.dcsapi.model.system.FWUpdate;
import com.ixrotec.dcsapi.model.system.FWUpdateForPremium;
import com.ixrotec.dcsapi.model.system.HWUpdate;
import com.ixrotec.dcsapi.model.system.HWUpdateForPremium;
import com.ixrotec.dcsapi.model.system.SystemCenter;
import com.ixrotec.dcsapi.model.system.SystemModel;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.model.system.update4BP.DBUpdate4BP;
import com.ixrotec.dcsapi.model.system.update4BP.FWUpdate4BP;
import com.ixrotec.dcsapi.model.system.update4BP.HWUpdate4BP;
import com.ixrotec.dcsapi.model.update.FwModel;
import com.ixrotec.dcsapi.model.update.UpdateModel;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.model.vehicle.SysInfo;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.model.vehicle.VehicleModel;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;
import com.ixrotec.dcsapi.offerapi.type.ProtocolVersion;
import com.ixrotec.dcsapi.offerapi.type.UserType;
import com.ixrotec.dcsapi.simulation.SimulConfig;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * Implements IControllerResultCallBack so the constructor can register the instance as the
 * Controller's delegate. Every result produced by the models that reqComm and runCommand start
 * returns through that delegate.
 */
public class DcsAPI implements IControllerResultCallBack {

    private static final String TAG = "[DcsAPI] ";

    /**
     * Holds the instance that getInstance hands out. The constructor is public, and each
     * constructed object registers itself as the Controller delegate, so results go to whichever
     * instance was constructed last.
     */
    private static DcsAPI dcsAPI = null;

    /**
     * The context from the first call is kept for the life of the singleton. Later calls return
     * the same object and ignore their pContext argument.
     */
    public static DcsAPI getInstance(Context pContext) {
        if (dcsAPI == null) {
            dcsAPI = new DcsAPI(pContext);
        }
        return dcsAPI;
    }

    /**
     * Every singleton lookup (Controller, VciCertification, the update classes, BLEManager) and
     * every path query in this class goes through this context.
     */
    private Context context = null;
    /**
     * Registers as delegate before initDcsFilePath runs. By the time construction finishes, result
     * delivery is wired and the global root paths are set, so reqComm can be used straight away.
     */
    public DcsAPI(Context pContext) {
        context = pContext;
        Controller.getInstance(context).setControllerDelegate(this);

        initDcsFilePath();
    }

    /**
     * Builds the library root from GlobalConstant.getDcsRootPath and adds "/dvci" only when the
     * substring "dvci" appears nowhere in it. For example, "/data/app/dcs" becomes
     * "/data/app/dcs/dvci", while "/data/app/dvci" is kept as it is. The check is a plain
     * substring test, so a root that contains "dvci" anywhere, even inside another folder name, is
     * also left unchanged.
     */
    public void initDcsFilePath() {
        String packageName = context.getPackageName();
        LogHelper.getInstance().logDebug("dcsMain", "App Package Name: " + packageName);
        String path =  GlobalConstant.getDcsRootPath(context);
        // Calls getDcsRootPath a second time rather than reusing path. The result is the first
        // value with "/dvci" appended, provided the getter returns the same value on both calls.
        if(!path.contains("dvci"))
            path = GlobalConstant.getDcsRootPath(context) + "/dvci";
        LogHelper.getInstance().logInfo("dcsMain", "set dcs dvci root : "+ path);
        setDcsDVCIRootPath(path);

    }

    /**
     * Writes rootPath into GlobalConstant.EXT_SDCARD_ROOT, then logs the DB, FW, HW, LT and
     * variant firmware directories as the GlobalConstant getters report them after that
     * assignment. None of the logging changes state; the assignments here and to SimulConfig are
     * the only effects.
     */
    public void setDcsDVCIRootPath(String rootPath) {
        GlobalConstant.EXT_SDCARD_ROOT = rootPath;
        LogHelper.getInstance().logDebug("dcsMain", "EXT_SDCARD_ROOT: " + GlobalConstant.EXT_SDCARD_ROOT);

        LogHelper.getInstance().logDebug("dcsMain", "DB_DIR_PATH: " + GlobalConstant.getDbDirPath(context));
        LogHelper.getInstance().logDebug("dcsMain", "FW_DIR_PATH: " + GlobalConstant.getFwDirPath(context));
        LogHelper.getInstance().logDebug("dcsMain", "HW_DIR_PATH: " + GlobalConstant.getHwDirPath(context));
        LogHelper.getInstance().logDebug("dcsMain", "LT_DIR_PATH: " + GlobalConstant.getLtDirPath(context));

        LogHelper.getInstance().logDebug("dcsFlow", "PREMIUM_FW_DIR_PATH: " + GlobalConstant.getPremiumFwDirPath(context));

        LogHelper.getInstance().logDebug("dcsFlow", "BASIC_PLUS_DEFAULT_FW_DIR_PATH: " + GlobalConstant.getBasicPlusDefaultFwDirPath(context));
        LogHelper.getInstance().logDebug("dcsFlow", "BASIC_PLUS_DEFAULT_LITE_FW_DIR_PATH: " + GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context));
        LogHelper.getInstance().logDebug("dcsFlow", "BASIC_PLUS_PREMIUM_FW_DIR_PATH: " + GlobalConstant.getBasicPlusPremiumFwDirPath(context));
        LogHelper.getInstance().logDebug("dcsFlow", "BASIC_PLUS_PREMIUM_LITE_FW_DIR_PATH: " + GlobalConstant.getBasicPlusPremiumLiteFwDirPath(context));

        LogHelper.getInstance().logDebug("dcsFlow", "BASIC_PLUS_ALL_HW_PATH: " + GlobalConstant.getBasicPlusAllHwPath(context));

        LogHelper.getInstance().logDebug("dcsFlow", "ALL_DEFAULT_CANFD_DIR_PATH: " + GlobalConstant.getAllDefaultCanfdDirPath(context));

        // The simulator root is taken from getDcsRootPath again, not from rootPath. With a root of
        // "/r" and rootPath "/r/dvci", SimulConfig points at "/r" while EXT_SDCARD_ROOT is
        // "/r/dvci". The config directory is set equal to that same root.
        SimulConfig.EXT_SDCARD_ROOT = GlobalConstant.getDcsRootPath(context);
        SimulConfig.CONFIG_DIR_PATH = SimulConfig.EXT_SDCARD_ROOT;
        LogHelper.getInstance().logDebug("dcsMain", "SimulConfig.EXT_SDCARD_ROOT: " + SimulConfig.EXT_SDCARD_ROOT);
        LogHelper.getInstance().logDebug("dcsMain", "SimulConfig.CONFIG_DIR_PATH: " + SimulConfig.CONFIG_DIR_PATH);

    }

    /**
     * Stores the token globally with no checks. Any later code that reads USER_ACCESS_TOKEN sees
     * the last value set, including null.
     */
    public void setUserAccessToken(String pValue) {
        GlobalConstant.USER_ACCESS_TOKEN = pValue;
    }

    /**
     * pValue.name() runs before the assignment, so a null argument throws NullPointerException and
     * USER_TYPE keeps its previous value. runCommand reads USER_TYPE to pick the remote model for
     * DOOR_LOCK and DOOR_UNLOCK.
     */
    public void setUserType(UserType pValue) {
        LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [setUserType] User type is " + pValue.name());
        GlobalConstant.USER_TYPE = pValue;
    }

    /**
     * Appends a fixed endpoint path to the given base. A base of "base" gives
     * "base/mobile/common/insertVehicleControlHistory.kgss"; a base that already ends in "/" gives
     * a doubled slash.
     */
    public void setRCBaseUrl(String pValue) {
        GlobalConstant.RC_BASE_URL = pValue + "/mobile/common/insertVehicleControlHistory.kgss";
    }

    /**
     * Loads the simulator configuration. Calling it after construction means
     * SimulConfig.EXT_SDCARD_ROOT and CONFIG_DIR_PATH have already been assigned in
     * setDcsDVCIRootPath when load runs.
     */
    public void initDcsApi() {
        LogHelper.getInstance().logError("dcsMain", "# [DcsAPI] [initDcsApi] Library Version = Lib - 2.0.0");
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [initDcsApi] initDcsApi Start ~~~");

        SimulConfig.load();
    }

    /**
     * Clears the FCS flags, the malfunction count and VCI certification, so the next reqComm that
     * reaches the gate runs VCI_CERTIFICATION again. It resets the DB and FW "updated" flags of
     * only one update family, chosen the same way reqComm chooses it. For that family it does not
     * touch the HW flag, and on UpdateUtils it leaves the CAN FD flag as it is.
     */
    public void releaseDcsApi() {
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [releaseDcsApi] VCI & DB & FW Relase ~~~ ");
        GlobalConstant.isMilFCS = false;
        GlobalConstant.isAutoFCS = false;
        GlobalConstant.malFunction = 0;

        VciCertification.getInstance(context).setIsDcsVciCertification(false);

        // The family is chosen from the premium flag as it stands now. If setVehicleInfo later
        // changes that flag, the other family's flags keep whatever values they had.
        if (GlobalConstant.vehicleInfo.get_isPremiumService()) {
            DBUpdateForPremium.getInstance(context).setIsDBUpdated(false);
            FWUpdateForPremium.getInstance(context).setIsFWUpdated(false);
        } else {
            // A case-insensitive match on "DIALOG" selects the DBUpdate/FWUpdate pair. Any other
            // BLE type string selects the 4BP pair.
            if (BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG")) {
                DBUpdate.getInstance(context).setIsDBUpdated(false);
                FWUpdate.getInstance(context).setIsFWUpdated(false);
            } else {
                DBUpdate4BP.getInstance(context).setIsDBUpdated(false);
                FWUpdate4BP.getInstance(context).setIsFWUpdated(false);
            }
        }

        UpdateUtils.getInstance().setDBUpdated(false);
        UpdateUtils.getInstance().setFWUpdated(false);
        UpdateUtils.getInstance().setHWUdpated(false);
    }

    /**
     * Written by setDcsResultCallBack on the caller's thread and read on the main thread inside
     * the runnable posted by onControllerResultUpdate.
     */
    private IDcsResultCallBack iDcsResultCallBack = null;

    /**
     * Passing null is allowed and detaches the app. After that, onControllerResultUpdate only logs
     * each result and drops it.
     */
    public void setDcsResultCallBack(IDcsResultCallBack pCallBack) {
        LogHelper.getInstance().logError("dcsFlow", "---------- DcsResultCallBack is null : " + (pCallBack == null));
        iDcsResultCallBack = pCallBack;
    }


    /**
     * When set, it is notified at the start of every reqComm worker thread, before any
     * certification or routing work begins.
     */
    private ModuleSleepCallback moduleSleepCallback = null;

    public void setModuleSleepCallback(ModuleSleepCallback _moduleSleepCallback) {
        this.moduleSleepCallback = _moduleSleepCallback;
    }

    private Object reqCommSyncObj = new Object();
    private IBLEManager iBLEManager = null;
    /**
     * Bound to the main looper, so the runnables posted in onControllerResultUpdate run on the UI
     * thread even though the results come from reqComm's worker threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns at once. All work runs on a new thread started for this call, so two quick calls can
     * run at the same time with no set order between them. Command names are matched with
     * equalsIgnoreCase. The steps run in this order: direct system commands, a module-type event,
     * recovery commands, the certification and reset gate, commands that need no DB, the
     * auto-update check, and finally runCommand for everything else.
     */
    public void reqComm(String pReqCommand, Object pObj) {

        LogHelper.getInstance().logDebug("dcsRequest", TAG + "[reqComm] : "+pReqCommand);

        new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().logDebug("dcsFlow", TAG + "[reqComm] run");

                // The sleep callback fires for every command, including the four that return just
                // below.
                if (moduleSleepCallback != null) {
                    moduleSleepCallback.onCommandStatusCallback();
                }

                LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] >>> UI Request CMD (Function ID) = " + pReqCommand);
                LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> isDcsVciCertification()       = " + VciCertification.getInstance(context).isDcsVciCertification());

                // These branches only log the reset flags. The decision itself is made further
                // down with the same getInstance calls.
                if (GlobalConstant.vehicleInfo.get_isPremiumService()) {
                    LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> DBUpdateForPremium isReset()            = " + DBUpdateForPremium.getInstance(context).isReset());
                } else {
                    if (BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG")) {
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> DBUpdate isReset()            = " + DBUpdate.getInstance(context).isReset());
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> FWUpdate isReset()            = " + FWUpdate.getInstance(context).isReset());
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> HWUpdate isReset()            = " + HWUpdate.getInstance(context).isReset());
                    } else {
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> DBUpdate4BP isReset()            = " + DBUpdate4BP.getInstance(context).isReset());
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> FWUpdate4BP isReset()            = " + FWUpdate4BP.getInstance(context).isReset());
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] -> HWUpdate4BP isReset()            = " + HWUpdate4BP.getInstance(context).isReset());
                    }
                }

                // These four commands go straight to SystemModel with the caller's argument. They
                // skip the GET_MODULE_TYPE event, the certification gate and the auto-update.
                if (pReqCommand.equalsIgnoreCase("SET_HW_ENABLE")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                    return;
                } else if (pReqCommand.equalsIgnoreCase("TEST_SHOW_FW_VERSION")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                    return;
                } else if (pReqCommand.equalsIgnoreCase("TEST_SHOW_DB_VERSION")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                    return;
                } else if (pReqCommand.equalsIgnoreCase("VCI_CERTIFICATION")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                    return;
                }

                LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [action] module, get module type");
                // Every command that gets past the first group sends a GET_MODULE_TYPE event
                // before it is routed. The value is null when GlobalConstant.moudleType matches
                // none of the known codes.
                sendToUI(getClass().getName(), "GET_MODULE_TYPE", getModuleType());

                // Recovery commands run after the module-type event but skip the certification
                // gate. RECOVERY_ALL_UPDATE requests certification with "auto" first, then the
                // update-model step, then the system-model step, in that order.
                if (pReqCommand.equalsIgnoreCase("RECOVERY_VERSION_CHECK")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                    return;
                } else if (pReqCommand.equalsIgnoreCase("RECOVERY_ALL_UPDATE")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), "VCI_CERTIFICATION", "auto", null);
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                    return;
                }

                // Becomes 1 if any of the DB, FW or HW reset flags of the chosen family is set,
                // and stays 0 when none is. For example, a non-premium module on a DIALOG BLE type
                // with only HWUpdate.isReset() true gives 1.
                int updateState = 0;

                if (GlobalConstant.vehicleInfo.get_isPremiumService()) {
                    updateState = (
                            !DBUpdateForPremium.getInstance(context).isReset()
                                    && !FWUpdateForPremium.getInstance(context).isReset()
                                    && !HWUpdateForPremium.getInstance(context).isReset()
                    ) ?
                            0 /* None reset */
                            : 1; /* At least one reset */
                } else {
                    if (BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG")) {
                        updateState = (
                                !DBUpdate.getInstance(context).isReset()
                                        && !FWUpdate.getInstance(context).isReset()
                                        && !HWUpdate.getInstance(context).isReset()
                        ) ?
                                0 /* None reset */
                                : 1; /* At least one reset */
                    } else {
                        updateState = (
                                !DBUpdate4BP.getInstance(context).isReset()
                                        && !FWUpdate4BP.getInstance(context).isReset()
                                        && !HWUpdate4BP.getInstance(context).isReset()
                        ) ?
                                /* None reset */
                                0 : 1; /* At least one reset */
                    }
                }

                // Condition #1 : VCI not certified or an update was reset
                LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [reqComm] 1. VCI Certification.");
                // The gate is entered when the VCI is not certified or some reset flag is set. If
                // the VCI is certified but, say, the FW reset flag is true, certification is
                // skipped and only the updated flags below are cleared.
                if ((!VciCertification.getInstance(context).isDcsVciCertification() || (updateState != 0))) {
                    if (!VciCertification.getInstance(context).isDcsVciCertification()) {
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] VCI_CERTIFICATION() start ~~~~");
                        // Certification is attempted with the argument "auto" before the command
                        // itself is handled.
                        Controller.getInstance(context).create(SystemModel.class.getName(), "VCI_CERTIFICATION", "auto", null);
                        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] VCI_CERTIFICATION() end   ~~~~");
                        // Reads the certification flag again right after create. The value differs
                        // from the earlier read only if create has updated it by the time it
                        // returns. If it is still false, the command is abandoned.
                        if (!VciCertification.getInstance(context).isDcsVciCertification()) {

                            LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] isDcsVciCertification() == false => Read Serial Fail !!! ");

                            // Only READ_AUTOVIN and START_DRIVE_INFO report the failure through
                            // ErrorManager. Any other command that fails certification ends here
                            // with nothing but log output.
                            if (pReqCommand.equalsIgnoreCase("READ_AUTOVIN")) {
                                LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] READ_AUTOVIN => Read Serial Fail !!! ");
                                // READ_AUTOVIN reports with a plain string payload, while
                                // START_DRIVE_INFO reports with an ErrorInfo object, so each
                                // reaches ErrorManager.processError in a different shape.
                                ErrorManager.getInstance(context).processError(pReqCommand, "$");

                            } else if (pReqCommand.equalsIgnoreCase("START_DRIVE_INFO")) {
                                LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] START_DRIVE_INFO => Read Serial Fail !!! ");
                                ErrorManager.getInstance(context).processError(pReqCommand, new ErrorInfo("ERROR_START_DRIVE", "", null));

                            }
                            return;
                        }
                    }

                    // Condition #2 : VCI certified - clear the update flags
                    LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] isDcsVciCertification() step1 ~~~~");
                    // Reached when the VCI was already certified or has just been certified.
                    // Clears the DB, FW and HW "updated" flags of the same family used for
                    // updateState.
                    if (GlobalConstant.vehicleInfo.get_isPremiumService()) {
                        DBUpdateForPremium.getInstance(context).setIsDBUpdated(false);
                        FWUpdateForPremium.getInstance(context).setIsFWUpdated(false);
                        HWUpdateForPremium.getInstance(context).setIsHWUpdated(false);
                    } else {
                        if (BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG")) {
                            DBUpdate.getInstance(context).setIsDBUpdated(false);
                            FWUpdate.getInstance(context).setIsFWUpdated(false);
                            HWUpdate.getInstance(context).setIsHWUpdated(false);
                        } else {
                            DBUpdate4BP.getInstance(context).setIsDBUpdated(false);
                            FWUpdate4BP.getInstance(context).setIsFWUpdated(false);
                            HWUpdate4BP.getInstance(context).setIsHWUpdated(false);
                        }
                    }

                    // Unlike releaseDcsApi, this step also clears the CAN FD updated flag on
                    // UpdateUtils.
                    UpdateUtils.getInstance().setDBUpdated(false);
                    UpdateUtils.getInstance().setFWUpdated(false);
                    UpdateUtils.getInstance().setHWUdpated(false);
                    UpdateUtils.getInstance().setCanFdUpdated(false);
                }

                // Each command in this chain goes straight to its model without the auto-update
                // step. Because the chain is if-else, a match here ends the thread without
                // reaching runCommand, whether or not the branch returns explicitly.
                LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [reqComm] 2. Execute Command which don't need DB update.");
                if (pReqCommand.equalsIgnoreCase("GET_ODOMETER")) {
                    Controller.getInstance(context).create(DiagnosisModel.class.getName(), pReqCommand, pObj, null);
                    return;
                } else if (pReqCommand.equalsIgnoreCase("READ_AUTOVIN")) {
                    LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] DcsAPICmdList.READ_AUTOVIN Start / CMD = " + pReqCommand);
                    // READ_AUTOVIN and SEND_VEHICLEINFO pass a fixed string in place of pObj, so
                    // whatever the caller supplied is not used. LOCK_VIN, UNLOCK_VIN and
                    // READ_LOCK_VIN likewise pass "".
                    Controller.getInstance(context).create(VehicleModel.class.getName(), pReqCommand, new String("Test Vehicle"), null);
                } else if (pReqCommand.equalsIgnoreCase("SEND_VEHICLEINFO")) {
                    LogHelper.getInstance().logDebug("dcsVehicle", "# [DcsAPI] [reqComm] DcsAPICmdList.SEND_VEHICLEINFO Start / CMD = " + pReqCommand);
                    Controller.getInstance(context).create(VehicleModel.class.getName(), pReqCommand, new String("Test Vehicle"), null);
                } else if (pReqCommand.equalsIgnoreCase("LOCK_VIN")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, "", null);
                    LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] DcsAPICmdList.LOCK_VIN Start / CMD = " + pReqCommand);
                } else if (pReqCommand.equalsIgnoreCase("UNLOCK_VIN")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, "", null);
                    LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] DcsAPICmdList.UNLOCK_VIN Start / CMD = " + pReqCommand);
                } else if (pReqCommand.equalsIgnoreCase("READ_LOCK_VIN")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, "", null);
                    LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [reqComm] DcsAPICmdList.READ_LOCK_VIN Start / CMD = " + pReqCommand);
                } else if (pReqCommand.equalsIgnoreCase("SET_VEHICLE_INFO")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("HARDWARE_CHECK")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("NETWORK_CHECK_STATUS")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("NETWORK_CHECK_FAIL")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("MODULE_ACTIVE")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("READ_PREMIUM_MODULE_INFO")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, "", null);
                } else if (pReqCommand.equalsIgnoreCase("READ_HIDDEN_SERIAL")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, "", null);
                } else if (pReqCommand.equalsIgnoreCase("READ_MODULE_DB_VERSION")) {
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("READ_MODULE_FW_VERSION")) {
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("READ_MODULE_BT_FW_VERSION")) {
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("START_UPDATE_ALL")) {
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("START_UPDATE_DB")) {
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("START_UPDATE_FW")) {
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("START_UPDATE_HW")) {
                    Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("CHANGE_APN")) {
                    Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("COMPLETE_SETTING")) {
                    Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
                } else if (pReqCommand.equalsIgnoreCase("RESET_VCI")) {
                    // Clears certification before sending the reset, so the next command that
                    // reaches the gate runs VCI_CERTIFICATION again.
                    VciCertification.getInstance(context).setIsDcsVciCertification(false);
                    Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
                } else if (pReqCommand.equalsIgnoreCase("SET_GPS_LOCATION")) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("SENSER_INIT")) {
                    Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
                } else if (pReqCommand.equalsIgnoreCase("REMOTE_CONTROL")) {
                    Controller.getInstance(context).create(RemoteModel4BP2.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("OTC_INSPECTION")) {
                    Controller.getInstance(context).create(RemoteModel4BP2.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("READ_SAVED_DATA")) {
                    Controller.getInstance(context).create(DiagnosisModel.class.getName(), pReqCommand, "", null);
                } else if (pReqCommand.equalsIgnoreCase("READ_MODULE_FW_URL")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("SET_MODULE_FW_URL")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("SET_MODULE_FW_VERSION")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("SET_MODULE_SERIAL_NUMBER")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, pObj, null);
                } else if (pReqCommand.equalsIgnoreCase("READ_MODULE_FW_ALL_VERSION")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("CLEAR_MODULE_VIN")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("INIT_MODULE_FW_VERSION")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("READ_MODULE_SERIAL_NUMBER")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, null, null);
                } else if (pReqCommand.equalsIgnoreCase("SET_SERVICE_TYPE")) {
                    Controller.getInstance(context).create(FwModel.class.getName(), pReqCommand, pObj, null);
                } else if ((GlobalConstant.vehicleInfo.get_isPremiumService()) && (pReqCommand.equalsIgnoreCase("START_FW_UPDATE"))) {
                    Controller.getInstance(context).create(SystemModel.class.getName(), "START_FW_UPDATE", new String("Test Vehicle"), null);
                } else if (pReqCommand.equalsIgnoreCase("PRODUCT_TPMS_TEST")) {
                    Controller.getInstance(context).create(DiagnosisModel.class.getName(), pReqCommand, pObj, null);
                } else if ((GlobalConstant.uploadFWMode > -1) && (GlobalConstant.uploadDBMode == -1) && (GlobalConstant.uploadHWMode == -1) && (pReqCommand.equalsIgnoreCase("START_FW_UPDATE"))) {
                    LogHelper.getInstance().logDebug("dcsFlow", "Test App - START_FW_UPDATE 1");
                    // Certification is requested before the update, as in the recovery path.
                    Controller.getInstance(context).create(SystemModel.class.getName(), "VCI_CERTIFICATION", "auto", null);
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, new String("Test DB FW Update System"), null);
                    return;
                } else if ((GlobalConstant.uploadFWMode == -1) && (GlobalConstant.uploadDBMode > -1) && (GlobalConstant.uploadHWMode == -1) && (pReqCommand.equalsIgnoreCase("START_FW_UPDATE"))) {
                    LogHelper.getInstance().logDebug("dcsFlow", "Test App - START_FW_UPDATE 2");
                    Controller.getInstance(context).create(SystemModel.class.getName(), "VCI_CERTIFICATION", "auto", null);
                    Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, new String("Test DB FW Update System"), null);
                    return;
                } else {
                    LogHelper.getInstance().logDebug("dcsFlow", "TEST FOR THREAD IN THREAD - DCSAPI");
                    // SET_ODOMETER goes to DriveGaugeModel with the caller's argument before the
                    // auto-update check, so it never waits on an update.
                    if (pReqCommand.equalsIgnoreCase("SET_ODOMETER")) {
                        Controller.getInstance(context).create(DriveGaugeModel.class.getName(), pReqCommand, pObj, null);
                        return;
                    } else {
                        // Condition #3 : Process auto-update
                        LogHelper.getInstance().logDebug("dcsFlow", String.format("[DcsAPI] [reqComm] 3. Check auto-update. (processAutoUpdate : %b)", GlobalConstant.processAutoUpdate));
                        // With processAutoUpdate false, every remaining command goes straight to
                        // runCommand.
                        if (GlobalConstant.processAutoUpdate) {
                            LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [reqComm] Process auto-update");

                            // true means not yet updated. If DB is already updated but FW is not,
                            // checkFWUpdated is true and a full update is started.
                            boolean checkDBUpdated = !UpdateUtils.getInstance().isDBUpdated();
                            boolean checkFWUpdated = !UpdateUtils.getInstance().isFWUpdated();
                            if(checkDBUpdated || checkFWUpdated) {
                                LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [reqComm] Start auto-update logic");
                                // After START_UPDATE_ALL the flags are read again. If either DB or
                                // FW still reports not updated, the requested command is dropped;
                                // only a log line records that, and no result goes to the caller.
                                Controller.getInstance(context).create(UpdateModel.class.getName(), "START_UPDATE_ALL", null, null);
                                checkDBUpdated = !UpdateUtils.getInstance().isDBUpdated();
                                checkFWUpdated = !UpdateUtils.getInstance().isFWUpdated();
                                LogHelper.getInstance().logDebug("dcsFlow", String.format("[DcsAPI] [reqComm] Check auto-update result - checkDBUpdated : %b / checkFWUpdated : %b", checkDBUpdated, checkFWUpdated));
                                if (checkDBUpdated || checkFWUpdated) {
                                    LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [reqComm] Command does not run, because of auto-updating");
                                    return;
                                }
                            }
                        } else {
                            LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [reqComm] Do not process auto-update");
                        }

                        LogHelper.getInstance().logDebug("dcsFlow", "[DcsAPI] [reqComm] 4. Execute Command which need DB data.");
                        // Reached only for commands not matched above, after the gate and, when
                        // enabled, a successful auto-update.
                        runCommand(pReqCommand, pObj);
                    }
                }
            }
        }).start();
    }

    /**
     * Maps the numeric module code to a ModuleType. For example, 9 gives BASICPLUS and 12 gives
     * BASICPLUSPREMIUM. Any code outside 4 to 12, such as 0, gives null.
     */
    private ModuleType getModuleType() {
        if (GlobalConstant.moudleType == 4) {
            return ModuleType.BASIC_ARTERY;
        } else if (GlobalConstant.moudleType == 5) {
            return ModuleType.BASIC;
        } else if (GlobalConstant.moudleType == 6 || GlobalConstant.moudleType == 11) {
            return ModuleType.PREMIUM;
        } else if (GlobalConstant.moudleType == 7 || GlobalConstant.moudleType == 9) {
            return ModuleType.BASICPLUS;
        } else if (GlobalConstant.moudleType == 8 || GlobalConstant.moudleType == 10 || GlobalConstant.moudleType == 12) {
            return ModuleType.BASICPLUSPREMIUM;
        } else {
            return null;
        }
    }

    /**
     * Packs the arguments into a CmdArgs and reads them back for createEvent. The event therefore
     * carries modelName, eventCmd, obj and a null result.
     */
    private void sendToUI(String modelName, String eventCmd, Object obj) {
        CmdArgs args = new CmdArgs();
        args.setModelName(modelName);
        args.setResult(null);
        args.setReqComm("GET_MODULE_TYPE");
        args.setParamObj(obj);
        Controller.getInstance(context).createEvent(args.getModelName(), eventCmd, args.getParamObj(), args.getResult());
    }

    /**
     * Copies each field into the existing GlobalConstant.vehicleInfo object instead of replacing
     * it. A null pValue throws at the first log call, before anything is copied. strControlDB is
     * copied even though the log line omits it.
     */
    public void setVehicleInfo(VehicleInfo pValue) {
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [setVehicleInfo] setVehicleInfo Start ~~~~");
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [setVehicleInfo] get_strArea = " + pValue.get_strArea() + " / get_strVinNo = " + pValue.get_strVinNo() + " / get_strModelCode = "
                + pValue.get_strModelCode() + " / get_strModelDesc = " + pValue.get_strModelDesc() + " / get_strModelYr = " + pValue.get_strModelYr() + " / get_strEngineCode = "
                + pValue.get_strEngineCode() + " / get_strEngineDesc = " + pValue.get_strEngineDesc() + " / get_strScanDB = " + pValue.get_strScanDB() + " / get_strFcsDB = "
                + pValue.get_strFcsDB());

        GlobalConstant.vehicleInfo.set_strArea(pValue.get_strArea());
        GlobalConstant.vehicleInfo.set_strVinNo(pValue.get_strVinNo());
        GlobalConstant.vehicleInfo.set_strModelCode(pValue.get_strModelCode());
        GlobalConstant.vehicleInfo.set_strModelDesc(pValue.get_strModelDesc());
        GlobalConstant.vehicleInfo.set_strModelYr(pValue.get_strModelYr());
        GlobalConstant.vehicleInfo.set_strEngineCode(pValue.get_strEngineCode());
        GlobalConstant.vehicleInfo.set_strEngineDesc(pValue.get_strEngineDesc());
        GlobalConstant.vehicleInfo.set_strScanDB(pValue.get_strScanDB());
        GlobalConstant.vehicleInfo.set_strControlDB(pValue.get_strControlDB());
        GlobalConstant.vehicleInfo.set_strFcsDB(pValue.get_strFcsDB());
        GlobalConstant.vehicleInfo.set_isFleetService(pValue.get_isFleetService());

        // The premium flag chooses which update family reqComm and releaseDcsApi check and clear,
        // so it has to be set before commands are issued for a premium module.
        GlobalConstant.vehicleInfo.set_isPremiumService(pValue.get_isPremiumService());

        ArrayList<SysInfo> inValue = pValue.get_lstSysInfo();
        ArrayList<SysInfo> outValue = GlobalConstant.vehicleInfo.get_lstSysInfo();

        // Empties the global list in place before refilling it. Entries from a previous vehicle do
        // not survive, and a caller that passes an empty list leaves the global list empty.
        outValue.clear();

        // Each SysInfo is rebuilt from seven copied fields, so the global list holds new SysInfo
        // objects rather than the caller's. A null input list throws NullPointerException at
        // size() after the clear, which leaves the global list empty.
        for (int i = 0; i < inValue.size(); i++) {
            SysInfo in = inValue.get(i);
            SysInfo out = new SysInfo();

            out.set_strIsSuppFCS(in.get_strIsSuppFCS());
            out.set_strImageDesc(in.get_strImageDesc());
            out.set_strSysItempType(in.get_strSysItempType());
            out.set_strSysSubItemCode(in.get_strSysSubItemCode());
            out.set_strSysSubItemDesc(in.get_strSysSubItemDesc());
            out.set_strEcuCode(in.get_strEcuCode());
            out.set_strProtocolid(in.get_strProtocolid());

            outValue.add(out);
        }

        // Parses the diagnosis DB after the vehicle info is copied. The success flag is used only
        // for the production-test report below.
        boolean checkSuccessDbLoading = DiagnosisDBParsing.getInstance(context).doXmlFileParsing(-1);

        // In production test mode the parse result goes out as an event with a null model name and
        // a fixed command name.
        if (GlobalConstant.isProductionTestMode) {
            CmdArgs args = new CmdArgs();
            args.setModelName(null);
            args.setResult(null);
            args.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY");
            if (checkSuccessDbLoading) {
                args.setParamObj("Result : DB Loading Success OK ");
            } else {
                args.setParamObj("Result : DB Loading Fail !!! ");
            }
            Controller.getInstance(context).createEvent(args.getModelName(), args.getReqComm(), args.getParamObj(), args.getResult());
        }
    }

    /**
     * runCommand reads this value: the odometer-setting DriveGauge request goes out only when the
     * type is 3 or 4.
     */
    public void setVehicleType(int pValue) {
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [setVehicleType] Vehicle Type = " + pValue);
        GlobalConstant.vehicleType = pValue;
    }

    /**
     * Converts unit codes into the unit strings stored in GlobalConstant. A null pValue is logged
     * and ignored. A null code field throws when equalsIgnoreCase is called on it.
     */
    public void setUnitInfo(UnitInfo pValue) {
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [setUnitInfo] setUnitInfo Start ~~~");
        if (pValue == null) {
            LogHelper.getInstance().logError("dcsMain", "# [DcsAPI] [setUnitInfo] pValue is null !!!");
            return;
        }

        // Pressure "11" gives kPa and "35" gives psi; any other code, for example "12", falls back
        // to bar.
        if (pValue.get_strPressure().equalsIgnoreCase("11")) {
            GlobalConstant.pressureUnit = "kPa";
        } else if (pValue.get_strPressure().equalsIgnoreCase("35")) {
            GlobalConstant.pressureUnit = "psi";
        } else {
            GlobalConstant.pressureUnit = "bar";
        }

        // Only "06" selects km/h. Every other speed code, including an empty one, gives MPH.
        // Distance and volume follow the same pattern, with "34" for km and "70" for litres.
        if (pValue.get_strSpeed().equalsIgnoreCase("06")) {
            GlobalConstant.speedUnit = "km/h";
        } else {
            GlobalConstant.speedUnit = "MPH";
        }

        if (pValue.get_strDistance().equalsIgnoreCase("34")) {
            GlobalConstant.distanceUnit = "km";
        } else {
            GlobalConstant.distanceUnit = "mile";
        }

        if (pValue.get_strVolume().equalsIgnoreCase("70")) {
            GlobalConstant.volumeUnit = "l";
        } else {
            GlobalConstant.volumeUnit = "gal";
        }
    }

    /**
     * Stores the odometer under the "UserOdoMeter" preferences with key "OdoMeter" when it is in
     * 1..999999. Anything else, for example 0 or 1000000, stores -1. Only the in-range store logs
     * whether it succeeded.
     */
    public void setUserOdoMeter(int pValue) {
        LogHelper.getInstance().logError("dcsMain", "=>>>>>> # [DcsAPI] [setUserOdoMeter] User OdoMeter Setting Value = " + pValue);
        if ((pValue > 0) && (pValue <= 999999)) {
            boolean result = SharedPreferencesHelper.setValue(context, "UserOdoMeter", "OdoMeter", pValue);
            LogHelper.getInstance().logError("dcsMain", "# [DcsAPI] [setUserOdoMeter] 11111 = " + result);
        } else {
            SharedPreferencesHelper.setValue(context, "UserOdoMeter", "OdoMeter", -1);
        }
    }

    /**
     * Sets the global save-log flag. This method changes nothing else.
     */
    public void enableDebug(boolean isSaveLog) {
        GlobalConstant.isSaveLogFile = isSaveLog;
    }

    public void setAutoLinkBasicApp(boolean isAutoLink) {
        GlobalConstant.isAutoLinkBasicApp = isAutoLink;
    }

    /**
     * The int goes through ProtocolVersion.getVersion, and its result becomes the protocol version
     * that PacketManager uses.
     */
    public void setProtocolVersion(int version) {
        PacketManager.APP_PROTOCOL_VER = ProtocolVersion.getVersion(version);
        LogHelper.getInstance().logDebug("dcsMain", "SetProtocolVersion() version = " + version + ", APP_PROTOCOL_VER = " + PacketManager.APP_PROTOCOL_VER);
    }

    /**
     * Handles the commands that need DB data and have passed the gate and auto-update. The first
     * if and the following chain are independent, so START_DRIVE_INFO sends one DriveGauge
     * request, plus a second one when the vehicle type is 3 or 4. STOP_DRIVE_INFO sends only the
     * first. An unmatched command does nothing.
     */
    private void runCommand(String pReqCommand, Object pObj) {
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [runCommand] pReqCommand = " + pReqCommand);

        if (pReqCommand.equalsIgnoreCase("START_DRIVE_INFO") || pReqCommand.equalsIgnoreCase("STOP_DRIVE_INFO")) {
            Controller.getInstance(context).create(DriveGaugeModel.class.getName(), pReqCommand, new String("Test Drivegauge"), null);
        }

        if (pReqCommand.equalsIgnoreCase("START_DRIVE_INFO") || pReqCommand.equalsIgnoreCase("SET_ODOMETER")) {
            // Vehicle types 3 and 4 are the only values that trigger the odometer-setting request.
            if ((GlobalConstant.vehicleType == 3) || (GlobalConstant.vehicleType == 4))
                Controller.getInstance(context).create(DriveGaugeModel.class.getName(), pReqCommand, new String("Test Setting Odo"), null);
        } else if ((pReqCommand.equalsIgnoreCase("START_FCS")) || (pReqCommand.equalsIgnoreCase("STOP_FCS"))) {
            Controller.getInstance(context).create(DiagnosisModel.class.getName(), pReqCommand, new String("Test Diagnosis"), null);
        } else if (pReqCommand.equalsIgnoreCase("START_FW_UPDATE")) {
            // Certification with "auto" is requested before the firmware update starts.
            Controller.getInstance(context).create(SystemModel.class.getName(), "VCI_CERTIFICATION", "auto", null);
            Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, new String("Test DB FW Update System"), null);
        } else if (pReqCommand.equalsIgnoreCase("SET_CONFIG_DEBUG_TYPE")) {
            Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("TEST_MAKE_SAVEDATA")) {
            Controller.getInstance(context).create(DriveGaugeModel.class.getName(), pReqCommand, new String("Test Make save data"), null);
        } else if (pReqCommand.equalsIgnoreCase("CHECK_SUPPORTED_CONTROL")) {
            // No action for this command
        } else if ((pReqCommand.equalsIgnoreCase("DOOR_LOCK")) || (pReqCommand.equalsIgnoreCase("DOOR_UNLOCK"))) {
            {
                // USER_TYPE.name() is evaluated for the log first, so USER_TYPE must be non-null
                // here or the thread throws.
                LogHelper.getInstance().logDebug("dcsMain", "[DcsAPI] REQ REMOTE COMMAND = " + pReqCommand + ", USER_TYPE = " + GlobalConstant.USER_TYPE.name());
                // The three installation user types route door commands to RemoteModel. Every
                // other user type routes them to RemoteModel4BP.
                if ((GlobalConstant.USER_TYPE == UserType.INSTALLATION_DEFAULT) || (GlobalConstant.USER_TYPE == UserType.INSTALLATION_FLEET) || (GlobalConstant.USER_TYPE == UserType.INSTALLATION_WIBBLE)) {
                    Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, pObj, null);
                } else {
                    Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
                }
            }
        } else if (pReqCommand.equalsIgnoreCase("ENGINE_ON")) {
            // The engine, hazard and vehicle-status commands go to RemoteModel4BP with the
            // caller's argument, whatever the user type.
            Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("ENGINE_OFF")) {
            Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("DO_HAZARD_ON")) {
            Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("DO_HAZARD_HORN")) {
            Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("VEHICLE_AVAIL_INFO")) {
            Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("CHECK_VEHICLE_STATUS")) {
            Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("CHECK_VEHICLE_STATUS_START")) {
            Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("CHECK_VEHICLE_STATUS_RESULT")) {
            Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand, pObj, null);
        } else if (pReqCommand.equalsIgnoreCase("CHECK_DOOR_LOCK_STATUS")) {
            // The door, engine, lamp and sensor status commands go to RemoteModel with an empty
            // string instead of pObj.
            Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
        } else if (pReqCommand.equalsIgnoreCase("CHECK_DOOR_UNLOCK_STATUS")) {
            Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
        } else if (pReqCommand.equalsIgnoreCase("CHECK_ENGINE_STATUS")) {
            Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
        } else if (pReqCommand.equalsIgnoreCase("LAMP_ON")) {
            Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
        } else if (pReqCommand.equalsIgnoreCase("SENSER_INIT")) {
            Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand, "", null);
        } else if (pReqCommand.equalsIgnoreCase("READ_CANFD_DATA")) {
            // Both CAN FD commands go to UpdateModel with an empty string argument.
            Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, "", null);
        } else if (pReqCommand.equalsIgnoreCase("START_UPDATE_CANFD_ALL")) {
            Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, "", null);
        } else if (pReqCommand.equalsIgnoreCase("READ_REMOTE_CONTROL_INFO")) {
            // READ_REMOTE_CONTROL_INFO goes to SystemModel with an empty string argument.
            Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, "", null);
        }
    }

    @Override
    public void onControllerResultUpdate(final CmdArgs cmdArgs) {
        LogHelper.getInstance().logDebug("dcsMain", "# [DcsAPI] [onControllerResultUpdate] pReqCommand = " + cmdArgs.getReqComm());

        if (iDcsResultCallBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Copies the field into a local so the null check and the call both use the
                    // same reference.
                    IDcsResultCallBack callBack = iDcsResultCallBack;
                    if (callBack != null) {
                        callBack.onDcsResultUpdate(cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
                    }
                }
            });
        } else {
            LogHelper.getInstance().logDebug("dcsMain", TAG + "[onControllerResultUpdate] iDcsResultCallBack is null");
        }
    }
}
