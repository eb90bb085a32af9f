package com.ixrotec.dcsapi.model.system;

import android.content.Context;

import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.offerapi.data.RemoteControlInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.UserType;

import java.util.HashMap;

/**
 * Certifies the connected module (VCI) and reads what it knows about itself. Certification reads
 * the module's serial number and its VCI info (type, boot and module versions); the type becomes
 * GlobalConstant.moudleType, which picks the update and remote classes, and goes to the app as
 * SET_MODULE_TYPE. Further requests read the hidden serial, the terminal data of premium modules,
 * the remote controls and climate range the vehicle supports, and set the premium and debug
 * types. Replies are parsed by VciCertificationParsing.
 */
public class VciCertification {
	private static final String TAG = "[VciCertification] ";

	private static final short CMD_READ_SERIAL = 0x0101;
	private static final short CMD_READ_VCI_INFO = 0x0102;
	private static final short CMD_READ_HIDDEN_SERIAL = 0x0103;
	private static final short CMD_READ_TERMINAL_INFO = 0x0104;
	private static final short CMD_READ_CTRL_AVAIL = 0x0105;
	private static final short CMD_READ_TEMPERATURE = 0x0106;
	private static final short CMD_SET_PREMIUM_TYPE = 0x0107;
	private static final short CMD_SET_CONFIG_DEBUG_TYPE = 0x0108;

	/**
	 * The VCI info reply: a reserved byte, the type, then the boot and module versions.
	 */
	private static final int VCI_INFO_SIZE = 6;
	private static final int SUCCESS = 1;

	private static VciCertification vciCertification = null;

	private Context context = null;
	private boolean isDcsVciCertification = false;
	private String serialNumber = "";
	private VciCertificationParsing vciCertificationParsing = new VciCertificationParsing();
	private ModuleSleepCallback moduleSleepCallback = null;

	private VciCertification(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept; later contexts are ignored.
	 */
	public static VciCertification getInstance(Context context) {
		if (vciCertification == null) {
			vciCertification = new VciCertification(context);
		}
		return vciCertification;
	}

	public boolean isDcsVciCertification() {
		return isDcsVciCertification;
	}

	public void setIsDcsVciCertification(boolean isCertification) {
		this.isDcsVciCertification = isCertification;
	}

	public int getVciType() {
		return VciCertificationParsing.vciType;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setModuleSleepCallback(ModuleSleepCallback moduleSleepCallback) {
		this.moduleSleepCallback = moduleSleepCallback;
	}

	/**
	 * VCI_CERTIFICATION: certifies the module again ("auto" from DcsAPI, "manual" from the app's
	 * module check) and reports "true" or "false".
	 */
	public void startCertification(Object param) {
		LogHelper.getInstance().logDebug("dcsMain", TAG + "[startCertification] " + param);
		isDcsVciCertification = certify();
		notifyToUI("VCI_CERTIFICATION", String.valueOf(isDcsVciCertification));
	}

	/**
	 * START_VCI_CERTIFICATION: certifies only when the module is not certified yet, then reports
	 * the state.
	 */
	public void checkCertification(Object param) {
		if (!isDcsVciCertification) {
			isDcsVciCertification = certify();
		}
		notifyToUI("START_VCI_CERTIFICATION", String.valueOf(isDcsVciCertification));
	}

	private boolean certify() {
		byte[] serial = request(CMD_READ_SERIAL, null);
		if (serial == null || serial.length == 0) {
			LogHelper.getInstance().logError("dcsMain", TAG + "[certify] Read Serial Fail !!!");
			return false;
		}
		serialNumber = vciCertificationParsing.getParsingSerialData(serial).trim();

		byte[] vciInfo = request(CMD_READ_VCI_INFO, null);
		if (vciInfo == null || vciInfo.length < VCI_INFO_SIZE) {
			LogHelper.getInstance().logError("dcsMain", TAG + "[certify] Read VCI Info Fail !!!");
			return false;
		}
		vciCertificationParsing.getParsingVCIInfoData(vciInfo);
		GlobalConstant.moudleType = VciCertificationParsing.vciType;
		LogHelper.getInstance().logDebug("dcsMain", TAG + "[certify] serial = " + serialNumber + " / module type = " + GlobalConstant.moudleType);
		notifyToUI("SET_MODULE_TYPE", GlobalConstant.moudleType);

		// A freshly certified module starts the sleep countdown while the engine is off.
		if (moduleSleepCallback != null) {
			moduleSleepCallback.onEngineStatusCallback();
		}
		return true;
	}

	/**
	 * READ_HIDDEN_SERIAL: country code, maker and manufacturing week, reported joined ("" when the
	 * module does not answer).
	 */
	public void reqHiddenSerial() {
		byte[] data = request(CMD_READ_HIDDEN_SERIAL, null);
		String hiddenSerial = "";
		if (data != null) {
			vciCertificationParsing.getParsingHiddenSerial(data);
			hiddenSerial = VciCertificationParsing.vciCountryCode + VciCertificationParsing.vciMaker + VciCertificationParsing.vciManufacturingWeek;
		}
		notifyToUI("READ_HIDDEN_SERIAL", hiddenSerial);
	}

	/**
	 * READ_PREMIUM_MODULE_INFO: VIN, USIM number, phone number and IMSI of the premium module's
	 * terminal (null when it does not answer).
	 */
	public void reqTerminalInfo() {
		byte[] data = request(CMD_READ_TERMINAL_INFO, null);
		HashMap<String, String> terminalInfo = null;
		if (data != null) {
			vciCertificationParsing.getParsingTerminalData(data);
			terminalInfo = new HashMap<>();
			terminalInfo.put("VIN", VciCertificationParsing.vciVIN.trim());
			terminalInfo.put("USIM", VciCertificationParsing.vciUSIMNUM.trim());
			terminalInfo.put("PHONE", VciCertificationParsing.vciPHONENUM.trim());
			terminalInfo.put("IMSI", VciCertificationParsing.vciIMSI.trim());
		}
		notifyToUI("READ_PREMIUM_MODULE_INFO", terminalInfo);
	}

	/**
	 * VEHICLE_AVAIL_INFO: the remote controls the vehicle supports (null when unknown).
	 */
	public void reqCtrlAvail() {
		notifyToUI("VEHICLE_AVAIL_INFO", vciCertificationParsing.getParsingCtrlAvailable(request(CMD_READ_CTRL_AVAIL, null)));
	}

	/**
	 * READ_REMOTE_CONTROL_INFO: the supported remote controls together with the climate range.
	 */
	public void checkRemoteControl() {
		RemoteControlInfo ctrl = vciCertificationParsing.getParsingCtrlAvailable(request(CMD_READ_CTRL_AVAIL, null));
		RemoteControlInfo.ClimateInfo climate = vciCertificationParsing.getParsingTemperature(request(CMD_READ_TEMPERATURE, null));
		RemoteControlInfo info = null;
		if (ctrl != null) {
			info = new RemoteControlInfo(ctrl.engineOn, ctrl.engineOff, ctrl.temper, ctrl.defrost,
					ctrl.doorLock, ctrl.doorUnlock, ctrl.hazard, ctrl.horn, climate);
		}
		notifyToUI("READ_REMOTE_CONTROL_INFO", info);
	}

	/**
	 * SET_IS_FLEET_PREMIUM: tells the module the user type (UserType ordinal).
	 */
	public void reqSetPremiumType(UserType userType) {
		byte[] data = request(CMD_SET_PREMIUM_TYPE, new byte[]{(byte) userType.ordinal()});
		notifyToUI("SET_IS_FLEET_PREMIUM", data != null && data.length > 0 && data[0] == SUCCESS);
	}

	/**
	 * SET_CONFIG_DEBUG_TYPE: sets the module's debug configuration type.
	 */
	public void setConfigDebugType(int configType) {
		byte[] data = request(CMD_SET_CONFIG_DEBUG_TYPE, new byte[]{(byte) configType});
		notifyToUI("SET_CONFIG_DEBUG_TYPE", data != null && data.length > 0 && data[0] == SUCCESS);
	}

	/**
	 * Sends a request and waits for its reply. Returns the reply data, or null when sending fails
	 * or nothing comes back.
	 */
	private byte[] request(short cmd, byte[] data) {
		byte[] packet = (data == null) ? PacketManager.makeSendPacket(cmd) : PacketManager.makeSendPacketWithData(cmd, data);
		int result = CommManager.getInstance(context).sendDataSyncForCommon(packet);
		if (result != 0) {
			LogHelper.getInstance().logError("dcsMain", TAG + String.format("[request] 0x%04X fail : %d", cmd, result));
			return null;
		}
		byte[] recv = CommManager.getInstance(context).recvDataSyncForCommon();
		return (recv == null || recv.length == 0) ? null : PacketManager.getPacketData(recv);
	}

	private void notifyToUI(String reqComm, Object result) {
		Controller.getInstance(context).createEvent(VciCertification.class.getName(), reqComm, result, null);
	}
}
