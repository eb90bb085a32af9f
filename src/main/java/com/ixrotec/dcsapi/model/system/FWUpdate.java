/*
 * Uploads bootloader and module firmware images from the phone's firmware directory to the
 * connected VCI over a start, chunk, end and reset command sequence, or hands off to the DB or HW
 * update flow when no upload is needed. checkFWUpdate reads the local versions from
 * dcsversion.txt, compares them with the versions parsed from the VCI certification, applies
 * forced-mode and recovery overrides, and picks a CHECK_UPDATE_STATUS plan. reqFWUploadStart sends
 * the 0x0175 header, doFWUploadingInit loads the whole image, and doFWUploadingDoing sends one
 * 0x0275 chunk per main-looper message until doFWUploadingEnd sends 0x0375. For FIRST_BOOT the
 * boot image is sent first, then the plan switches to SECOND_MODULE and the sequence restarts for
 * the module image. Every step shares the singleton's fields: plan, progress, file buffer and send
 * offset.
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
import com.ixrotec.dcsapi.model.system.version.FWVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One process-wide instance holds the whole upload state, so only one firmware upload can be in
 * progress at a time, and each failure path must call releaseFWUpload to reset the counters before
 * another run.
 */
public class FWUpdate {
	/**
	 * Milliseconds between sending the reset command and the forced disconnect and reconnect,
	 * which lets the VCI restart first.
	 */
	private static final int DELAY_TIME = 2000;
	/**
	 * Message codes for the handler below: one sends the next chunk, the other sends the end
	 * command.
	 */
	private static int UPLOADING_DOING = 1000;
	private static int UPLOADING_END = 2000;
	
	/**
	 * Created lazily by getInstance; the Context of the first call is kept for the life of the
	 * instance.
	 */
	private static FWUpdate fwUpdate = null;
	/**
	 * True when no upload is needed or the end command was accepted; set false when the end step
	 * gets no response or a refusal.
	 */
	private boolean isFWUpdated = false;
	/**
	 * Set true as soon as an upload plan is chosen and false when both versions match; other
	 * update classes read it through isReset().
	 */
	private boolean isReset = false;

	private String fwFileName = "";
	private Context context = null;
	
	/**
	 * Local bootloader facts filled by getLastLocalFWInfo; the size comes from File.length, which
	 * is 0 when the .bin file is absent.
	 */
	private String localLastBootNameWithExt = "";
	private String localLastBootName = "";
	private int localLastBootVer = 0;
	private long localLastBootSize = 0;
	
	/**
	 * Local module facts, filled the same way as the bootloader fields above.
	 */
	private String localLastModuleNameWithExt = "";
	private String localLastModuleName = "";
	private int localLastModuleVer = 0;
	private long localLastModuleSize = 0;
	
	/**
	 * Percentage reported to the UI, truncated to an int when shown; each plan has its own start
	 * value and range.
	 */
	private float progressTotal = 0;
	/**
	 * Return code of the last synchronous send; any non-zero value aborts the upload.
	 */
	private int result = 0;
	/**
	 * Payload of the last VCI response; a first byte of 0x01 means the VCI accepted the command.
	 */
	private byte[] data = null;
	
	/**
	 * Current upload plan; doFWUploadingEnd changes it from FIRST_BOOT to SECOND_MODULE between
	 * the two passes.
	 */
	private CHECK_UPDATE_STATUS checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
	
	/**
	 * Runs on the main looper, so every chunk send and every UI event is queued there; each chunk
	 * is a separate message, which keeps the upload loop out of deep recursion.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==UPLOADING_DOING) doFWUploadingDoing();
			else if (msg.what==UPLOADING_END) doFWUploadingEnd();
		}
	};
	
	/**
	 * BOTH_SAME means no upload, ONLY_BOOT and ONLY_MODULE send one image, FIRST_BOOT sends the
	 * boot image first, and SECOND_MODULE is the module pass that follows it.
	 */
	private enum CHECK_UPDATE_STATUS { BOTH_SAME, ONLY_BOOT, ONLY_MODULE, FIRST_BOOT, SECOND_MODULE }
	
	/**
	 * Request identifier: "RECOVERY_ALL_UPDATE" forces a full boot and module upload, and the
	 * value is passed on to HWUpdate.
	 */
	private String reqID = "";
	
	/**
	 * Later calls ignore their context argument and return the instance built on the first call.
	 */
	public static FWUpdate getInstance(Context context) {
		if (fwUpdate == null) {
			fwUpdate = new FWUpdate(context);
		}
		return fwUpdate;
	}

	private FWUpdate(Context context) {
		isFWUpdated = false;
		isReset = false;
		checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		this.context = context;
	}
	
	/**
	 * Must be set before checkFWUpdate for the recovery override and the HWUpdate handoff to see
	 * it.
	 */
	public void setReqID(String reqID) {
		this.reqID = reqID;
	}
	
	public boolean isFWUpdated() {
		return isFWUpdated;
	}

	public void setIsFWUpdated(boolean isFWUpdated) {
		this.isFWUpdated = isFWUpdated;
	}

	public boolean isReset() {
		return isReset;
	}

	public void setIsReset(boolean isReset) {
		this.isReset = isReset;
	}
	
	public int getLocalModuleVer() {
		return localLastModuleVer;
	}
	
	/**
	 * Reads the static module version that VciCertificationParsing holds; no device request is
	 * made.
	 */
	public int getVciModuleVer() {
		return VciCertificationParsing.vciModuleVer;
	}
	
	// 0 : Same,  1 : Boot Up,  2 : Module Up,  3 : Boot & Module Up
	public int getFWCheck() {
		getLastLocalFWInfo(); // the phone's firmware versions now; the module's come from the certification
		int status = 0; // same
		if (localLastBootVer == VciCertificationParsing.vciBootVer && localLastModuleVer == VciCertificationParsing.vciModuleVer) status = 0;
		else if (localLastBootVer > VciCertificationParsing.vciBootVer && localLastModuleVer <= VciCertificationParsing.vciModuleVer) status = 1;
		else if (localLastBootVer <= VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer) status = 2;
		else if (localLastBootVer > VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer) status = 3;
		return status;
	}
	
	/**
	 * Wraps the certification versions in an FWVersion and raises a READ_MODULE_FW_VERSION event
	 * through the Controller; nothing is read from the device here.
	 */
	public void readFWVersion() {
		FWVersion fwVersion = new FWVersion(VciCertificationParsing.vciBootVer, VciCertificationParsing.vciModuleVer);
    	CmdArgs cmdArgs = new CmdArgs();
    	cmdArgs.setModelName(FWUpdate.class.getName());
    	cmdArgs.setResult(null);
    	cmdArgs.setReqComm("READ_MODULE_FW_VERSION");
    	cmdArgs.setParamObj(fwVersion);
    	Controller.getInstance(context).createEvent(cmdArgs);
	}
	
	/**
	 * Entry point of the firmware stage: chooses a plan, reports the first percentage, then either
	 * starts the upload synchronously on the calling thread or passes control to the DB reset or
	 * the HW check.
	 */
	public void checkFWUpdate() {
		getLastLocalFWInfo(); // from dcsversion.txt
		// The DB update type is fetched before the local-info check, so it is queried even when
		// the method then returns early.
		String updateDBType = DBUpdate.getInstance(context).checkUpdateCore();
		LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [checkFWUpdate] Device FW Info (Last Boot) : LastBootNameWithVer = " + localLastBootNameWithExt + " / LastBootName = " + localLastBootName
				+ " / LastBootVer = " + String.format("%04X", localLastBootVer) + " / LastBootSize = " + localLastBootSize);
		LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [checkFWUpdate] Device FW Info (Last Modu) : LastModuNameWithVer = " + localLastModuleNameWithExt + " / LastModuName = " + localLastModuleName
				+ " / LastModuVer = " + String.format("%04X", localLastModuleVer) + " / LastModuSize = " + localLastModuleSize);
		LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [checkFWUpdate] VCI    FW Info (Last Boot) : LastBootNameWithVer = " + String.format("%04X", VciCertificationParsing.vciBootVer));
		LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [checkFWUpdate] VCI    FW Info (Last Modu) : LastModuNameWithVer = " + String.format("%04X", VciCertificationParsing.vciModuleVer));
		
		// Debug display of both version pairs in hex, sent as a TEST_SHOW_FW_VERSION event.
		if (GlobalConstant.isShowDBFWVersion) {
			String temp = "FW Ver : VCI Mast = " + String.format("%04X", VciCertificationParsing.vciBootVer) + " / Slav = " + String.format("%04X", VciCertificationParsing.vciModuleVer)
					+ " // Dev Mast = " + String.format("%04X", localLastBootVer) + " / Slav = " + String.format("%04X", localLastModuleVer);
			CmdArgs cmdArgs = new CmdArgs();
			cmdArgs.setModelName(FWUpdate.class.getName());
			cmdArgs.setResult(null);
			cmdArgs.setReqComm("TEST_SHOW_FW_VERSION");
			cmdArgs.setParamObj(temp);
			Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
		}
		
		// Any missing name, a zero version or a zero file size ends the check here with only log
		// output: no UI event and no handoff to DB or HW update.
		if (	localLastBootNameWithExt.length()==0 ||
				localLastBootName.length()==0 ||
				localLastBootVer==0 ||
				localLastBootSize==0 ||
				localLastModuleNameWithExt.length()==0 ||
				localLastModuleName.length()==0 ||
				localLastModuleVer==0 ||
				localLastModuleSize==0 ) {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [checkFWUpdate] Local FW Info is empty !!!");
			LogHelper.getInstance().logError("fwlog", "# [DBUpdate] [checkDBUpdate] localLastBootNameWithExt.length = " + localLastBootNameWithExt.length() + " / localLastBootName.length = " + localLastBootName.length() + " / localLastBootVer = " + localLastBootVer + " / localLastBootSize = " + localLastBootSize);
			LogHelper.getInstance().logError("fwlog", "# [DBUpdate] [checkDBUpdate] localLastModuNameWithExt.length = " + localLastModuleNameWithExt.length() + " / localLastModuName.length = " + localLastModuleName.length() + " / localLastModuVer = " + localLastModuleVer + " / localLastModuSize = " + localLastModuleSize);
			return;
		}
		
		// A DB-slave-only update leaves the firmware alone.
		if (updateDBType.equalsIgnoreCase("ONLY_UPDATE_DB_SLAVE")) {
			LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C1   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
			checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
		else if (updateDBType.equalsIgnoreCase("ONLY_UPDATE_FW_MODULE")) {
			// Module upload happens only when the local version is strictly higher; equal or lower
			// gives BOTH_SAME.
			if (localLastModuleVer == VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C2   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
			}
			else if (localLastModuleVer > VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C3   CHECK_UPDATE_STATUS.ONLY_MODULE  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
			}
			else {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C4   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
			}
		}
		else {
			// General case: each side counts as newer only if the local version is strictly
			// higher; for example local boot higher with module equal gives ONLY_BOOT (C6), both
			// higher gives FIRST_BOOT (C8), and any lower pair lands in C9.
			if (localLastBootVer == VciCertificationParsing.vciBootVer && localLastModuleVer == VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C5   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
			}
			else if (localLastBootVer > VciCertificationParsing.vciBootVer && localLastModuleVer <= VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C6   CHECK_UPDATE_STATUS.ONLY_BOOT  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_BOOT;
			}
			else if (localLastBootVer <= VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C7   CHECK_UPDATE_STATUS.ONLY_MODULE  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
			}
			else if (localLastBootVer > VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C8   CHECK_UPDATE_STATUS.FIRST_BOOT  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
			}
			else {
				LogHelper.getInstance().logDebug("fwlog", "# [DBUpdate] [checkDBUpdate] C9   FaremWare Ver is high than local FW Ver !!!  ~~~");
				checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
			}
		}
		
		// Forced upload mode overrides
		if (GlobalConstant.uploadFWMode > -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode == -1) {
			if (GlobalConstant.uploadFWMode == 0) checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_BOOT;
			else if (GlobalConstant.uploadFWMode == 1) checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
			else if (GlobalConstant.uploadFWMode == 2) checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
			else checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
		// A forced DB-only or HW-only mode turns the firmware upload off.
		if (GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode > -1 && GlobalConstant.uploadHWMode == -1) {
			checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
		if (GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode > -1) {
			checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
		
		// Simulation mode never uploads, but the recovery check below still runs after it.
		if (GlobalConstant.isSimulationMode) {
			checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
		
		// Checked last, so recovery forces a full two-image upload over every earlier choice,
		// simulation mode included.
		if (reqID.equalsIgnoreCase("RECOVERY_ALL_UPDATE")) {
			checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
		}
		
		// Starting percentages of each plan's range: ONLY_BOOT runs 90 to 100, ONLY_MODULE 60 to
		// 100, and FIRST_BOOT 50 to 60 for the boot image, then SECOND_MODULE runs 60 to 100.
		if (checkUpdateStatus == CHECK_UPDATE_STATUS.BOTH_SAME) progressTotal = 100.0f; // 100%
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT) progressTotal = 90.0f; // 90%
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE) progressTotal = 60.0f; // 60%
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) progressTotal = 50.0f; // 50%
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) progressTotal = 60.0f; // 60%
		else progressTotal = 0.0f; // 0%
		// Queued on the main looper, so the UI gets the starting value before any chunk progress.
		notifyPercentage(String.valueOf((int)progressTotal)+"%");
		
		if (checkUpdateStatus == CHECK_UPDATE_STATUS.BOTH_SAME) {
			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [checkFWUpdate] Both(Device Local FW & VCI FW) All already have a recent version ~ ");
			isFWUpdated = true;	// no need to upload FW
			isReset = false;
			if (DBUpdate.getInstance(context).isReset()) {		// if DB is upload early and not yet do reset, do reset
				LogHelper.getInstance().logDebug("uplog", "Perform RESET and SEND COMPLETED_FW TO UI");
				// A reset still pending from the DB stage is done now, and the UI is told firmware
				// is complete without starting the HW check.
				DBUpdate.getInstance(context).doDBUploadingReset();
				notifyUpdateStateToUI(DBUpdate.class.getName(), "COMPLETED_FW", "SUCCESS");
			}
			else{
				LogHelper.getInstance().logDebug("uplog", "Perform HW UPDATE");
				// The request ID is passed on before the check so HWUpdate can apply its own
				// recovery handling.
				HWUpdate.getInstance(context).setReqID(reqID);
				HWUpdate.getInstance(context).checkHWUpdate();		// start HW check update
			}
		}
		else {
			// Marked before the upload starts, so other classes see a pending reset even if the
			// upload later fails.
			isReset = true;
			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [checkFWUpdate] First progress = " + progressTotal + "/ [" + (int)progressTotal + "]");
			// The START_FW_UPDATE event is sent only when no DB reset is pending; production test
			// mode shows the percentage text instead.
			if (!DBUpdate.getInstance(context).isReset()) {
				LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [checkFWUpdate] DcsAPICmdList.START_FW_UPDATE ~");
				if (GlobalConstant.isProductionTestMode) {
					notifyProductModeDisplay(String.valueOf((int)progressTotal)+"%");
				}
				else {
					notifyUpdateStateToUI(FWUpdate.class.getName(), "START_FW_UPDATE", "SUCCESS");
				}
			}
			reqFWUploadStart();
		}
	}
	
	/**
	 * Builds the 14-byte start header: bytes 0-5 hold the ASCII method name, 6-9 the size, 10-11
	 * the version, 12-13 the checksum of the whole image. It sends the header as command 0x0175
	 * and moves on to doFWUploadingInit only if the VCI answers 0x01; every failure sends
	 * COMPLETED_FW FAIL and releases.
	 */
	private void reqFWUploadStart() {		
		// step #1. fw method
		byte[] temp = null;
		byte[] fwSize = null;
		// Both single-boot and first-pass plans send the bootloader image from the firmware
		// directory.
		if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [reqFWUploadStart] Boot FW Uploading Ready = " + checkUpdateStatus);
			String fwName = localLastBootNameWithExt;
			String fwFilePath = GlobalConstant.getFwDirPath(context) + "/" + fwName;
			// Despite its name, fwSize receives the two bytes of the version from shortToBytes,
			// and they go to offsets 10-11.
			temp = StructureConvertHelper.shortToBytes((short)localLastBootVer, 2);
			fwSize = new byte[2];
			fwSize[0] = temp[0];
			fwSize[1] = temp[1];
			
			byte[] fwMethod = ("BOOTFW").getBytes();
			byte[] sendData = new byte[14];
			System.arraycopy(fwMethod, 0, sendData, 0, 6);
			// Copies four bytes of the intToBytes result into offsets 6-9 as the image size.
			System.arraycopy(StructureConvertHelper.intToBytes((int)localLastBootSize, 2), 0, sendData, 6, 4);
			sendData[10] = fwSize[0];
			sendData[11] = fwSize[1];
			
			// make Data - (Data -> checkSum)
			if (localLastBootSize > 0) {
				// The file is read whole only to compute the checksum; a read error is logged and
				// the checksum is still taken over the buffer.
				byte[] fwBytes = new byte[(int)localLastBootSize];
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(fwFilePath);
					fis.read(fwBytes, 0, (int)localLastBootSize);
				} catch (IOException e) {
					LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [reqFWUploadStart] try ~ catch fis error / IOException = " + e.toString());
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [reqFWUploadStart] try ~ catch fis close error / IOException = " + e.toString());
						}
					}
				}
				int checkSum = PacketManager.getDataPacketCheckSum(fwBytes);
				// The cast keeps the low 16 bits of the checksum for the two header bytes.
				byte[] temps = StructureConvertHelper.shortToBytes((short)checkSum, 2);
				sendData[12] = temps[0];
				sendData[13] = temps[1];
			}
			else {
				sendData[12] = 0;
				sendData[13] = 0;
			}
			
			// A non-zero result means the send itself failed, before any response is read.
			result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x0175, sendData));
			if (result != 0) {
				LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [reqFWUploadStart] 0x0175 req -> result = " + result);
				notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
				releaseFWUpload();
				return;
			}
		}
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [reqFWUploadStart] Modu FW Uploading Ready = " + checkUpdateStatus);
			String fwName = localLastModuleNameWithExt;
			String fwFilePath = GlobalConstant.getFwDirPath(context) + "/" + fwName;
			temp = StructureConvertHelper.shortToBytes((short)localLastModuleVer, 2);
			fwSize = new byte[2];
			fwSize[0] = temp[0];
			fwSize[1] = temp[1];
			
			byte[] fwMethod = ("APPLFW").getBytes();
			byte[] sendData = new byte[14];
			System.arraycopy(fwMethod, 0, sendData, 0, 6);
			System.arraycopy(StructureConvertHelper.intToBytes((int)localLastModuleSize, 2), 0, sendData, 6, 4);
			sendData[10] = fwSize[0];
			sendData[11] = fwSize[1];
					
			// make Data - (Data -> checkSum)
			if (localLastModuleSize > 0) {
				byte[] fwBytes = new byte[(int)localLastModuleSize];
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(fwFilePath);
					fis.read(fwBytes, 0, (int)localLastModuleSize);
				} catch (IOException e) {
					LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [reqFWUploadStart] try ~ catch fis error / IOException = " + e.toString());
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [reqFWUploadStart] try ~ catch fis close error / IOException = " + e.toString());
						}
					}
				}
				int checkSum = PacketManager.getDataPacketCheckSum(fwBytes);
				byte[] temps = StructureConvertHelper.shortToBytes((short)checkSum, 2);
				sendData[12] = temps[0];
				sendData[13] = temps[1];
			}
			else {
				sendData[12] = 0;
				sendData[13] = 0;
			}
			
			result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x0175, sendData));
			if (result != 0) {
				LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [reqFWUploadStart] 0x0175 req -> result = " + result);
				notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
				releaseFWUpload();
				return;
			}
		}
		else {
			// BOTH_SAME has no image to send, so reaching here is reported as a failure.
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [reqFWUploadStart] status error !!!");
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}
	
		// step #2. resp
		if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [reqFWUploadStart] recvDataSyncForCommon() == null !!!");
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}		
        // The first payload byte is the VCI's accept flag for the start request.
        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        
        if (data[0] == 0x01) {
        	// init & doing
    		doFWUploadingInit();
        }
		else {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [reqFWUploadStart] 0x0175 resp -> 0x00 (NG)");
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}
	}
	
	/**
	 * Opens the chosen image, reads it whole into readFileDataBuffer and queues the first chunk
	 * message; the stream stays open in fis until releaseFWUpload closes it.
	 */
	private void doFWUploadingInit() {		
		if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
			fwFileName = GlobalConstant.getFwDirPath(context) + "/" + localLastBootNameWithExt;
		}
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
			fwFileName = GlobalConstant.getFwDirPath(context) + "/" + localLastModuleNameWithExt;
		}
		else {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingInit] status error !!!");
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}
		// The length is measured again here, so it is taken from the file on disk at this moment.
		calculTotalSize = new File(fwFileName).length();
		
		// An empty file ends the upload here without a UI event or a release.
		if (calculTotalSize == 0) return;
		else {
			try {
				fis = new FileInputStream(fwFileName); 
				readFileDataBuffer = new byte[(int)calculTotalSize];
				// A single read is expected to fill the buffer; a return of 0 or -1 ends quietly
				// without starting the chunk loop.
				if (fis.read(readFileDataBuffer, 0, (int)calculTotalSize) > 0) {
					handler.sendEmptyMessage(UPLOADING_DOING);
				}
				else {
					return;
				}
			}catch (FileNotFoundException e) {
				LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingInit] try ~ catch fis error / FileNotFoundException = " + e.toString());
				notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
				releaseFWUpload();
				return;
			}catch (IOException e) {
				LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingInit] try ~ catch fis error / IOException = " + e.toString());
				notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
				releaseFWUpload();
				return;
			}
		}		
	}
	
	// state of the chunked fw file upload
	FileInputStream fis = null;
	/**
	 * Every chunk starts with a two-byte length of its data bytes.
	 */
	final int DATA_HEADER_SIZE = 2;
	final int DATA_BUFFER_SIZE = 124; // data bytes per chunk, after the 2-byte length header
	/**
	 * Whole image held in memory; chunks are cut from it by offset.
	 */
	byte[] readFileDataBuffer = null;
	byte[] tempBuffer = null;
	/**
	 * Data bytes in the chunk being sent, at most DATA_BUFFER_SIZE.
	 */
	int readedLength = 0;
	/**
	 * Offset of the next unsent byte; also the numerator of the progress formula.
	 */
	int startPos = 0;
	/**
	 * Image length from doFWUploadingInit; it controls when the loop stops and is reset to 0 by
	 * releaseFWUpload.
	 */
	long calculTotalSize = 0;
	
	/**
	 * Sends one chunk as command 0x0275 and then queues either the next chunk or the end step. For
	 * a 300-byte image the chunks carry 124, 124 and 52 bytes, startPos becomes 124, 248 and 300,
	 * and after the third chunk the end message is queued.
	 */
	private void doFWUploadingDoing() {
		// step #1. fw update doing
		if (calculTotalSize - startPos <= DATA_BUFFER_SIZE) {
			readedLength = (int)calculTotalSize - startPos;
		}
		else {
			readedLength = DATA_BUFFER_SIZE;
		}
		// Packet body is the two-byte length followed by the data, for example 126 bytes for a
		// full chunk.
		tempBuffer = new byte[DATA_HEADER_SIZE + readedLength];
		byte[] temp = StructureConvertHelper.shortToBytes((short)readedLength, 2);
		tempBuffer[0] = temp[0];
		tempBuffer[1] = temp[1];
		System.arraycopy(readFileDataBuffer, startPos, tempBuffer, DATA_HEADER_SIZE, readedLength);
		// Advanced before sending, so a failed send leaves startPos past the chunk, and
		// releaseFWUpload then resets it.
		startPos += readedLength;
		
		// step #2. req
		result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x0275, tempBuffer));
		if (result != 0) {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingInit] FW Uploading Doing (0x0275) Resp ->  result = " + result);
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}
		
		// step #3. resp
		if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingDoing] recvDataSyncForCommon() == null !!!");
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}		
        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        
        // step #4. do file uploading
        if (data[0] == 0x01) {
        	if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT) {
        		// Boot progress fills a 10-point range: with 248 of 300 bytes sent, 248/300*10+90
        		// is 98.27, shown as 98%.
        		progressTotal = ((float)startPos/(float)localLastBootSize)*(float)10.0+(float)90.0;
        	}
        	else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
        		// FIRST_BOOT maps the boot image onto 50 to 60, leaving 60 to 100 for the module
        		// pass.
        		progressTotal = ((float)startPos/(float)localLastBootSize)*(float)10.0+(float)50.0;
        	}
        	else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE) {
        		// Module progress fills a 40-point range: halfway through the image gives 80%.
        		progressTotal = ((float)startPos/(float)localLastModuleSize)*(float)40.0+(float)60.0;
        	}
        	else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
        		progressTotal = ((float)startPos/(float)localLastModuleSize)*(float)40.0+(float)60.0;
        	}
        	else {
        		// Any other plan at this point stops the upload with a START_FW_UPDATE failure.
        		notifyUpdateStateToUI(FWUpdate.class.getName(), "START_FW_UPDATE", "FAIL");
    			releaseFWUpload();
    			return;
        	}
        	if (GlobalConstant.isProductionTestMode) {
        		notifyProductModeDisplay(String.valueOf((int)progressTotal)+"%");
        	}
    		else {
    			notifyPercentage(""+ (int)progressTotal + "%");
    		}
        	// send the remain data
        	if (calculTotalSize > startPos) {
        		// Queued instead of called directly, so each chunk runs as a separate main-looper
        		// message and UI events queued earlier are handled between chunks.
        		handler.sendEmptyMessage(UPLOADING_DOING);
        	}
        	else {
        		// end
        		handler.sendEmptyMessage(UPLOADING_END);
        	}
        }
		else {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingDoing] FW Uploading Doing (0x0275) is Fail from VCI !!!");
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}
	}
	
	/**
	 * Sends the payload-free end command 0x0375 and, on acceptance, either finishes the update or
	 * starts the module pass of a FIRST_BOOT plan.
	 */
	private void doFWUploadingEnd() {
		result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x0375));
		if (result != 0) {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingInit] FW Uploading End (0x0375) Resp is Fail / Result = " + result);
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}
		
		if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [doFWUploadingEnd] recvDataSyncForCommon() == null !!!");
			// A missing response to the end command clears the updated flag before reporting
			// failure.
			isFWUpdated = false;
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}		
        data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        if (data[0] == 0x01) {
        	// SECOND_MODULE is included, so a FIRST_BOOT plan also finishes here after its module
        	// pass.
        	if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT || checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
        		progressTotal = 100;
        		if (GlobalConstant.isProductionTestMode) {
        			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [doFWUploadingEnd] Last progress = " + progressTotal + "/ [" + (int)progressTotal + "]");
        			notifyProductModeDisplay(String.valueOf((int)progressTotal)+"%");
        		}
        		else {
        			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [doFWUploadingEnd] Last progress = " + progressTotal + "/ [" + (int)progressTotal + "]");
        			notifyPercentage(""+ (int)progressTotal + "%");
        		}
        			
        		isFWUpdated = true;
        		releaseFWUpload(); // to close the FileInputStream
        		// The reset is sent before the success event; the event is queued with no delay,
        		// so it runs before the reconnect that the reset schedules two seconds later.
        		doFWUploadingReset();
        		
        		notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "SUCCESS");
        	}
        	else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
        		// After the boot image in FIRST_BOOT, 60% is reported. The module pass then
        		// reports from 60% upward.
        		progressTotal = 60;
        		LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [doFWUploadingEnd] FIRST progress = " + progressTotal + "/ [" + (int)progressTotal + "]");
        		if (GlobalConstant.isProductionTestMode) {
        			notifyProductModeDisplay(String.valueOf((int)progressTotal)+"%");
        		}
        		else {
        			notifyPercentage(""+ (int)progressTotal + "%");
        		}
        		
        		// release existing bin file
        		releaseFWUpload();
        		
        		// prepare next bin file
        		checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_MODULE;
    			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [doFWUploadingEnd] SECOND_MODULE Start ---");
    			// Restarts the header, chunk and end sequence for the module image within the same
    			// handler message.
    			reqFWUploadStart();
        	}
        	else {
        		// BOTH_SAME or an unknown plan cannot complete an upload and is reported as a
        		// failure.
        		LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingEnd] status error !!!");
        		notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
        		releaseFWUpload();
            	return;
        	}
        }
		else {
			LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [doFWUploadingEnd] FW Uploading End (0x0375) is Fail from VCI !!!");
			isFWUpdated = false;
			notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
			releaseFWUpload();
			return;
		}
	}
	
	/**
	 * Public so callers can also trigger the VCI restart directly; the reset command is sent
	 * without waiting for a response.
	 */
	public void doFWUploadingReset() {
		LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [doFWUploadingReset] Request Reset start --- ");
		byte[] resetPacket = PacketManager.makeSendPacket((short) 0x0475);
		CommManager.getInstance(context).sendDataForCommon(resetPacket, null);
		
		// VCI will reset, so the connection has to be made again
		// The reconnect runs on the main looper DELAY_TIME ms (2 s) later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [doFWUploadingReset] do disConnectAndAgainAutoConnect ~~~");
				// Runs on the main looper after DELAY_TIME, dropping the old link and reconnecting
				// to the restarted VCI.
				CommManager.getInstance(context).disConnectAndAgainAutoConnect();
			}
		}, DELAY_TIME);
	}
	
	/**
	 * Closes the image stream and clears the chunk counters; the buffer, plan, progress and reset
	 * flag are left as they are.
	 */
	private void releaseFWUpload() {
		try {
			if (fis != null) fis.close();
		} catch (Exception e) {
			LogHelper.getInstance().logDebug("fwlog", "# [FWUpdate] [releaseFWUpload] releaseFWUpload / Exception e = " + e.toString());
		}
		
		startPos = 0;
		readedLength = 0;
		calculTotalSize = 0;
	}
	
	/**
	 * Parses dcsversion.txt lines of the form name,hexVersion, splitting at the last comma, so
	 * "DCS_Module,0103" sets the module version to 0x0103 (259). Only DCS_Bootloader and
	 * DCS_Module are used, and fields are not cleared first, so values from an earlier call stay
	 * when a line is absent.
	 */
	public void getLastLocalFWInfo() {
		BufferedReader br = null;  
	    try {
            String str = "";
            br = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getFwDirPath(context) + "/dcsversion.txt")));
            while ((str = br.readLine()) != null) {
            	// A line without a comma makes substring throw; the general catch below logs it
            	// and skips every remaining line.
            	int commaPosition1 = str.lastIndexOf(',');
            	String name = str.substring(0, commaPosition1);
            	// Versions are parsed as hexadecimal, which matches the %04X formatting used in
            	// the logs.
            	int version = Integer.parseInt(str.substring(commaPosition1 + 1, str.length()), 16);
            	if (name.equalsIgnoreCase("DCS_Bootloader")) {
            		localLastBootNameWithExt = name + ".bin";
            		localLastBootName = name;
            		localLastBootVer = version;
            		String fwFileName = GlobalConstant.getFwDirPath(context) + "/" + localLastBootNameWithExt;
            		// The size is that of the .bin file named after the entry, 0 when the file
            		// does not exist.
            		localLastBootSize = new File(fwFileName).length();
            	}
            	else if(name.equalsIgnoreCase("DCS_Module")) {
            		localLastModuleNameWithExt = name + ".bin";
            		localLastModuleName = name;
            		localLastModuleVer = version;
            		String fwFileName = GlobalConstant.getFwDirPath(context) + "/" + localLastModuleNameWithExt;
            		localLastModuleSize = new File(fwFileName).length();
            	}
            }
        } catch (FileNotFoundException e) {
        	LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [getLastLocalFWInfo] try ~ catch reader error / FileNotFoundException = " + e.toString());
        } catch (IOException e) {
        	LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [getLastLocalFWInfo] try ~ catch reader error / IOException = " + e.toString());
        } catch (Exception e) {
        	LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [getLastLocalFWInfo] try ~ catch reader error / Exception = " + e.toString());
        } finally {
	    	if (br != null) {
		    	try {
		    		br.close();
		    	} catch (IOException e) {
		    		LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [getLastLocalFWInfo] try ~ catch reader close error / IOException = " + e.toString());
		    	}
		    }
	    }
	}
	
	/**
	 * Posts the event to the main looper, so it is delivered after the current handler message
	 * finishes; the result string goes through the event's parameter object.
	 */
	private void notifyUpdateStateToUI(final String modelName, final String state, final String result) {
		LogHelper.getInstance().logError("fwlog", "# [FWUpdate] [notifyUpdateStateToUI] state = " + state);
		handler.post(new Runnable() {
			@Override
			public void run() {
				CmdArgs cmdArgs = new CmdArgs();
				cmdArgs.setModelName(modelName);
				cmdArgs.setResult(null);
				cmdArgs.setReqComm(state);
				cmdArgs.setParamObj(result);
				Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
			}
		});
	}
	
	/**
	 * Production test mode shows the progress as a text line, for example "Result : FW Upload
	 * (Device -> VCI)   Percent = 73%".
	 */
	private void notifyProductModeDisplay(final String state) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				CmdArgs cmdArgs = new CmdArgs();
				cmdArgs.setModelName(null);
				cmdArgs.setResult(null);
				cmdArgs.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY");
				cmdArgs.setParamObj("Result : FW Upload (Device -> VCI)   Percent = " + state);
				Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
			}
		});
	}
	
	/**
	 * Sends the bare percentage text, such as "73%", as a SHOW_UPDATING_STATUS event with no model
	 * name.
	 */
	private void notifyPercentage(final String state) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				CmdArgs cmdArgs = new CmdArgs();
				cmdArgs.setModelName(null);
				cmdArgs.setResult(null);
				cmdArgs.setReqComm("SHOW_UPDATING_STATUS");
				cmdArgs.setParamObj(state);
				Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
			}
		});
	}
}
