package com.ixrotec.dcsapi.model.system.update4BP;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.HWUpdateProcess;
import com.ixrotec.dcsapi.model.update.utils.Retry;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * Last step of the 4BP update chain (DBUpdate4BP, FWUpdate4BP, then this). The BT chipset
 * firmware is sent only in the HW-only upload mode, through HWUpdateProcess. Otherwise the chain
 * ends here: a reset left pending by the FW or DB step is done and COMPLETED_FW goes to the app.
 */
public class HWUpdate4BP {
	private static final String C_MODULE = "dcsdev";
	private static final int RETRY_COUNT = 5;
	private static final int RETRY_DELAY = 3000;

	private static HWUpdate4BP hwUpdate = null;
	private boolean isHWUpdated = false;
	private boolean isReset = false;
	private String reqID = "";

	private Context context = null;
	private Handler handler = new Handler(Looper.getMainLooper());

	private HWUpdate4BP(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept; later contexts are ignored.
	 */
	public static HWUpdate4BP getInstance(Context context) {
		if (hwUpdate == null) {
			hwUpdate = new HWUpdate4BP(context);
		}
		return hwUpdate;
	}

	public void setReqID(String reqID) {
		this.reqID = reqID;
	}

	public boolean isHWUpdated() {
		return isHWUpdated;
	}

	public void setIsHWUpdated(boolean isUpdated) {
		this.isHWUpdated = isUpdated;
	}

	public boolean isReset() {
		return isReset;
	}

	public void checkHWUpdate() {
		isHWUpdated = false;
		isReset = false;

		// Only a pending HW-only upload mode sends the BT firmware; the mode is used up here.
		boolean isHWOnly = GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode > -1;
		if (isHWOnly) {
			GlobalConstant.uploadHWMode = -1;
		}

		if (!isHWOnly || GlobalConstant.isSimulationMode) {
			isHWUpdated = true;

			if (FWUpdate4BP.getInstance(context).isReset()) {
				FWUpdate4BP.getInstance(context).doFWUploadingReset();
			} else if (DBUpdate4BP.getInstance(context).isReset()) {
				DBUpdate4BP.getInstance(context).doDBUploadingReset();
			}
			notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "SUCCESS");
			LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate4BP] [checkHWUpdate] complete - reqID = " + reqID);
			return;
		}

		isReset = true;
		notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "START_FW_UPDATE", "SUCCESS");

		UpdateResult result;
		try {
			result = new Retry<UpdateResult>(new HWUpdateProcess(context), RETRY_COUNT, RETRY_DELAY).perform();
		} catch (UpdateFailException | UpdateFailAndRetryException e) {
			result = UpdateResult.FAIL;
		}
		LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate4BP] [checkHWUpdate] BT firmware update : " + result);

		isHWUpdated = (result != UpdateResult.FAIL);
		if (result == UpdateResult.SUCCESS) {
			// The module restarts with the new BT firmware.
			FWUpdate4BP.getInstance(context).doFWUploadingReset();
		}
		notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", isHWUpdated ? "SUCCESS" : "FAIL");
	}

	/**
	 * Reports the module's BT firmware version text (null when it does not answer).
	 */
	public void readBTVersion() {
		CmdArgs cmdArgs = new CmdArgs();
		cmdArgs.setModelName(HWUpdate4BP.class.getName());
		cmdArgs.setResult(null);
		cmdArgs.setReqComm("READ_MODULE_BT_FW_VERSION");
		cmdArgs.setParamObj(new HWUpdateProcess(context).getVersion());
		Controller.getInstance(context).createEvent(cmdArgs);
	}

	private void notifyUpdateStateToUI(final String modelName, final String cmd, final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Controller.getInstance(context).createEvent(modelName, cmd, result, null);
			}
		});
	}
}
