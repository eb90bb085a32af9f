/*
 * Chooses a DB or FW update process from the UpdateType, runs it through Retry three times with a
 * 3 s delay argument, and relays its progress reports to this service's listener. The module type
 * defaults to BASIC and is used only to build the FW process. The remaining configuration methods
 * do nothing and return false or null.
 */
package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.DBUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.FWUpdateProcess;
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

public class BasicUpdateService extends AbstractUpdateService implements IUpdateProgressCallBack {
	
	/**
	 * Replaced by each getVersion or update call; reset uses the most recent one, if any.
	 */
	private UpdateProcess updateProcess = null;
	/**
	 * Passed into UpdateInfo when the FW process is built; it has no effect on DB updates.
	 */
	private ModuleType moduleType = ModuleType.BASIC;
	private static final String TAG = "[DBUpdateService] ";
	/**
	 * Passed only to Retry as its delay argument; no sleep comes before the first attempt.
	 */
	private static final int delay = 3000;
	
	public BasicUpdateService() {
		
	}
	
	public BasicUpdateService(ModuleType moduleType) {
		this.moduleType = moduleType;
	}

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
	 * Only DB and FW produce a process; any other type sets updateProcess to null and returns
	 * null.
	 */
	@Override
	public Serializable getVersion(Context context, UpdateType type) {
		
		switch (type) {
		case DB:
			updateProcess = new DBUpdateProcess(context);
			break;
		case FW:
			updateProcess = new FWUpdateProcess(context, new UpdateInfo(moduleType, context));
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
	 * Any type other than DB or FW returns NONE before any process is created.
	 */
	@Override
	public UpdateResult update(Context context, UpdateType type) {

		Retry<UpdateResult> retry;
		int cnt = 3;
		UpdateResult result = UpdateResult.FAIL;

		switch (type) {
		case DB:
			updateProcess = new DBUpdateProcess(context);
			break;
		case FW:
			updateProcess = new FWUpdateProcess(context, new UpdateInfo(moduleType, context));
			break;
		default:
			return UpdateResult.NONE;
		}
		
		try {
			retry = new Retry<UpdateResult>(updateProcess, cnt, delay);
			// Set before perform, so that progress from every attempt is relayed.
			updateProcess.setUpdateProgressCallBaqck(this);
			result = retry.perform();
			
		} catch (UpdateFailAndRetryException e) {
			result = UpdateResult.FAIL;
		} catch (UpdateFailException e) {
			// The exception's error code is not copied here; only the generic case below sets the
			// code, to 0.
			result = UpdateResult.FAIL;
		} catch (Exception e) {
			result = UpdateResult.FAIL;
			result.setErrorCode(0);
		}
		
		return result;
	}
	
	/**
	 * Does nothing until getVersion or update has built a process.
	 */
	@Override
	public void reset() {
		if (updateProcess != null) {
			updateProcess.resetModule();
		}
	}
	
	/**
	 * Passes each change on only when a listener has been set.
	 */
	@Override
	public void onUpdateProgress(String updateProgress) {
		if (null != iUpdateProgressCallBack) {
			iUpdateProgressCallBack.onUpdateProgress(updateProgress);
		}
	}
}
