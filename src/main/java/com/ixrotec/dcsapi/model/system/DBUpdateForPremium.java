/*
 * Decides whether the diagnostic database files on the device must be uploaded to the VCI module,
 * and if so uploads them over the command link. checkDBUpdate queries the module's DB versions
 * with 0xF010, reads the device's own version files and the limit file, and picks a stage. It then
 * either hands off to FWUpdateForPremium.checkFWUpdate or starts a three-stage upload: master,
 * then slave, then control file. Each stage sends a header request (0x0175), then the file in
 * chunks (0x0275) driven by messages on a main-looper Handler, then an end request (0x0375); a
 * successful end resets the stream counters and starts the next stage, and the control stage's end
 * hands off to the firmware check. Stage, progress and stream state live in fields of the
 * singleton, so every call on the instance shares them, and UI notices go out as Controller events
 * posted through the same Handler.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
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

/*
 * 현재는 무조건 다운로드 기능으로 한다 
 */
public class DBUpdateForPremium  {
	
	/**
	 * Shared instance, created lazily by getInstance; the Context passed on the first call is the
	 * one kept for the life of the instance.
	 */
	private static DBUpdateForPremium dbUpdate = null;
	/**
	 * Holds the names and versions last parsed from a module 0xF010 reply; getDBCheck,
	 * checkUpdateCore, readDBVersion and the decision in checkDBUpdate all read from it.
	 */
	private DBUpdateParsing dbUpdateParsing = null;
	
	//---------------------------------------------------------------------------------
	private boolean isDBUpdated = false;
	/**
	 * Set true when an upload stage is started and false when checkDBUpdate finds nothing to
	 * upload; isDBUpdated becomes true in that case or after the control stage ends, and is
	 * cleared when the end request fails.
	 */
	private boolean isReset  = false;
	/**
	 * Handler message codes: UPLOADING_DOING (1000) sends the next chunk, UPLOADING_END (2000)
	 * sends the end request; the values only need to differ.
	 */
	private static int UPLOADING_DOING = 1000;
	private static int UPLOADING_END = UPLOADING_DOING + 1000;
	/**
	 * Milliseconds between sending the reset request and the disconnect/reconnect in
	 * doDBUploadingReset.
	 */
	private static final int DELAY_TIME = 2000;
	/**
	 * Full path of the file streamed in the current stage, set by doDBUploadingInit.
	 */
	private String dbFileName = "";
	private Context context = null;  
	
	/**
	 * App version name read in checkUpdateCore and kept for the log lines in checkDBUpdate.
	 */
	private String strLocalAppVer = "";
	
	/**
	 * Defaults used until getServerLimitFileInfo reads the limit file; limitMasterDBVer is parsed
	 * as hexadecimal in checkUpdateCore.
	 */
	private String limitAppVer = "0.0.0";
	private String limitMasterDBVer = "0";
	
	//---------------------------------------------------------------------------------
	// Last Version Info.
	//---------------------------------------------------------------------------------
	// 장치의 마지막 버전 정보를 저장.
	private String localLastMasterDBNameWithExt = "";
	/**
	 * Each localLast* group (name with extension, bare name, version, byte size) is filled by
	 * getLastLocalDBInfo and supplies the header, file path and progress divisor for its stage.
	 */
	private String localLastMasterDBName = "";
	private int    localLastMasterDBVer = 0;
	private long   localLastMasterDBSize = 0;
	
	private String localLastSlaveDBNameWithExt = "";
	private String localLastSlaveDBName = "";
	private int    localLastSlaveDBVer = 0;
	private long   localLastSlaveDBSize = 0;
	
	private String localLastControlDBNameWithExt = "";
	private String localLastControlDBName = "";
	private int    localLastControlDBVer = 0;
	private long   localLastControlDBSize = 0;

	/**
	 * Percentage shown to the UI: the master stage maps to 0–50, the slave and control stages to
	 * 50–100.
	 */
	private float progressTotal = 0.0f;		//current progress
	/**
	 * result is the status of the last synchronous send, where 0 is success and -2 is treated as a
	 * timeout that earns one retry; data is the payload of the last reply.
	 */
	private int result = 0;
	private byte[] data = null;
	
	// DB Upload Mode	
	private enum CHECK_UPDATE_STATUS {
	 	NO_DB_UPDATE,
	 	FIRST_MASTER,
	 	SECOND_SLAVE,
	 	THIRD_CONTROL,
	}	
	/**
	 * Current upload stage; NO_DB_UPDATE means nothing to upload, and doDBUploadingEnd steps
	 * through FIRST_MASTER, SECOND_SLAVE and THIRD_CONTROL in that order.
	 */
	private CHECK_UPDATE_STATUS checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
	/**
	 * Bound to the main looper, so chunk sends, end requests and every UI notification run on the
	 * main thread in the order they were queued.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == UPLOADING_DOING) {
				doDBUploadingDoing();
			} else if (msg.what == UPLOADING_END) {
				doDBUploadingEnd();
			}
		}
	};

	//---------------------------------------------------------------------------------
	// Reducer
	//---------------------------------------------------------------------------------
	private String reqID = "";
	/**
	 * Streaming state for the current stage: the whole file sits in readFileDataBuffer, startPos
	 * is the offset of the next unsent byte and calculTotalSize the file length; releaseDBUpload
	 * zeroes the counters between stages.
	 */
	FileInputStream fis = null;
	/**
	 * Each chunk packet is a 2-byte length header followed by at most 124 data bytes.
	 */
	final int DATA_HEADER_SIZE = 2;
	final int DATA_BUFFER_SIZE = 124; //MAX Packet Size
	byte[] readFileDataBuffer = null;
	byte[] tempBuffer = null;
	int readedLength 			= 0;
	int startPos  				= 0;
	long calculTotalSize = 0;
	
	/**
	 * Private so instances come only from getInstance; starts with no update done, no reset
	 * pending and no upload stage.
	 */
	private DBUpdateForPremium(Context context) {
		this.context = context;
		dbUpdateParsing = new DBUpdateParsing();
		
		isDBUpdated = false;
		isReset     = false;
		checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
	}
	
	// 싱글톤 패턴 인스턴스 호출
	public static DBUpdateForPremium getInstance(Context context) {
		// Later calls return the existing instance and ignore their Context argument.
		if (dbUpdate == null)
			dbUpdate = new DBUpdateForPremium(context);
		return dbUpdate;
	}
	
	/**
	 * Compared in checkDBUpdate, where "RECOVERY_ALL_UPDATE" forces an upload from the master
	 * stage, and passed on to FWUpdateForPremium before its firmware check.
	 */
	public void setReqID(String reqID){
		this.reqID = reqID;
	}

	/**
	 * Plain flag accessors; the flags are also set internally by checkDBUpdate and
	 * doDBUploadingEnd.
	 */
	public boolean isDBUpdated() { return isDBUpdated; }
	public void setIsDBUpdated(boolean isDBUpdated) { this.isDBUpdated = isDBUpdated; } 
	public boolean isReset() { return isReset; }
	public void setIsReset(boolean isReset) { this.isReset = isReset; }
	
	/**
	 * Returns the bare slave DB name last read by getLastLocalDBInfo, empty until that has read
	 * the slave version file.
	 */
	public String getSlaveDBFileName() {
		return localLastSlaveDBName;
	}
	
	public String getControlDBFileName() {
		return localLastControlDBName;
	}
	
	/**
	 * Returns 10 when the module holds a newer version than the device for any of the three files,
	 * else 0; e.g. local slave 0x12 against module slave 0x13 gives 10. Uses the last parsed
	 * module values and the last local read, so checkDBUpdate should have run first.
	 */
	public int getDBCheck(){
		int returnVal = 0;
		
		if(localLastMasterDBVer < dbUpdateParsing.getMasterDBVer() || localLastSlaveDBVer < dbUpdateParsing.getSlaveDBVer() || localLastControlDBVer < dbUpdateParsing.getControlDBVer()){
			returnVal = 10;
		}
		
		return returnVal;
	}
	
	/**
	 * Compares the app version with the limit file's minimum app version and the module master DB
	 * version with the limit master version, logging which case applies. Every branch that returns
	 * yields "DO_UPDATE", including the one taken when the limit file is missing or unreadable.
	 */
	public String checkUpdateCore() {
		String statusA = "";
		
		boolean appServerUpdateStatus = false;
		
		// 앱 버전 정보 비교
		// 서버 정보 받아오기
		
		boolean isHadLimitFile = getServerLimitFileInfo();
		
		// limit 파일이 없으면 FW 업데이트 하도록.
		if (isHadLimitFile == false) {
			// Reached when the limit file is missing or unreadable; otherwise
			// getServerLimitFileInfo has loaded limitAppVer and limitMasterDBVer for the
			// comparison below.
			return "DO_UPDATE";
		}
		
		strLocalAppVer = ValidCheckHelper.getVersionName(context);
		
		String[] locArr = new String[3];
		String[] limArr = new String[3];
		
		// Both versions are split on dots into at most three parts each; e.g. "2.5.10" becomes
		// "2", "5", "10".
		StringTokenizer localToken = new StringTokenizer(strLocalAppVer, ".");
		int count1 = 0;
		
		while(localToken.hasMoreElements()) {
			locArr[count1] = localToken.nextToken();
			count1++;
		}
		
		StringTokenizer limitToken = new StringTokenizer(limitAppVer, ".");
		int count2 = 0;
		
		while(limitToken.hasMoreElements()) {
			limArr[count2] = limitToken.nextToken();
			count2++;
		}
		
		// Major/minor/patch comparison that sets the flag when the app is at or above the limit.
		// Example local 1.4.0 against limit 1.3.9: majors equal, minor 4 > 3, so true without
		// looking at the patch; 1.3.8 against 1.3.9 stays false.
		if (Integer.valueOf(locArr[0]) >= Integer.valueOf(limArr[0])){
			if (Integer.valueOf(locArr[0]) > Integer.valueOf(limArr[0]))
				appServerUpdateStatus = true;
			else if (Integer.parseInt(locArr[0])== Integer.parseInt(limArr[0]) 
					&& Integer.valueOf(locArr[1]) >= Integer.valueOf(limArr[1])){
				
				if (Integer.valueOf(locArr[1]) > Integer.valueOf(limArr[1]))       
					appServerUpdateStatus = true;
				else if (Integer.parseInt(locArr[1]) == Integer.parseInt(limArr[1]) 
						&& Integer.valueOf(locArr[2]) >= Integer.valueOf(limArr[2])){
					
					appServerUpdateStatus = true;
				}
			}
		}
				
		int vciMaster = dbUpdateParsing.getMasterDBVer();
		// The limit master version is hex, so "1A" gives 26, compared with the module master
		// version parsed from the 0xF010 reply.
		int limitMasterDBVerInt = Integer.parseInt(limitMasterDBVer,16);
		int vciKernel = -100;
		int currentKernelVer = -100;

		// Refreshes FWUpdateForPremium's local firmware info before reading the module and local
		// module versions used in the log lines below.
		FWUpdateForPremium.getInstance(context).getLastLocalFWInfo();
		vciKernel = FWUpdateForPremium.getInstance(context).getVciModuleVer();
		currentKernelVer = FWUpdateForPremium.getInstance(context).getLocalModuleVer();
			
		// An app below the limit version is logged as the A1 case; an app at or above it with a
		// module master below the limit master is split by module versus local firmware module
		// version (A2/A3), and everything else is logged as A4.
		if (appServerUpdateStatus == false) {
			// App Version Update Process
			LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] A1   ONLY_UPDATE_DB_SLAVE  ~~~");			
			
			statusA = "DO_UPDATE";
			
		} 
		else if (appServerUpdateStatus == true && vciMaster < limitMasterDBVerInt) {
						// App update is none  /  Slave and Kernel check
			if (vciKernel < currentKernelVer) {
				LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] A2   ONLY_UPDATE_FW_MODULE =>"
						+ "  vciFWModuleVer = "+ Integer.toHexString(vciKernel) + "("+vciKernel+")"
						+ " / localFWModuleVer = "+ Integer.toHexString(currentKernelVer) + "("+currentKernelVer+")");
				
				statusA = "DO_UPDATE";
			}
			else{	//vciKernel >= currentKernelVer
				LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] A3   NORMAL_UPDATE =>"
						+ "  vciFWModuleVer = "+ Integer.toHexString(vciKernel) + "("+vciKernel+")"
						+ " / localFWModuleVer = "+ Integer.toHexString(currentKernelVer) + "("+currentKernelVer+")");
			
				statusA = "DO_UPDATE";
			}
		}
		else{
			// App Version / Slave DB are both Updated....
			statusA = "DO_UPDATE";
			
			LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] A4   NORMAL_UPDATE  ~~~");			
		}
		
		return statusA;
	}
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	public void readDBVersion() {
		
		// VCI 모듈에 설치되어 있는 DB 버전 정보를 읽음.
		readModuleDBVersion();
		
		// 읽은 정보를 UI로 전송
		DBVersion dbVersion = new DBVersion(dbUpdateParsing.getMasterDBName(),
				dbUpdateParsing.getMasterDBVer(),
				dbUpdateParsing.getSlaveDBName(), dbUpdateParsing.getSlaveDBVer(),
				dbUpdateParsing.getControlDBName(), dbUpdateParsing.getControlDBVer());

		// Sends the parsed versions to the UI as a READ_MODULE_DB_VERSION event; when the query in
		// readModuleDBVersion failed, the event carries whatever dbUpdateParsing held before.
		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(DBUpdateForPremium.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("READ_MODULE_DB_VERSION");
		cmd.setParamObj(dbVersion);
		
		Controller.getInstance(context).createEvent(cmd);
		
	}
	
	/**
	 * Sends 0xF010 synchronously, retries once after 100 ms when the first result is -2 and gives
	 * up on any other non-zero result; on a reply it parses the payload into dbUpdateParsing and
	 * saves the master and slave versions under the root path.
	 */
	private void readModuleDBVersion() {
		
		Log.d("devB", " / [readModuleDBVersion] SEND 0xF010 ");

		result = CommManager.getInstance(context).sendDataSyncForCommon( 
				PacketManager.makeSendPacket((short)0xF010));
	
		if (result != 0) {
			if (result == -2) { //Time Out
				LogHelper.getInstance().logError("devB", "# [readModuleDBVersion] RESPONSE 0xF010 : Time Out / result = " + result);
				
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					LogHelper.getInstance().logError("devB", "# [readModuleDBVersion] RESPONSE 0xF010 : Thread.sleep  InterruptedException / e = " + e.toString() + " !!!" );
				}
				
				LogHelper.getInstance().logError("devB", "# [readModuleDBVersion] RETRY 0xF010 ");
				
				result = CommManager.getInstance(context).sendDataSyncForCommon( 
						PacketManager.makeSendPacket((short)0xF010));
				
				// A second failure after the retry returns with nothing parsed or saved, so
				// dbUpdateParsing keeps its previous values.
				if (result != 0) {	
					LogHelper.getInstance().logError("devB", "# [readModuleDBVersion] RESPONSE 0xF010 : Time Out / result = " + result);
					return;
				}
				else
					LogHelper.getInstance().logError("devB", "# [readModuleDBVersion] RESPONSE 0xF010 : Retry SUCCESS ");
								
			} 
			else {
				LogHelper.getInstance().logError("devB", "# [readModuleDBVersion] RESPONSE 0xF010 : FAIL / result = " + result);
				return;
			}
		}

		// GET DB Version data from VCI
		if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
			LogHelper.getInstance().logError("devB", "# [readModuleDBVersion] RESPONSE 0xF010 : NULL");
			return;
		}
		
		data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

		dbUpdateParsing.getParsingDBInfoData(data);  // Parsing received data from VCI
		
		// Saved as hex master and slave versions joined by a comma; versions 0x1A and 0x2 give
		// "1A,2". The control version is not part of this value.
		String strDBVerValue = String.format("%X", dbUpdateParsing.getMasterDBVer()) + "," +
							String.format("%X", dbUpdateParsing.getSlaveDBVer());
		
		LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] save File for db verion start  value = "+strDBVerValue);
		
		// Save local file (masterDBVer, slaveDBVer)    
		FileFolderHelper.saveDBVersion(GlobalConstant.getDcsRootPath(context), strDBVerValue);
		
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////
	public void checkDBUpdate() {
		
		// The module query and comparison are skipped when uploadFWMode is 2 and uploadDBMode is
		// -1; checkUpdateStatus then keeps its previous value unless one of the mode overrides
		// below applies.
		if ( !(GlobalConstant.uploadFWMode == 2  &&  GlobalConstant.uploadDBMode == -1) ) {	

			Log.d("devB", " / [checkDBUpdate] SEND 0xF010 ");

			result = CommManager.getInstance(context).sendDataSyncForCommon( 
					PacketManager.makeSendPacket((short)0xF010));
			
			// Same retry rule as readModuleDBVersion: one retry after 100 ms on -2, immediate
			// return on any other non-zero result.
			if (result != 0) {
				if (result == -2) { //Time Out
					LogHelper.getInstance().logError("devB", "# [checkDBUpdate] RESPONSE 0xF010 : Time Out / result = " + result);
					
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						LogHelper.getInstance().logError("devB", "# [checkDBUpdate] RESPONSE 0xF010 : Thread.sleep  InterruptedException / e = " + e.toString() + " !!!" );
					}
					
					LogHelper.getInstance().logError("devB", "# [checkDBUpdate] RESPONSE 0xF010 : Retry => 0xF010 ");
					
					result = CommManager.getInstance(context).sendDataSyncForCommon( 
							PacketManager.makeSendPacket((short)0xF010));
					if (result != 0) {
						LogHelper.getInstance().logError("devB", "# [checkDBUpdate] RESPONSE 0xF010 : Retry Timeout / result = " + result );
						return;
					}
					else
						LogHelper.getInstance().logError("devB", "# [checkDBUpdate] RESPONSE 0xF010 :Success");
					
				} 
				else {
					LogHelper.getInstance().logError("devB", "# [checkDBUpdate] RESPONSE 0xF010 : fail / result = " + result);
					return;
				}
			}

			// GET DB Version data from VCI
			if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
				LogHelper.getInstance().logError("devb", "# [checkDBUpdate] RESPONSE 0xF010 : null ");
				return;
			}
			// The reply is checked for null first, then its payload is extracted and parsed into
			// the master, slave and control names and versions.
			data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

			dbUpdateParsing.getParsingDBInfoData(data); //MaterDBName, MasterDBVer, SlaveDBName, SlaveDBVer, ControlDBName, ControlDBVer	
			
			
			String strDBVerValue = String.format("%X", dbUpdateParsing.getMasterDBVer()) + "," +
								String.format("%X", dbUpdateParsing.getSlaveDBVer());

			LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] save File for db verion start  value = "+strDBVerValue);
			
			FileFolderHelper.saveDBVersion(GlobalConstant.getDcsRootPath(context), strDBVerValue);
			
			//--------------------------------------------------------------------------------------------
			getLastLocalDBInfo();	// 로컬 DB 정보를 미리 읽어 가지고 있음.
				// Local file info is read before the decision below, which compares it with the
				// module values; checkUpdateCore itself only uses the limit file, the app version
				// and the module master version.
				String status = checkUpdateCore();
								
				//-----------------------------------------------------------------------------------------------				
				// Last info are ready from local device
				LogHelper.getInstance().logError("devb", "# [checkDBUpdate] Server App Ver (Version      ) : limitAppVer             = "+ limitAppVer
						+ " / limitMasterDBVer = "+limitMasterDBVer + "("+ Integer.parseInt(limitMasterDBVer, 16)+")");
				
				LogHelper.getInstance().logError("devb", "# [checkDBUpdate] Local  App Ver (Version      ) : LocalAppVer             = "+ strLocalAppVer
						+ " / vciMaster = "+ Integer.toHexString(dbUpdateParsing.getMasterDBVer())+"("+dbUpdateParsing.getMasterDBVer()+")");
				
				LogHelper.getInstance().logError("devb", "# [checkDBUpdate] Device DB Info (Last MasterDB) : LastMasterDBNameWithVer = "+localLastMasterDBNameWithExt
						+ " / LastMasterDBName = " + localLastMasterDBName + " / LastMasterDBVer = "+String.format("%04X",localLastMasterDBVer)
						+ " / LastMasterDBSize = "+localLastMasterDBSize);
				
				LogHelper.getInstance().logError("devb", "# [checkDBUpdate] Device DB Info (Last Save  DB) : LastSlaveDBNameWithVer  = "+localLastSlaveDBNameWithExt
						+ " / LastSlaveDBName  = " + localLastSlaveDBName + " / LastSlaveDBVer  = "+String.format("%04X",localLastSlaveDBVer)
						+ " / LastSlaveDBSize  = "+localLastSlaveDBSize);
				
				LogHelper.getInstance().logError("devb", "# [checkDBUpdate] VCI    DB Info (Last MasterDB) : LastMasterDBNameWithVer = "+ String.format("%04X",dbUpdateParsing.getMasterDBVer())
							+ " / LastMasterDBName = " + dbUpdateParsing.getMasterDBName());

				LogHelper.getInstance().logError("devb", "# [checkDBUpdate] VCI    DB Info (Last Save  DB) : LastSlaveDBNameWithVer  = "+ String.format("%04X",dbUpdateParsing.getSlaveDBVer())
							+ " / LastSlaveDBName  = " + dbUpdateParsing.getSlaveDBName());

				// Android Option Version Information ---------------------------
				if(GlobalConstant.isShowDBFWVersion){
					// Debug text comparing module and device master and slave versions as 4-digit
					// hex, sent only when isShowDBFWVersion is set.
					String strValue = "DB Ver : VCI Boot = " + String.format("%04X",dbUpdateParsing.getMasterDBVer()) + " / Modu = "+ String.format("%04X",dbUpdateParsing.getSlaveDBVer())
							+" // Dev Boot = " + String.format("%04X",localLastMasterDBVer) + " / Modu = "+ String.format("%04X",localLastSlaveDBVer);
					
					CmdArgs cmd = new CmdArgs();
					cmd.setModelName(DBUpdateForPremium.class.getName());
					cmd.setResult(null);
					cmd.setReqComm("TEST_SHOW_DB_VERSION");
					cmd.setParamObj(strValue);

					// This event uses the four-argument createEvent, unlike readDBVersion, which
					// passes the CmdArgs object itself.
					Controller.getInstance(context).createEvent(cmd.getModelName(), cmd.getReqComm(), cmd.getParamObj(), cmd.getResult());
				}
				//--------------------------------------------------------------------
				
				if (localLastMasterDBNameWithExt.length() == 0  ||  localLastMasterDBName.length() == 0  ||  
						localLastMasterDBVer == 0  ||  localLastMasterDBSize == 0  ||  
						localLastSlaveDBNameWithExt.length() == 0  ||  localLastSlaveDBName.length() == 0  ||  
						localLastSlaveDBVer == 0  ||  localLastSlaveDBSize == 0  || 
						localLastControlDBNameWithExt.length() == 0  ||  localLastControlDBName.length() == 0  ||  
						localLastControlDBVer == 0  ||  localLastControlDBSize == 0) {						

					// Reached when any of the twelve local fields is empty or zero, e.g. a missing
					// .fin file gives size 0; the method returns before the mode overrides, so
					// neither an upload nor the firmware check is started.
					LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [checkDBUpdate] return... Local DB Info is empty !!!");
					LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [checkDBUpdate] localLastMasterDBNameWithExt.length = "+localLastMasterDBNameWithExt.length()
							+ " / localLastMasterDBName.length = "+localLastMasterDBName.length() + " / localLastMasterDBVer = "+localLastMasterDBVer
							+ " / localLastMasterDBSize = "+localLastMasterDBSize);
					LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [checkDBUpdate] localLastSlaveDBNameWithExt.length = "+localLastSlaveDBNameWithExt.length()
							+ " / localLastSlaveDBName.length = "+localLastSlaveDBName.length() + " / localLastSlaveDBVer = "+localLastSlaveDBVer
							+ " / localLastSlaveDBSize = "+localLastSlaveDBSize);
					LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [checkDBUpdate] localLastControlDBNameWithExt.length = "+localLastControlDBNameWithExt.length()
							+ " / localLastControlDBName.length = "+localLastControlDBName.length() + " / localLastControlDBVer = "+localLastControlDBVer
							+ " / localLastControlDBSize = "+localLastControlDBSize);
					
					return;
				}
				
				// The module counts as current when the slave names match and every module version
				// is at least the device's; e.g. device 0x10/0x10/0x05 against module
				// 0x10/0x11/0x05 needs nothing. A newer local file or a different slave name
				// restarts from the master stage.
				if (status.equalsIgnoreCase("DO_UPDATE")) {
					
					// 로컬 DB가 VCI보다 새롭지 않다면
					if(dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName) && 
							(localLastSlaveDBVer <= dbUpdateParsing.getSlaveDBVer()) && 
							(localLastControlDBVer <= dbUpdateParsing.getControlDBVer()) && 
							(localLastMasterDBVer <= dbUpdateParsing.getMasterDBVer()) ){
						
						if (status.equalsIgnoreCase("DO_UPDATE")) {
							LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [checkDBUpdate] B5   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");						
							checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
						}
					}
					
					else {
						LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] B1   CHECK_UPDATE_STATUS.ONLY_SLAVE  ~~~");
						checkUpdateStatus  = CHECK_UPDATE_STATUS.FIRST_MASTER;
					}
					 
				}
				else {
					// Taken when checkUpdateCore returns anything but DO_UPDATE: a different slave
					// name or any device version below the module's uploads from the master stage,
					// and all device versions at least the module's skip the upload.
					if(dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName) == false) {
						LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [checkDBUpdate] B6   CHECK_UPDATE_STATUS.FIRST_MASTER  ~~~");						
						checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
					}
					else if ( (localLastMasterDBVer >= dbUpdateParsing.getMasterDBVer()) &&
							  (localLastSlaveDBVer  >= dbUpdateParsing.getSlaveDBVer())  &&
							  (localLastControlDBVer  >= dbUpdateParsing.getControlDBVer()) ) {
						
							LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [checkDBUpdate] B7   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");						
							checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
						
					}
					else {
						LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [checkDBUpdate] B10   CHECK_UPDATE_STATUS.FIRST_MASTER  ~~~");						
						checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
						
					}
				}
		}
		
		// Mode overrides applied after the comparison: uploadFWMode above -1 with DB and HW at -1,
		// or HW above -1 with FW and DB at -1, skip the upload; DB mode 10 with FW and HW at -1
		// forces it, and a RECOVERY_ALL_UPDATE request forces it regardless.
		if ((GlobalConstant.uploadFWMode > -1 ) && (GlobalConstant.uploadDBMode == -1) && (GlobalConstant.uploadHWMode== -1) )
			checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
		if ((GlobalConstant.uploadFWMode == -1 ) && (GlobalConstant.uploadHWMode== -1 ) && (GlobalConstant.uploadDBMode == 10) )
			checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
		if ((GlobalConstant.uploadFWMode == -1 ) && (GlobalConstant.uploadDBMode == -1 ) && (GlobalConstant.uploadHWMode > -1 ) )
			checkUpdateStatus = CHECK_UPDATE_STATUS.NO_DB_UPDATE;
	
		if (reqID.equalsIgnoreCase("RECOVERY_ALL_UPDATE"))
			checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_MASTER;
		
		// Nothing to upload: the DB is marked updated and control passes straight to the firmware
		// check with the same request ID.
		if (checkUpdateStatus == CHECK_UPDATE_STATUS.NO_DB_UPDATE) {
			LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [checkDBUpdate] Both(Device Local DB & VCI DB) All already have a recent version ~ ");
			
			isDBUpdated = true;
			isReset = false;
	
			FWUpdateForPremium.getInstance(context).setReqID(reqID);
			FWUpdateForPremium.getInstance(context).checkFWUpdate();
		}
		else{
			// Starts the chain at whichever stage checkUpdateStatus holds; progress begins at 0%,
			// shown on the production display in production test mode, otherwise as a percentage
			// plus a START_FW_UPDATE event.
			isReset = true;
			
			// DB Update
			progressTotal = 0.0f;
			LogHelper.getInstance().logDebug("devA", "# [DBUpdate] [checkDBUpdate] First DB (Master DB) progress = "+progressTotal+"/ ["+(int)progressTotal+"]");
			
			// 생산모드
			if (GlobalConstant.isProductionTestMode) {		
				notifyProductModeDisplay( String.valueOf((int)progressTotal) +"%");
			}
			else {
				notifyPercentage (String.valueOf((int)progressTotal) +"%");
				notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "START_FW_UPDATE", "SUCCESS");
			}
			reqDBUploadStart();
		}
		
		return;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////
	private void reqDBUploadStart() {
		
		// Picks file, name, version and size for the current stage from the localLast* fields; the
		// master file lives under MASTER, the slave and control files under the vehicle's model DB
		// path, and versions are narrowed to short for the 2-byte header field.
		String dbFile = "";
		String uploadDBName = "";
		short  uploadDBVer = 0;
		long   uploadDBSize = 0;
		
		if(checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
			LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [reqDBUploadStart] MASTER DB Uploading Ready = "+checkUpdateStatus);
			
			dbFile = GlobalConstant.getDbDirPath(context) + "/MASTER/" + localLastMasterDBNameWithExt;
			uploadDBName = localLastMasterDBName; 
			uploadDBVer = (short)localLastMasterDBVer; 
			uploadDBSize = localLastMasterDBSize;
		}			
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
			LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [reqDBUploadStart] SLAVE DB Uploading Ready = "+checkUpdateStatus);
			
			dbFile = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
			uploadDBName = localLastSlaveDBName; 
			uploadDBVer = (short)localLastSlaveDBVer; 
			uploadDBSize = localLastSlaveDBSize;
		}
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL) {
			LogHelper.getInstance().logDebug("devA", "# [DBUpdateForPremium] [reqDBUploadStart] SLAVE DB Uploading Ready = "+checkUpdateStatus);
			
			dbFile = GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastControlDBNameWithExt;
			uploadDBName = localLastControlDBName; 
			uploadDBVer = (short)localLastControlDBVer; 
			uploadDBSize = localLastControlDBSize;
		}
		else {
			// Any other stage ends the run: the UI gets COMPLETED_FW with FAIL and the stream
			// counters are reset.
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [reqDBUploadStart] return... status error !!!");
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
		
		
		// Header layout, 14 bytes: name at 0 (6 bytes), size at 6 (4), version at 10 (2), checksum
		// at 12 (2).
		int name_pos = 0;
		int name_size = 6;
		int size_pos = name_size;
		int size_size = 4;
		int ver_pos = size_pos + size_size;
		int ver_size = 2;
		int sum_pos = ver_pos + ver_size;
		int sum_size = 2;
		
		byte[] paramReqDownloadDBUpload =new byte[name_size + size_size + ver_size + sum_size];
		
		// ASCII STR VCI FILE NAME
		System.arraycopy(uploadDBName.getBytes(), 0, paramReqDownloadDBUpload, name_pos, name_size);
		// The name's first six bytes were copied above, so the name must encode to at least six
		// bytes or arraycopy throws; "MASTER" is exactly six. Size and version follow.
		System.arraycopy(StructureConvertHelper.intToBytes((int)uploadDBSize, sum_size), 0, paramReqDownloadDBUpload, size_pos, size_size);
		System.arraycopy(StructureConvertHelper.shortToBytes(uploadDBVer, sum_size), 0, paramReqDownloadDBUpload, ver_pos, ver_size);
		
		// The checksum is computed by PacketManager over the whole file read into memory and fills
		// the last two header bytes; with size 0 it is sent as 0.
		if(uploadDBSize > 0){
			byte[] fileDataBuffer = new byte[(int)uploadDBSize];
			FileInputStream dbStream = null;
			
			// Read to but in local memory
			try{
				dbStream = new FileInputStream(dbFile);
				dbStream.read(fileDataBuffer, 0, (int)uploadDBSize);

			} catch (IOException e) {
				LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [reqDBUploadStart] try ~ catch fis read error / IOException = "+ e.toString());
			} finally {
				if (dbStream != null) {
					try {
						dbStream.close();
					} catch (IOException e) {
						LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [reqDBUploadStart] try ~ catch fis close error / IOException = "+ e.toString());
					}
				}
			}
			System.arraycopy(StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(fileDataBuffer), sum_size), 0, paramReqDownloadDBUpload, sum_pos, sum_size);
			
		}else{
			System.arraycopy(StructureConvertHelper.shortToBytes((short)0, sum_size), 0, paramReqDownloadDBUpload, sum_pos, sum_size);
		}
		
		// The header goes out as 0x0175; a non-zero send result, a null reply or a first payload
		// byte other than 0x01 ends the run with COMPLETED_FW FAIL.
		LogHelper.getInstance().logError("devB", "# [reqDBUploadStart] SEND 0x0175");
			
		result = CommManager.getInstance(context).sendDataSyncForCommon(
				PacketManager.makeSendPacketWithData( (short)0x0175, paramReqDownloadDBUpload));
		
		if (result != 0) {
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
		
		if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
			LogHelper.getInstance().logError("devB", "# [reqDBUploadStart] RESPONSE 0x0175 :  null");
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
		
		data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
					
		// 0x01 accepts the header and moves on to loading the file and sending chunks.
		if (data[0] == 0x01) {
			LogHelper.getInstance().logError("devB", "# [reqDBUploadStart] RESPONSE 0x0175 : OK(0x01)");
			doDBUploadingInit();
		}
		else {
			LogHelper.getInstance().logError("devB", "# [reqDBUploadStart] RESPONSE 0x0175 : NG(0x00) !!!");
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
		}		
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////
	private void doDBUploadingInit() {
		
		// Same stage-to-path mapping as reqDBUploadStart, so the streamed file is the one whose
		// size and checksum went out in the header.
		if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER)
			dbFileName = GlobalConstant.getDbDirPath(context) + "/MASTER/" +localLastMasterDBNameWithExt;
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE)
			dbFileName = GlobalConstant.getDbDirPath(context) + "/"+ GlobalConstant.vehicleInfo.getModelDBPath()+ "/" +localLastSlaveDBNameWithExt;
		else if (checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL)
			dbFileName = GlobalConstant.getDbDirPath(context) + "/"+ GlobalConstant.vehicleInfo.getModelDBPath()+ "/" +localLastControlDBNameWithExt;
		else {
			LogHelper.getInstance().logError("devA", "# [DBUpdate] [doDBUploadingInit] status error !!!");
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
		
		File efh = new File(dbFileName);
		// File.length is 0 for a missing or empty file; the method then returns without posting a
		// message, so no chunk or end request follows.
		calculTotalSize = efh.length();
		
		if(calculTotalSize == 0)
			return;
		
		try {		
			// The whole file is loaded with one read into readFileDataBuffer and chunks are later
			// cut from it; fis stays open until releaseDBUpload closes it.
			fis = new FileInputStream(dbFileName);
			
			readFileDataBuffer = new byte[(int)calculTotalSize];
			
			if (fis.read(readFileDataBuffer, 0, (int)calculTotalSize) <= 0)
				return;
			
			// The first chunk is sent from the Handler rather than here; each chunk then queues
			// the next message, so other posted work such as the progress events runs in between.
			handler.sendEmptyMessage(UPLOADING_DOING);
	
		} catch (FileNotFoundException e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdate] [doDBUploadingInit] try ~ catch fis / FileNotFoundException = " + e.toString());
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			
		} catch (IOException e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdate] [doDBUploadingInit] try ~ catch fis / IOException = " + e.toString());
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
		}
	}

	
	////////////////////////////////////////////////////////////////////////////////////
	private void doDBUploadingDoing() {
		
		// Chunk length is the remainder, capped at 124; a 300-byte file goes as 124, 124 and 52
		// bytes, the last one in a 54-byte packet.
		if (calculTotalSize - startPos <= DATA_BUFFER_SIZE) {
			readedLength = (int) calculTotalSize - startPos;
		} else {
			readedLength = DATA_BUFFER_SIZE; //124
		}
		tempBuffer = new byte[readedLength + DATA_HEADER_SIZE];
		
		// The length header takes the first two bytes as shortToBytes lays them out; startPos
		// advances before the send, so the progress below already counts the chunk just sent.
		byte[] header_size = StructureConvertHelper.shortToBytes((short)readedLength, DATA_HEADER_SIZE);
		
		tempBuffer[0] = header_size[0];
		tempBuffer[1] = header_size[1];
		
		System.arraycopy(readFileDataBuffer, startPos, tempBuffer, DATA_HEADER_SIZE, readedLength);

		startPos += readedLength;
		
		// Sent as 0x0275; a failed send, a null reply or a payload byte other than 0x01 ends the
		// run with FAIL and resets the counters.
		result = CommManager.getInstance(context).sendDataSyncForCommon(
				PacketManager.makeSendPacketWithData( (short)0x0275, tempBuffer));
		
		if (result != 0) {
			LogHelper.getInstance().logError("devA", "# [DBUpdate] [doDBUploadingDoing] return... 0x0275 is response / result = " + result );
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
		
		// VCI로부터 DBUpload 진행 상태에 대한 응답을 받음		
		if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
			LogHelper.getInstance().logError("devA", "# [DBUpdate] [doDBUploadingDoing] recvDataSyncForCommon() == null !!!" );
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
 		
		data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
				
		if (data[0] == 0x01) {
			
			if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
				// Master maps to 0–50% and slave or control to 50–100%; e.g. 124 of 1000 master
				// bytes gives 6.2, shown as "6%", and the same point in the slave stage gives
				// 56.2.
				progressTotal = ((float)startPos / (float)localLastMasterDBSize) * 100 / 2;
			}
			else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
				progressTotal = ((float)startPos / (float)localLastSlaveDBSize) * 100 / 2 +  50;
			}
			else if (checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL) {
				progressTotal = ((float)startPos / (float)localLastControlDBSize) * 100 / 2 +  50;
			}
			else {
				notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
				releaseDBUpload();
				return;
			}

			notifyPercentage (String.valueOf((int)progressTotal) +"%");
			
			// Bytes left queue another chunk; once startPos reaches the file length the end
			// request is queued instead.
			if ( calculTotalSize > startPos )
				handler.sendEmptyMessage(UPLOADING_DOING); 
			else 
				handler.sendEmptyMessage(UPLOADING_END); 				
		}
		else {
			LogHelper.getInstance().logError("devA", "# [DBUpdate] [doDBUploadingDoing] DB Uploading Doing (0x0275) is Fail from VCI !!!");
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}		
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	private void doDBUploadingEnd() {

		// Sends 0x0375 to close the current file; on 0x01 the stage advances, otherwise
		// isDBUpdated is cleared and the UI gets FAIL.
		result = CommManager.getInstance(context).sendDataSyncForCommon(
				PacketManager.makeSendPacket((short)0x0375));

		LogHelper.getInstance().logError("devb", "# [doDBUploadingEnd] SEND 0x0375");
				
		if (result != 0) {
			LogHelper.getInstance().logError("devb", "# [doDBUploadingEnd] RESPONSE 0x0375 : FAIL / result = " + result);
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
		
		if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
			LogHelper.getInstance().logDebug("devb", "# [doDBUploadingEnd] RESPONSE 0x0375 : null !!!" );
			
			// A missing end reply clears isDBUpdated, so callers reading it see the run as not
			// done.
			isDBUpdated = false;
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
			return;
		}
		
		data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
		
		if (data[0] == 0x01) {
			
			// After the master file: progress is set to 50% and a new header request starts the
			// slave stage.
			if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_MASTER) {
				progressTotal = 50.0f;
				LogHelper.getInstance().logDebug("devb", "# [DBUpdate] [doDBUploadingEnd] FIRST_MASTER DB progress = "+progressTotal+"/ ["+(int)progressTotal+"]");
				notifyPercentage (String.valueOf((int)progressTotal) +"%");

				// releaseDBUpload must run before reqDBUploadStart here; otherwise startPos from
				// the master file would carry over and the slave chunks would start mid-buffer.
				releaseDBUpload();	
				checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_SLAVE;
				LogHelper.getInstance().logDebug("devb", "# [DBUpdate] [doDBUploadingEnd] SECOND_SLAVE DB Start ---");
				reqDBUploadStart();
			}
			else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_SLAVE) {
				// After the slave file: progress shows 100% and the control stage starts with its
				// own header request.
				progressTotal = 100.0f;
				LogHelper.getInstance().logDebug("devb", "# [doDBUploadingEnd] SECOND_SLAVE progress = "+progressTotal+"/ ["+(int)progressTotal+"]");
				notifyPercentage (String.valueOf((int)progressTotal) +"%");
				
				releaseDBUpload();
				checkUpdateStatus = CHECK_UPDATE_STATUS.THIRD_CONTROL;
				reqDBUploadStart();
			}
			else if (checkUpdateStatus == CHECK_UPDATE_STATUS.THIRD_CONTROL) {	//last
				// DB Update 모드 마지막 끝
				progressTotal = 100.0f;
				// After the control file, the last stage: the DB is marked updated and control
				// passes to the firmware check with the same request ID.
				LogHelper.getInstance().logDebug("devb", "# [doDBUploadingEnd] THIRD_CONTROL progress = "+progressTotal+"/ ["+(int)progressTotal+"]");
				notifyPercentage (String.valueOf((int)progressTotal) +"%");
				
				releaseDBUpload();				
				isDBUpdated = true;
				FWUpdateForPremium.getInstance(context).setReqID(reqID);
				FWUpdateForPremium.getInstance(context).checkFWUpdate();
			}	
			else {
				LogHelper.getInstance().logError("devb", "# [doDBUploadingEnd] STATUS ERROR");
				notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
				releaseDBUpload();
				return;
			}
		} 
		else {
			// Payload 0x00 is logged as a module failure; any other value besides 0x01 gets the
			// NULL log line.
			if (data[0] == 0x00)
				LogHelper.getInstance().logError("devb", "# [doDBUploadingEnd] RESPONSE 0x0375 : FAIL from VCI");
			else 
				LogHelper.getInstance().logError("devb", "# [doDBUploadingEnd] RESPONSE 0x0375 : NULL");
				
			isDBUpdated = false;
			notifyUpdateStateToUI(DBUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
			releaseDBUpload();
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////
	public void doDBUploadingReset() {
		
		// Sends 0x0475 without waiting for a reply (null callback), then after DELAY_TIME (2000
		// ms) on the main looper drops the connection and lets CommManager reconnect
		// automatically.
		LogHelper.getInstance().logDebug("devb", "# [doDBUploadingReset] SEND 0x0475 ");
		
		LogHelper.getInstance().logDebug("devA", "# [doDBUploadingReset] [doFWUploadingReset] Request Reset start --- ");

		CommManager.getInstance(context).sendDataForCommon(
				PacketManager.makeSendPacket((short)0x0475), 
				null);		
		
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	LogHelper.getInstance().logDebug("devA","# [DBUpdate] [doDBUploadingReset] do doDBUploadingReset ~~~");
            	// Disconnect, then connect again automatically
            	CommManager.getInstance(context).disConnectAndAgainAutoConnect();
            }
        }, DELAY_TIME);
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////
	private void releaseDBUpload() {
		
		// Closes the stream and zeroes the chunk counters; readFileDataBuffer is left as is until
		// the next doDBUploadingInit replaces it. Called on every failure and between stages.
		try{
			if (fis != null) fis.close();
		} catch(Exception e){
			LogHelper.getInstance().logError("devA", "# [DBUpdate] [releaseDBUpload] try ~ catch fis close error / Exception = "+ e.toString());
		}
		startPos 			= 0; 
		readedLength 			= 0;
		calculTotalSize = 0;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////
	private void getLastLocalDBInfo() {
		// Reads the first line of each version.txt as hex, e.g. "1A" gives 26. Fields change only
		// on a successful read, so a missing or malformed file leaves the previous values, which
		// are empty or zero on a fresh instance.
		String fileVer = "";
		BufferedReader dateReader = null;
		
		// 마스터
		try {
			// Master info always uses the fixed MASTER folder and file names, independent of the
			// vehicle.
			dateReader = new BufferedReader(new InputStreamReader( new FileInputStream(GlobalConstant.getDbDirPath(context) + "/MASTER/version.txt")));

			if ((fileVer = dateReader.readLine()) != null) {
				int masterVer = Integer.parseInt(fileVer, 16);
				// Store MASTER DB NAME
				localLastMasterDBNameWithExt = "MASTER.fin";
				localLastMasterDBName 		 = "MASTER";
				localLastMasterDBVer 		 = masterVer;
		        // Size comes from MASTER.fin; File.length gives 0 when that file is absent, which
		        // checkDBUpdate treats as missing local info.
		        localLastMasterDBSize 		 = new File(GlobalConstant.getDbDirPath(context) + "/MASTER/" + localLastMasterDBNameWithExt).length();  /// Last version file byte size
			} else {
				LogHelper.getInstance().logError(
						"devA", "# [DBUpdate] [getLastLocalDBInfo] Master file Read is Error  /  fileVer is null !!!");
			}
		} catch (FileNotFoundException e) {
			LogHelper.getInstance().logError(
					"devA", "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader error / FileNotFoundException = " + e.toString());
		} catch (IOException e) {
			LogHelper.getInstance().logError(
					"devA", "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader error / IOException = " + e.toString());
		} catch (NumberFormatException e) {
			LogHelper.getInstance().logError(
					"devA", "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader error / NumberFormatException = " + e.toString());
		} finally {
			if (dateReader != null) {
				try {
					dateReader.close();
				} catch (IOException e) {
					LogHelper.getInstance().logError(
							"devA", "# [DBUpdate] [getLastLocalDBInfo] Master try ~ catch reader close error / IOException = " + e.toString());
				}
			}
		}
        
		//------------------------------------------------------------
		// Slave Read
		//------------------------------------------------------------
		try {
			dateReader = new BufferedReader(new InputStreamReader(
					new FileInputStream( GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/version.txt")));

			if ((fileVer = dateReader.readLine()) != null) {
				// Slave and control file names come from vehicleInfo's scan and control DB names
				// with ".fin" appended, in the vehicle's model DB folder.
				int slaveVer = Integer.parseInt(fileVer, 16);
				
	            // Store Last SLAVE(PROG) DB NAME
				localLastSlaveDBNameWithExt = GlobalConstant.vehicleInfo.get_strScanDB()+".fin";
				localLastSlaveDBName = GlobalConstant.vehicleInfo.get_strScanDB();
				localLastSlaveDBVer 		 = slaveVer;
		        localLastSlaveDBSize 		 = new File(GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt).length();  /// Last version file byte size

				localLastControlDBNameWithExt = GlobalConstant.vehicleInfo.get_strControlDB()+".fin";
				localLastControlDBName = GlobalConstant.vehicleInfo.get_strControlDB();
				// The control version reuses slaveVer from the same file; no separate control
				// version file is read.
				localLastControlDBVer 		 = slaveVer;
				localLastControlDBSize 		 = new File(GlobalConstant.getDbDirPath(context) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastControlDBNameWithExt).length();  /// Last version file byte size
			} else {
				LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getLastLocalDBInfo] file Read is Error  /  fileVer is null !!!");
			}
		} catch (FileNotFoundException e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getLastLocalDBInfo] Slave try ~ catch reader error / FileNotFoundException = " + e.toString());
		} catch (IOException e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getLastLocalDBInfo] Slave try ~ catch reader error / IOException = " + e.toString());
		} catch (Exception e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getLastLocalDBInfo] Slave try ~ catch reader error / Exception = " + e.toString());
		} finally{
			if (dateReader != null) {
				try {
					dateReader.close();
				} catch (IOException e) {
					LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getLastLocalDBInfo] Slave try ~ catch reader close error / IOException = " + e.toString());
				}
			}
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////
	public boolean getServerLimitFileInfo() {
		// Returns false when limit_android_version.txt is missing or any read or parse fails. Each
		// line is split on commas and its second field used: the first line sets limitAppVer and
		// every later line overwrites limitMasterDBVer, so the last one wins, e.g. "x,2.1.0" then
		// "y,1A".
		String fileVer = "";
		BufferedReader dateReader = null;
		boolean fileCheck = false; 
		int count = 0;

		fileCheck = FileFolderHelper.isExist(GlobalConstant.getLtDirPath(context) + "/limit_android_version.txt");

		if (fileCheck == false) {
			LogHelper.getInstance().logDebug("devA", "[DBUpdateForPremium] [getServerLimitFileInfo] File is not found !!!");
			return fileCheck;
		}

		try {
			dateReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(GlobalConstant.getLtDirPath(context) + "/limit_android_version.txt")));

			while((fileVer = dateReader.readLine()) != null) {
				String[] str = fileVer.split(",");
				
				// A line without a comma gives one field, so str[1] throws
				// ArrayIndexOutOfBoundsException and the method returns false.
				if(str == null || str.length <= 0) continue;
				
				if(count == 0) {
					limitAppVer = str[1];
				} 
				else {
					limitMasterDBVer = str[1];
				}

				count++;				
			}
			
		} catch (FileNotFoundException e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getServerLimitFileInfo] Master try ~ catch reader error / FileNotFoundException = " + e.toString());
			return false;
		} catch (IOException e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getServerLimitFileInfo] Master try ~ catch reader error / IOException = " + e.toString());
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getServerLimitFileInfo] Master try ~ catch reader error / ArrayIndexOutOfBoundsException = " + e.toString());
			return false;
		} catch (Exception e) {
			LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getServerLimitFileInfo] Master try ~ catch reader error / Exception = " + e.toString());
			return false;
		}
		finally {
			if (dateReader != null) {
				try {
					dateReader.close();
				} catch (IOException e) {
					LogHelper.getInstance().logError("devA", "# [DBUpdateForPremium] [getServerLimitFileInfo] Master try ~ catch reader close error / IOException = " + e.toString());
				}
			}		
		}

		return true;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////
	private void notifyUpdateStateToUI(final String modelName, final String reqMsg, final String result) {
		// Posted to the main-looper Handler so the Controller event is created on the main thread
		// after any work already queued there; the result string travels as the param object.
		handler.post(new Runnable() {
			public void run() {
				CmdArgs cmd = new CmdArgs();
				cmd.setModelName(modelName);
				cmd.setResult(null);
				cmd.setReqComm(reqMsg);
				cmd.setParamObj(result);
				
				Controller.getInstance(context).createEvent(cmd.getModelName(), cmd.getReqComm(), cmd.getParamObj(), cmd.getResult());
			}
		});
	}
	
	/**
	 * For production test mode: wraps the percent in a fixed text under
	 * PRODUCTMODE_COMMANDRESPONSE_DISPLAY.
	 */
	private void notifyProductModeDisplay(final String result) {
		handler.post(new Runnable() {
			public void run() {
				CmdArgs cmd = new CmdArgs();
				cmd.setModelName(null);
				cmd.setResult(null);
				cmd.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY" );
				cmd.setParamObj("Result : DB Upload (Device -> VCI)   Percent = " + result );
				
				Controller.getInstance(context).createEvent(cmd.getModelName(), cmd.getReqComm(), cmd.getParamObj(), cmd.getResult());
			}
		});
	}

	/**
	 * Sends a percent string such as "50%" as a SHOW_UPDATING_STATUS event, posted through the
	 * main-looper Handler.
	 */
	private void notifyPercentage(final String strFWDVer) {
		
		handler.post(new Runnable() {
			public void run() {
				CmdArgs cmd = new CmdArgs();
				cmd.setModelName(null);
				cmd.setResult(null);
				cmd.setReqComm("SHOW_UPDATING_STATUS" );
				cmd.setParamObj(strFWDVer);
				Controller.getInstance(context).createEvent(cmd.getModelName(), cmd.getReqComm(), cmd.getParamObj(), cmd.getResult());
			}
		});
	}

}
