/*
 * Handles firmware-related requests for the module. action resolves the module type and its update
 * service, then dispatches on the request name to one proc method, which calls the service with
 * the stored Context. notifyUpdateStateToUI sends each outcome back as a Controller event, with a
 * state name and the result as payload. setContext must run before action, since both the service
 * calls and the Controller lookup use mContext. Type and service are resolved again on every
 * request, so a change to the global module type applies to the next one.
 */
package com.ixrotec.dcsapi.model.update;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.update.service.AbstractUpdateService;
import com.ixrotec.dcsapi.model.update.utils.FwType;
import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

import java.util.HashMap;

/**
 * Fw설정 모델 클래스
 */
public class FwModel extends FwBaseModel implements BaseModel {
    private static final String TAG = "[FwModel] ";

    /**
     * Set only by setContext; passed to every service call and to Controller.getInstance.
     */
    private Context mContext;


    /**
     * Payload sent, with the original request name as the state, when no module type or service
     * can be resolved.
     */
    private static final String FAIL = "FAIL";

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void action(CmdArgs cmdArg) {

        String req = cmdArg.getReqComm();
        ModuleType moduleType = getModuleType();

        // Resolution happens before the request name is examined, so any request, even one not
        // handled below, gets a FAIL event when the module type is unknown.
        if (moduleType == null) {
            // moduletype이 해당 되지 않으면
            LogHelper.getInstance().logDebug("devtag", TAG + "[action] ModuleType is NULL");
            // The model's runtime class name identifies the sender, so a subclass reports under
            // its own name.
            notifyUpdateStateToUI(this.getClass().getName(), req, FAIL);
            return;
        }

        AbstractUpdateService updateServiceImpl = getUpdateService(moduleType);
        if (updateServiceImpl == null) {
            LogHelper.getInstance().logDebug("devtag", TAG + "[action] UpdateService is NULL");
            notifyUpdateStateToUI(this.getClass().getName(), req, FAIL);
            return;
        }

        // Request names match case-insensitively; a name not listed here does nothing and sends no
        // event.
        if (req.equalsIgnoreCase("SET_MODULE_FW_VERSION")) {
            // This request needs a HashMap param with keys FwType and version; another param type
            // throws ClassCastException, and a missing key passes null to the service.
            HashMap<String, Object> paramObjHashMap = (HashMap<String, Object>) cmdArg.getParamObj();
            FwType type = (FwType) paramObjHashMap.get("FwType");
            String version = (String) paramObjHashMap.get("version");
            procSetFwVersion(updateServiceImpl, type, version);

        } else if (req.equalsIgnoreCase("READ_MODULE_FW_URL")) {
            procReadFwUrl(updateServiceImpl);

        } else if (req.equalsIgnoreCase("SET_MODULE_FW_URL")) {
            // Here and below the param is cast straight to String, so a non-String param throws
            // ClassCastException.
            procSetFwUrl(updateServiceImpl, (String) cmdArg.getParamObj());

        } else if (req.equalsIgnoreCase("SET_MODULE_SERIAL_NUMBER")) {
            procSetFwSerialNumber(updateServiceImpl, (String) cmdArg.getParamObj());

        } else if (req.equalsIgnoreCase("READ_MODULE_FW_ALL_VERSION")) {
            procReadFwVersion(updateServiceImpl);

        } else if (req.equalsIgnoreCase("CLEAR_MODULE_VIN")) {
            procDeleteVIN(updateServiceImpl);

        } else if (req.equalsIgnoreCase("INIT_MODULE_FW_VERSION")) {
            procInitFwInfo(updateServiceImpl);

        } else if (req.equalsIgnoreCase("READ_MODULE_SERIAL_NUMBER")) {
            procReadSerialNumber(updateServiceImpl);

        } else if (req.equalsIgnoreCase("SET_SERVICE_TYPE")) {
            procSetServiceType(updateServiceImpl, (String) cmdArg.getParamObj());
        }
    }


    // ----------------- //
    // FW Version 설정 관련
    // ----------------- //

    /* FW Version 설정 */
    private void procSetFwVersion(AbstractUpdateService updateServiceImpl, FwType type, String version) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set fw version, TYPE : " + type + ", version : " + version);
        boolean result = updateServiceImpl.setFwVersion(mContext, type, version);
        // Every setter reports under the same state RESULT_FOR_FW_SET with its boolean outcome.
        notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
    }

    /* FW URL 읽기 */
    private void procReadFwUrl(AbstractUpdateService updateServiceImpl) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process Read FW URL");
        String result = updateServiceImpl.getURL(mContext);
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process Read FW URL, result : " + result);
        // Readers report under their own request name, so the event name matches what was asked.
        notifyUpdateStateToUI(this.getClass().getName(), "READ_MODULE_FW_URL", result);
    }

    /* FW URL 설정  */
    private void procSetFwUrl(AbstractUpdateService updateServiceImpl, String url) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set FW URL : " + url);
        boolean result = updateServiceImpl.setURL(mContext, url);
        notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
    }

    /* FW 시리얼넘버 설정 */
    private void procSetFwSerialNumber(AbstractUpdateService updateServiceImpl, String serialNumber) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set FW Serial number");
        boolean result = updateServiceImpl.setSerialNumber(mContext, serialNumber);
        notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
    }

    /* FW 버전 읽기 */
    private void procReadFwVersion(AbstractUpdateService updateServiceImpl) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process Read FW version");
        FwVerData result = updateServiceImpl.getFwVersion(mContext);
        // The FwVerData object itself is the payload; the receiver must cast it back from Object.
        notifyUpdateStateToUI(this.getClass().getName(), "READ_MODULE_FW_ALL_VERSION", result);
    }

    /* VIN삭제 */
    private void procDeleteVIN(AbstractUpdateService updateServiceImpl) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process delete vin");
        boolean result = updateServiceImpl.deleteVIN(mContext);
        notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
    }

    /* FW 정보 초기화 */
    private void procInitFwInfo(AbstractUpdateService updateServiceImpl) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process init fw info");
        boolean result = updateServiceImpl.initFwInfo(mContext);
        notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
    }

    /* FW 시리얼넘버 읽기 */
    private void procReadSerialNumber(AbstractUpdateService updateServiceImpl) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process init fw info");
        String result = updateServiceImpl.getSerialNumber(mContext);
        notifyUpdateStateToUI(this.getClass().getName(), "READ_MODULE_SERIAL_NUMBER", result);
    }

    /* 서비스 구분 코드 설정 */
    private void procSetServiceType(AbstractUpdateService updateServiceImpl, String serviceType) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[procReadDBVersion] Process set service type : " + serviceType);
        boolean result = updateServiceImpl.setServiceType(mContext, serviceType);
        notifyUpdateStateToUI(this.getClass().getName(), "RESULT_FOR_FW_SET", result);
    }

    // ----------------
    // UI 반환 함수
    // ----------------

    protected void notifyUpdateStateToUI(String modelName, String state, Object result) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[noti UI] module : " + modelName + ", state : " + state + ", result : " + result);

        // The CmdArgs is only a carrier: its fields are read straight back for createEvent, with
        // the outcome in paramObj and the result slot left null.
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(modelName);
        cmdArgs.setResult(null);
        cmdArgs.setReqComm(state);
        cmdArgs.setParamObj(result);

        // Controller is looked up with mContext on each call, so a null context reaches it if
        // setContext was never called.
        Controller.getInstance(mContext).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
    }
}
