/*
 * Chooses an update process from the UpdateType, runs it through Retry for the BASICPLUS module,
 * and relays its progress reports to this service's own listener. The updateProcess field is
 * replaced on every getVersion or update call, and reset acts on whichever process was built last.
 * The remaining configuration methods do nothing and return false or null.
 */
package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.BpCanFdUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.DBUpdateProcessWithControl;
import com.ixrotec.dcsapi.model.update.process.FWUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.HWUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.UpdateProcess;
import com.ixrotec.dcsapi.model.update.utils.FwType;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.Retry;
import com.ixrotec.dcsapi.model.update.utils.UpdateInfo;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateType;
import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

import java.io.Serializable;

public class BasicPlusUpdateService extends AbstractUpdateService implements IUpdateProgressCallBack {
	
	/**
	 * Replaced by each getVersion or update call and read by reset; it stays null until one of
	 * those has built a process.
	 */
	private UpdateProcess updateProcess = null;

	private static final String TAG = "[DBUpdateService] ";
	/**
	 * Used as the 3 s sleep before the first attempt and as the delay argument given to Retry.
	 */
	private static final int delay = 3000;

	/**
	 * This method and the other configuration methods down to deleteVIN have no effect and return
	 * false or null.
	 */
	@Override
	public boolean initFwInfo(Context context) {
		return false;
	}
	
	@Override
	public boolean setURL(Context context, String url) {
		return false;
	}

	@Override
	public String getURL(Context context) {
		return null;
	}
	
	@Override
	public boolean setSerialNumber(Context context, String serialCode) {
		return false;
	}
	
	@Override
	public String getSerialNumber(Context context) {
		return null;
	}
	
	@Override
	public boolean setFwVersion(Context context, FwType type, String ver) {
		return false;
	}

	@Override
	public FwVerData getFwVersion(Context context) {
		return null;
	}
	
	@Override
	public boolean setServiceType(Context context, String serviceType) {
		return false;
	}
	
	@Override
	public boolean deleteVIN(Context context) {
		return false;
	}

	/**
	 * Types other than DB, FW, HW and CANFD give a null process and a null version.
	 */
	@Override
	public Serializable getVersion(Context context, UpdateType type) {
		
		switch (type) {
		case DB:
			updateProcess = new DBUpdateProcessWithControl(context);
			break;
		case FW:
			updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.BASICPLUS, context));
			break;
		case HW:
			updateProcess = new HWUpdateProcess(context);
			break;
		case CANFD:
			updateProcess = new BpCanFdUpdateProcess(context);
			break;
		default:
			updateProcess = null;
			break;
		}
		if (updateProcess == null) {
			return null;
		}

		return updateProcess.getVersion();
	}

	/**
	 * Uses a count of 3 for DB and FW and 5 for HW and CANFD, passing it to Retry. Any other type
	 * returns NONE without touching the device.
	 */
	@Override
	public UpdateResult update(Context context, UpdateType type) {

		Retry<UpdateResult> retry;
		int cnt = 3;
		UpdateResult result = UpdateResult.FAIL;

		switch (type) {
		case DB:
			updateProcess = new DBUpdateProcessWithControl(context);
			break;
		case FW:
			updateProcess = new FWUpdateProcess(context, new UpdateInfo(ModuleType.BASICPLUS, context));
			break;
		case HW:
			updateProcess = new HWUpdateProcess(context);
			cnt = 5;
			break;
		case CANFD:
			updateProcess = new BpCanFdUpdateProcess(context);
			cnt = 5;
			break;

		default:
			return UpdateResult.NONE;
		}
		
		try {
			// Pauses 3 s before the retry run starts.
			Thread.sleep(delay);
			retry = new Retry<UpdateResult>(updateProcess, cnt, delay);
			// Registered before perform, so that progress from every attempt reaches
			// onUpdateProgress.
			updateProcess.setUpdateProgressCallBaqck(this);
			result = retry.perform();
			
		} catch (UpdateFailAndRetryException e) {
			result = UpdateResult.FAIL;
		} catch (UpdateFailException e) {
			result = UpdateResult.FAIL;
			result.setErrorCode(e.getErrorCode());
		} catch (Exception e) {
			result = UpdateResult.FAIL;
			result.setErrorCode(0);
		}
		
		return result;
	}
	
	/**
	 * Requires an earlier getVersion or update call with a known type; otherwise updateProcess is
	 * null.
	 */
	@Override
	public void reset() {
		updateProcess.resetModule();
	}
	
	/**
	 * Progress arrives here already free of repeats from the process and is passed on only when a
	 * listener is set.
	 */
	@Override
	public void onUpdateProgress(String updateProgress) {
		if (null != iUpdateProgressCallBack) {
			iUpdateProgressCallBack.onUpdateProgress(updateProgress);
		}
	}
}
