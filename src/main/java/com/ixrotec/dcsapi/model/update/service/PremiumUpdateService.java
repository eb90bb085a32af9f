package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.CANFDUpdateProcess;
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
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

import java.io.Serializable;

/**
 * Update service for PREMIUM modules. Besides DB (with control DB), FW, HW and CAN FD updates, a
 * premium module keeps firmware information (download URL, serial number, part versions, VIN)
 * that the 0xFCxx commands of GlobalConstant read and set. Texts travel as plain bytes.
 */
public class PremiumUpdateService extends AbstractUpdateService implements IUpdateProgressCallBack {

	private static final String TAG = "[PremiumUpdateService] ";
	private static final int delay = 3000;

	private UpdateProcess updateProcess = null;

	/**
	 * The process for one update type, or null for a type this module does not update.
	 */
	protected UpdateProcess createProcess(Context context, UpdateType type) {
		switch (type) {
		case DB:
			return new DBUpdateProcessWithControl(context);
		case FW:
			return new FWUpdateProcess(context, new UpdateInfo(ModuleType.PREMIUM, context));
		case HW:
			return new HWUpdateProcess(context);
		case CANFD:
			return new CANFDUpdateProcess(context);
		default:
			return null;
		}
	}

	/**
	 * Sends a command and waits for its reply. Returns the reply data, or null when the module
	 * refused or did not answer.
	 */
	private byte[] sendFwCommand(Context context, String cmdId, byte[] data) {
		short cmd = (short) Integer.parseInt(cmdId.substring(2), 16);
		byte[] packet = (data == null) ? PacketManager.makeSendPacket(cmd) : PacketManager.makeSendPacketWithData(cmd, data);

		int result = CommManager.getInstance(context).sendDataSyncForCommon(packet);
		if (result != 0) {
			LogHelper.getInstance().logError("devtag", TAG + "[sendFwCommand] " + cmdId + " fail : " + result);
			return null;
		}
		byte[] recv = CommManager.getInstance(context).recvDataSyncForCommon();
		return recv == null ? null : PacketManager.getPacketData(recv);
	}

	private String readFwText(Context context, String cmdId) {
		byte[] data = sendFwCommand(context, cmdId, null);
		return data == null ? null : new String(data).trim();
	}

	@Override
	public boolean initFwInfo(Context context) {
		return sendFwCommand(context, GlobalConstant.CMD_INIT_FW_VERSION, null) != null;
	}

	@Override
	public boolean setURL(Context context, String url) {
		return sendFwCommand(context, GlobalConstant.CMD_SET_FW_URL, url.getBytes()) != null;
	}

	@Override
	public String getURL(Context context) {
		return readFwText(context, GlobalConstant.CMD_READ_FW_URL);
	}

	@Override
	public boolean setSerialNumber(Context context, String serialCode) {
		return sendFwCommand(context, GlobalConstant.CMD_SET_FW_SERIAL_NUMBER, serialCode.getBytes()) != null;
	}

	@Override
	public String getSerialNumber(Context context) {
		return readFwText(context, GlobalConstant.CMD_GET_FW_SERIAL_NUMBER);
	}

	/**
	 * Data: the type byte (FwType ordinal) followed by the version text.
	 */
	@Override
	public boolean setFwVersion(Context context, FwType type, String ver) {
		byte[] version = ver.getBytes();
		byte[] data = new byte[version.length + 1];
		data[0] = (byte) type.ordinal();
		System.arraycopy(version, 0, data, 1, version.length);
		return sendFwCommand(context, GlobalConstant.CMD_SET_FW_VERSION, data) != null;
	}

	/**
	 * The reply lists the part versions in FwType order, separated by commas.
	 */
	@Override
	public FwVerData getFwVersion(Context context) {
		String text = readFwText(context, GlobalConstant.CMD_READ_ALL_FW_VERSION);
		if (text == null) {
			return null;
		}
		FwVerData fwVerData = new FwVerData();
		String[] versions = text.split(",");
		for (FwType type : FwType.values()) {
			if (type.ordinal() < versions.length) {
				fwVerData.setVersion(type, versions[type.ordinal()].trim());
			}
		}
		return fwVerData;
	}

	/**
	 * The module's command table has no command for a service type.
	 */
	@Override
	public boolean setServiceType(Context context, String serviceType) {
		return false;
	}

	@Override
	public boolean deleteVIN(Context context) {
		return sendFwCommand(context, GlobalConstant.CMD_DELETE_VIN, null) != null;
	}

	@Override
	public Serializable getVersion(Context context, UpdateType type) {
		updateProcess = createProcess(context, type);
		if (updateProcess == null) {
			return null;
		}
		return updateProcess.getVersion();
	}

	@Override
	public UpdateResult update(Context context, UpdateType type) {
		updateProcess = createProcess(context, type);
		if (updateProcess == null) {
			return UpdateResult.NONE;
		}

		// HW and CAN FD get five attempts, the others three, 3 s apart.
		int cnt = (type == UpdateType.HW || type == UpdateType.CANFD) ? 5 : 3;
		UpdateResult result;
		try {
			Retry<UpdateResult> retry = new Retry<UpdateResult>(updateProcess, cnt, delay);
			updateProcess.setUpdateProgressCallBaqck(this);
			result = retry.perform();
		} catch (UpdateFailException e) {
			result = UpdateResult.FAIL;
			result.setErrorCode(e.getErrorCode());
		} catch (UpdateFailAndRetryException e) {
			result = UpdateResult.FAIL;
		} catch (Exception e) {
			LogHelper.getInstance().logError("devtag", TAG + "[update] Exception Occurred : " + e.getMessage());
			result = UpdateResult.FAIL;
			result.setErrorCode(0);
		}
		return result;
	}

	@Override
	public void reset() {
		updateProcess.resetModule();
	}

	@Override
	public void onUpdateProgress(String updateProgress) {
		if (null != iUpdateProgressCallBack) {
			iUpdateProgressCallBack.onUpdateProgress(updateProgress);
		}
	}
}
