package com.ixrotec.dcsapi.model.update;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.update.service.AbstractUpdateService;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateType;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

/**
 * 업데이트 모델 클래스
 *
 * Reads module versions and runs DB, FW, HW and CAN FD updates through the update service of the
 * module type. Each command reports under its own name: the version object, or the UpdateResult.
 * Progress goes to the app as REPORT_UPDATE_PROGRESS. The updated flags of UpdateUtils follow
 * each update, so DcsAPI's auto-update sees them. After a run that sent something, the module is
 * reset so that it starts with the new data.
 */
public class UpdateModel extends FwBaseModel implements BaseModel, IUpdateProgressCallBack {
    private static final String TAG = "[UpdateModel] ";
    private static final String FAIL = "FAIL";

    private Context mContext;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void action(CmdArgs cmdArg) {
        String req = cmdArg.getReqComm();
        ModuleType moduleType = getModuleType();
        AbstractUpdateService updateServiceImpl = (moduleType == null) ? null : getUpdateService(moduleType);

        if (updateServiceImpl == null) {
            LogHelper.getInstance().logDebug("devtag", TAG + "[action] no update service for module type " + moduleType);
            notifyUpdateStateToUI(req, FAIL);
            return;
        }
        updateServiceImpl.setUpdateProgressCallBack(this);

        if (req.equalsIgnoreCase("READ_MODULE_DB_VERSION")) {
            notifyUpdateStateToUI(req, updateServiceImpl.getVersion(mContext, UpdateType.DB));

        } else if (req.equalsIgnoreCase("READ_MODULE_FW_VERSION")) {
            notifyUpdateStateToUI(req, updateServiceImpl.getVersion(mContext, UpdateType.FW));

        } else if (req.equalsIgnoreCase("READ_MODULE_BT_FW_VERSION")) {
            notifyUpdateStateToUI(req, updateServiceImpl.getVersion(mContext, UpdateType.HW));

        } else if (req.equalsIgnoreCase("READ_CANFD_DATA")) {
            notifyUpdateStateToUI(req, updateServiceImpl.getVersion(mContext, UpdateType.CANFD));

        } else if (req.equalsIgnoreCase("START_UPDATE_DB")) {
            procUpdate(updateServiceImpl, req, UpdateType.DB);

        } else if (req.equalsIgnoreCase("START_UPDATE_FW")) {
            procUpdate(updateServiceImpl, req, UpdateType.FW);

        } else if (req.equalsIgnoreCase("START_UPDATE_HW")) {
            procUpdate(updateServiceImpl, req, UpdateType.HW);

        } else if (req.equalsIgnoreCase("START_UPDATE_CANFD_ALL")) {
            procUpdate(updateServiceImpl, req, UpdateType.CANFD);

        } else if (req.equalsIgnoreCase("START_UPDATE_ALL") || req.equalsIgnoreCase("RECOVERY_ALL_UPDATE")) {
            procUpdate(updateServiceImpl, req, UpdateType.DB, UpdateType.FW, UpdateType.HW);
        }
    }

    /**
     * Runs the updates in order. The reported result is FAIL if any failed, else SUCCESS if any
     * sent something, else NONE. The module is reset once if anything was sent.
     */
    private void procUpdate(AbstractUpdateService updateServiceImpl, String req, UpdateType... types) {
        UpdateResult total = UpdateResult.NONE;
        boolean isSent = false;
        for (UpdateType type : types) {
            UpdateResult result = updateServiceImpl.update(mContext, type);
            LogHelper.getInstance().logDebug("devtag", TAG + "[procUpdate] " + type + " : " + result);
            setUpdated(type, result != UpdateResult.FAIL);

            isSent |= (result == UpdateResult.SUCCESS);
            if (result == UpdateResult.FAIL) {
                total = UpdateResult.FAIL;
            } else if (result == UpdateResult.SUCCESS && total == UpdateResult.NONE) {
                total = UpdateResult.SUCCESS;
            }
        }

        if (isSent) {
            updateServiceImpl.reset();
        }
        notifyUpdateStateToUI(req, total);
    }

    private void setUpdated(UpdateType type, boolean isUpdated) {
        switch (type) {
            case DB:
                UpdateUtils.getInstance().setDBUpdated(isUpdated);
                break;
            case FW:
                UpdateUtils.getInstance().setFWUpdated(isUpdated);
                break;
            case HW:
                UpdateUtils.getInstance().setHWUdpated(isUpdated);
                break;
            case CANFD:
                UpdateUtils.getInstance().setCanFdUpdated(isUpdated);
                break;
        }
    }

    @Override
    public void onUpdateProgress(String updateProgress) {
        notifyUpdateStateToUI("REPORT_UPDATE_PROGRESS", updateProgress);
    }

    private void notifyUpdateStateToUI(String state, Object result) {
        LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[noti UI] state : " + state + ", result : " + result);
        Controller.getInstance(mContext).createEvent(this.getClass().getName(), state, result, null);
    }
}
