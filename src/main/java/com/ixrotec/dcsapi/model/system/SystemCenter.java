/*
 * Translates command strings into request/response exchanges with a vehicle module and reports
 * each outcome as a Controller event. processCmd picks a handler by case-insensitive name; most
 * handlers build a packet with PacketManager, send it synchronously through CommManager, read one
 * reply, look at the first data byte and emit a CmdArgs event. Certification, terminal-info and
 * update commands are handed to singleton helpers, choosing between premium, DIALOG and non-DIALOG
 * variants from GlobalConstant.vehicleInfo and the BLE type. setContext must be called before
 * processCmd, because every handler passes context to those singletons. The network-check retry
 * counter and the result field keep their values from one call to the next.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.ErrorInfo;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.ErrorManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.installation.NetworkCheckParsing;
import com.ixrotec.dcsapi.model.installation.data.NetworkStatusData;
import com.ixrotec.dcsapi.model.system.update4BP.DBUpdate4BP;
import com.ixrotec.dcsapi.model.system.update4BP.FWUpdate4BP;
import com.ixrotec.dcsapi.model.system.update4BP.HWUpdate4BP;
import com.ixrotec.dcsapi.offerapi.data.LocationData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.UserType;
import com.ixrotec.dcsapi.util.StringHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.HashMap;

public class SystemCenter
{
    private final static String TAG = "[SystemCenter] ";
	
	/**
	 * Stays null until setContext runs; each handler passes it on unchanged to the CommManager,
	 * Controller and update singletons.
	 */
	private Context context = null;	
	/**
	 * Written only by the two 0x0402 senders, sendVehicleInfoToVCI and setLocationData; the other
	 * handlers keep their send status in locals, some of which shadow this field.
	 */
	private int result = 0;

	/**
	 * READ_LOCK_VIN accepts a reply payload only if it is exactly this many bytes long; any other
	 * length leaves the event without a VIN.
	 */
	private static final int MODULE_LOCK_VIN_NUMBER_SIZE 		= 17;
	
	/**
	 * Compared with the status returned by sendDataSyncForCommon, and in the lock and unlock
	 * handlers also with the first reply byte; setLocationData also reports it as its event value.
	 */
	private static final int SUCCESS							= 0;
	private static final int FAIL								= 1;
	private static final int ELECITY							= 3;

	/**
	 * Written as the CAN line byte when SET_VEHICLE_INFO parameters do not contain CANLINE_TYPE.
	 */
	private static final int UNIVERSE = 1;;


	/**
	 * Registration states reported by NetworkCheckParsing; processNetworkCheckStatus treats the
	 * home and roaming states as success, the try, unknown and idle states as worth retrying, and
	 * any other state as a final failure.
	 */
	private static final byte NETWORK_CHECK_STATUS_NOT_REG					= (byte)0x00;
	private static final byte NETWORK_CHECK_STATUS_REG_HOME					= (byte)0x01;
	private static final byte NETWORK_CHECK_STATUS_NOT_REG_TRY 				= (byte)0x02;
	private static final byte NETWORK_CHECK_STATUS_DENY						= (byte)0x03;
	private static final byte NETWORK_CHECK_STATUS_UNKNOWN					= (byte)0x04;
	private static final byte NETWORK_CHECK_STATUS_REG_ROAMING				= (byte)0x05;
	private static final byte NETWORK_CHECK_STATUS_IDLE						= (byte)0x64;




	/**
	 * Number of extra attempts after the first, so one NETWORK_CHECK_STATUS request can reach the
	 * module at most four times.
	 */
	int NETWORK_CHECK_RETRY_COUNT_MAX = 3;
	int networkCheckRetryCount = 0;

	/**
	 * Must run before processCmd so that the singletons called by the handlers get a non-null
	 * context.
	 */
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Matches the request name against fixed strings with equalsIgnoreCase, so "lock_vin" and
	 * "LOCK_VIN" reach the same handler; a name that matches no branch does nothing, and a null
	 * name fails on the first comparison.
	 */
	public void processCmd(CmdArgs cmdArgs)
	{		
		String cmd = cmdArgs.getReqComm();
		LogHelper.getInstance().logDebug("dev_one", "[processCmd]" + cmd);
		
		// 모뎀 인증을 호출한다.
		if(cmd.equalsIgnoreCase("VCI_CERTIFICATION"))
		{				
			VciCertification.getInstance(context).startCertification(cmdArgs.getParamObj());			
		}	
		// 모뎀 인증 start를 호출한다.
		else if(cmd.equalsIgnoreCase("START_VCI_CERTIFICATION"))
		{
			VciCertification.getInstance(context).checkCertification(cmdArgs.getParamObj());
		}
		// 히든 시리얼을 읽는다.
		else if(cmd.equalsIgnoreCase("READ_HIDDEN_SERIAL"))
		{
			processReadHiddenSerial(cmdArgs);
		}
		// 차량 정보를 모듈에 설정한다.
		else if(cmd.equalsIgnoreCase("SET_VEHICLE_INFO"))
		{
			processSetVehicleInfo(cmdArgs);
		}
		// 차량 장비(모듈)의 현재 상태를 반환한다.
		else if(cmd.equalsIgnoreCase("HARDWARE_CHECK"))
		{
			processHardwareCheck();
		}
		// 네트워크 상황을 반환한다.
		else if(cmd.equalsIgnoreCase("NETWORK_CHECK_STATUS"))
		{
			processNetworkCheckStatus();
		}
		else if(cmd.equalsIgnoreCase("NETWORK_CHECK_FAIL"))
		{
			processNetworkCheckFail();
		}
		else if(cmd.equalsIgnoreCase("MODULE_ACTIVE"))
		{
			processModuleActive();
		}
		// 프리미엄 모듈 정보를 읽는다.
		else if(cmd.equalsIgnoreCase("READ_PREMIUM_MODULE_INFO"))
		{
			processReadPremiumData(cmdArgs);
		}
		// 펌웨어 업데이트
		else if(cmd.equalsIgnoreCase("START_FW_UPDATE"))
		{
			// 프리미엄 서비스인 경우 차량 정보를 VCI로 전송
			if(GlobalConstant.vehicleInfo.get_isPremiumService())
			{
				// For premium service the vehicle info goes out over 0x0402 before the premium DB
				// update starts, so the module has it first.
				sendVehicleInfoToVCI();
			}

			LogHelper.getInstance().logError("dev_two", "[SystemCenter][processCmd] get_`Service() : "+GlobalConstant.vehicleInfo.get_isPremiumService());

			// 프리미엄 서비스이면 프리미엄 DB 업데이트, 아니면 BLE 타입에 따라 DB 업데이트
			if(GlobalConstant.vehicleInfo.get_isPremiumService())
			{
				// In every update branch the request name is set on the updater before
				// checkDBUpdate is called.
				DBUpdateForPremium.getInstance(context).setReqID(cmd);
				DBUpdateForPremium.getInstance(context).checkDBUpdate();
			}
			else
			{
				// Only the exact text DIALOG, in any case, chooses DBUpdate; any other BLE type
				// string goes to DBUpdate4BP.
				if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG"))
				{
					DBUpdate.getInstance(context).setReqID(cmd);
					DBUpdate.getInstance(context).checkDBUpdate();
				}
				else
				{
					DBUpdate4BP.getInstance(context).setReqID(cmd);
					DBUpdate4BP.getInstance(context).checkDBUpdate();
				}
			}
		}
		// VIN LOCK
		else if(cmd.equalsIgnoreCase("LOCK_VIN"))
		{
			processLockVIN(cmdArgs);
		}
		// VIN UNLOCK
		else if(cmd.equalsIgnoreCase("UNLOCK_VIN"))
		{
			processUnlockVIN(cmdArgs);
		}
		// Recovery Update 시에 데이터 버전이 올바른지 체크한다.
		else if(cmd.equalsIgnoreCase("RECOVERY_VERSION_CHECK"))
		{
			LogHelper.getInstance().logError("dev_one", "reqComm.equalsIgnoreCase(DcsAPICmdList.RECOVERY_VERSION_CHECK)");
			processRecoveryVersionCheck(cmdArgs);
		}
		// Recovery Update를 한다.
		else if(cmd.equalsIgnoreCase("RECOVERY_ALL_UPDATE"))
		{
			processRecoveryAllUpdate(cmdArgs);
		}
		// 차량 VIN번호 락킹상태를 조회한다.
		else if(cmd.equalsIgnoreCase("READ_LOCK_VIN"))
		{
			processReadLockedVIN(cmdArgs);
		}
		// 서비스 가능여부 확인
		else if(cmd.equalsIgnoreCase("VEHICLE_AVAIL_INFO"))
		{
			VciCertification.getInstance(context).reqCtrlAvail();
		}
		// 위치정보 설정
		else if(cmd.equalsIgnoreCase("SET_GPS_LOCATION"))
		{
			setLocationData(cmdArgs);
		}
		// RemoteControl 정보 가져오기
		else if(cmd.equalsIgnoreCase("READ_REMOTE_CONTROL_INFO"))
		{
			VciCertification.getInstance(context).checkRemoteControl();
		}
		else if(cmd.equalsIgnoreCase("SET_CONFIG_DEBUG_TYPE"))
		{
			// 디버그 설정 타입 전달
			int configType = (int)cmdArgs.getParamObj();
			// The parameter must be a boxed Integer; a null or other type fails at this cast
			// before VciCertification is called.
			VciCertification.getInstance(context).setConfigDebugType(configType);
		}
		else if(cmd.equalsIgnoreCase("SET_HW_ENABLE"))
		{
			processHardwareEnable(cmdArgs);
		}
		else if(cmd.equalsIgnoreCase("READ_MODULE_DB_VERSION"))
		{
			processReadDBVersion(cmdArgs);
		}
		else if(cmd.equalsIgnoreCase("READ_MODULE_FW_VERSION"))
		{
			processReadFWVersion(cmdArgs);
		}
		// 모듈 버전 표시 (테스트)
		else if(cmd.equalsIgnoreCase("TEST_SHOW_FW_VERSION"))
		{
			// Skips the module and reports the version already held in VciCertificationParsing,
			// with model name and result left null.
			int version = VciCertificationParsing.vciModuleVer;

			CmdArgs cmdargs = new CmdArgs();
			cmdargs.setModelName(null);
			cmdargs.setResult(null);
			cmdargs.setReqComm("TEST_SHOW_FW_VERSION");
			cmdargs.setParamObj(version);

			Controller.getInstance(context).createEvent( cmdargs.getModelName(),
			cmdargs.getReqComm(),
			cmdargs.getParamObj(),
			cmdargs.getResult());
		}
		else if (cmd.equalsIgnoreCase("SET_IS_FLEET_PREMIUM"))
		{

			processSetPremiumMode();
		}
	}

	/**
	 * Sends 0xC010 and reports the text "true" only when the send returns SUCCESS and the first
	 * reply byte is 0; a failed send, an empty reply or null data still emits "false".
	 */
	private void processLockVIN(CmdArgs cmdArgs)
	{
		// CMD_LOCK_VIN
		byte[] plainSendPacket 	= PacketManager.makeSendPacket((short) 0xC010);
		int result						= CommManager.getInstance(context).sendDataSyncForCommon(plainSendPacket);
		
		CmdArgs args 	= new CmdArgs();
		args.setReqComm("LOCK_VIN");
		args.setParamObj("false");
		
		if (result == SUCCESS)
		{
			byte[] plainRecvPacket = CommManager.getInstance(context).recvDataSyncForCommon();

			if (plainRecvPacket != null && plainRecvPacket.length > 0)
			{
				byte[] data = PacketManager.getPacketData(plainRecvPacket);

				if (data != null) 
				{
					// Masking with 0xFF reads the byte as 0 to 255, so a byte such as 0x80
					// compares as 128 and not as a negative number.
					if((((int)data[0]) & 0xFF) == SUCCESS)
					{
						args.setParamObj("true");
					}
				}
			}
		}

		// Send Event
		Controller.getInstance(context).createEvent(args);
	}
	
	private void processUnlockVIN(CmdArgs cmdArgs)
	{
		// CMD_UNLOCK_VIN
		byte[] plainSendPacket 	= PacketManager.makeSendPacket((short) 0xC020);
		int result						= CommManager.getInstance(context).sendDataSyncForCommon(plainSendPacket);
		
		CmdArgs args 	= new CmdArgs();
		args.setReqComm("UNLOCK_VIN");
		args.setParamObj("false");

		if (result == SUCCESS) 
		{
			byte[] plainRecvPacket = CommManager.getInstance(context).recvDataSyncForCommon();

			if (plainRecvPacket != null && plainRecvPacket.length > 0) 
			{
				byte[] data = PacketManager.getPacketData(plainRecvPacket);

				if (data != null) 
				{
					if((((int)data[0]) & 0xFF) == SUCCESS)
					{
						args.setParamObj("true");
					}
				}
			}
		} 
		
		// Send Event
		Controller.getInstance(context).createEvent(args);
	}

	/**
	 * Builds a two-byte payload (vehicle type, CAN line type) for 0x0150 and reports a Boolean
	 * that is true only when the first reply byte is 1.
	 */
	private void processSetVehicleInfo(CmdArgs cmdArgs)
	{
		// packet data 생성
		byte[] packetData = new byte[2];
		
		// A missing map, a value of the wrong type or a failed cast is caught and logged; the
		// bytes filled before the failure stay, an unfilled vehicle type stays 0, and the packet
		// is still sent.
		try
		{
			HashMap<String, Object> params = (HashMap<String, Object>)cmdArgs.getParamObj();
			
			if (params.containsKey("VEHICLE_TYPE")) 
			{
				packetData[0] = (Byte)params.get("VEHICLE_TYPE");
			}

			if (params.containsKey("CANLINE_TYPE"))
			{
				packetData[1] = (Byte)params.get("CANLINE_TYPE");
			}
			else
			{
				// For example, parameters with VEHICLE_TYPE 2 and no CANLINE_TYPE give the payload
				// {2, 1}.
				packetData[1] = (byte)UNIVERSE;
			}
		} 
		catch (Exception e) 
		{
			LogHelper.getInstance().logError("dev_three", "# "+TAG+"[processSetVehicleInfo] error : "+e.getMessage());
		}

		// make send packet
		//	- CMD_VEHICLE_INFO
		byte[] plainSendPacket 	= PacketManager.makeSendPacketWithData((short) 0x0150, packetData);
		int result						= CommManager.getInstance(context).sendDataSyncForCommon(plainSendPacket);
		
		CmdArgs args 	= new CmdArgs();
		args.setReqComm("SET_VEHICLE_INFO");
		args.setParamObj(false);
		
		if(result == SUCCESS) 
		{
			byte[] plainRecvPacket = CommManager.getInstance(context).recvDataSyncForCommon();
			
			if(plainRecvPacket != null && plainRecvPacket.length > 0) 
			{
				// packet data 구함(Command divide)
				byte[] data = PacketManager.getPacketData(plainRecvPacket);
				
				if(data != null) 
				{
					// 응답 값 1 이 성공
					if((((int)data[0]) & 0xFF) == 1)
					{
						// Unlike the lock handlers, success here is a reply byte of 1 and the
						// event value is a Boolean, not a string.
						args.setParamObj(true);
					}
				}
			}
		} 
		
		// Send Event
		Controller.getInstance(context).createEvent(args);
	}

	/**
	 * Sends 0x0151 with no payload and reports true only when the send succeeds and the first
	 * reply byte is 1.
	 */
	private void processHardwareCheck()
	{
		//	CMD_HARDWARE_CHECK
		byte[] plainSendPacket 	= PacketManager.makeSendPacket((short) 0x0151);
		int sendResult						= CommManager.getInstance(context).sendDataSyncForCommon(plainSendPacket);
		
		CmdArgs args 	= new CmdArgs();
		args.setReqComm("HARDWARE_CHECK");
		args.setParamObj(false);

		if(sendResult == SUCCESS) 
		{
			byte[] plainRecvPacket = CommManager.getInstance(context).recvDataSyncForCommon();
			
			if(plainRecvPacket != null && plainRecvPacket.length > 0) 
			{
				// packet data 구함(Command divide)
				byte[] recvData = PacketManager.getPacketData(plainRecvPacket);
				
				if(recvData != null) 
				{
					// 응답 값 1 이 성공
					if((((int)recvData[0]) & 0xFF) == 1)
					{
						args.setParamObj(true);
					}
				}
			}
		} 
		
		// Send Event
		Controller.getInstance(context).createEvent(args);
	}

	/**
	 * Sends a fresh 32-character random hex GUID with 0x3080 and reports the parsed
	 * NetworkStatusData. If the send fails, no reply comes back or the payload is null, no event
	 * is emitted at all.
	 */
	private void processNetworkCheckStatus()
	{
		/*
		* 랜덤 GUID 생성 후 전송
		* */

		String generateGuid = StringHelper.generateRandomHexString(32);
		LogHelper.getInstance().logDebug("dev_one", "[processNetworkCheck] generateGuid : " + generateGuid);

		// Each attempt, the retries included, makes and sends a new GUID, because the retry calls
		// this whole method again.
		byte[] tempBytes 	= StructureConvertHelper.stringToBytes(generateGuid, 1);
		byte[] tempPacket 	= PacketManager.makeSendPacketWithData((short) 0x3080, tempBytes);
		int sendResult										= CommManager.getInstance(context).sendDataSyncForCommon(tempPacket);

		CmdArgs args 	= new CmdArgs();
		args.setReqComm("NETWORK_CHECK_STATUS");
		args.setResult("FAIL");

		if(sendResult == SUCCESS)
		{
			byte[] recvData = CommManager.getInstance(context).recvDataSyncForCommon();

			if(recvData != null && recvData.length > 0) 
			{
				// packet data 구함(Command divide)
				byte[] data = PacketManager.getPacketData(recvData);
				
				if(data != null) 
				{
					NetworkStatusData networkStatusData = NetworkCheckParsing.getParsingNetworkStatus(data);
					LogHelper.getInstance().logDebug("dev_one", "[processNetworkCheck] status : " + networkStatusData.toString());

					args.setParamObj(networkStatusData);

					// Result starts as "FAIL" and becomes "SUCCESS" only for the home and roaming
					// states; the parsed data goes into the event in both cases.
					switch (networkStatusData.getStatus())
					{
						case NETWORK_CHECK_STATUS_REG_HOME:
						case NETWORK_CHECK_STATUS_REG_ROAMING:
							args.setResult("SUCCESS");
							break;
					}

					//성공이면 바로 보내기
					if(args.getResult() != null && args.getResult().equalsIgnoreCase("SUCCESS"))
					{
						// Resetting here means the next NETWORK_CHECK_STATUS request again gets
						// the full set of retries.
						networkCheckRetryCount = 0;
						Controller.getInstance(context).createEvent(args);
						return;
					}

					//실패인 경우 retry
					switch (networkStatusData.getStatus())
					{
						// For these states the method sleeps and calls itself again; with a max of
						// 3, a run that stays idle sends the request four times and waits about 15
						// seconds in total before it reports FAIL.
						case NETWORK_CHECK_STATUS_NOT_REG_TRY:
						case NETWORK_CHECK_STATUS_UNKNOWN:
						case NETWORK_CHECK_STATUS_IDLE:
						{
							// networkCheckRetryCount is a field, so it carries over between calls.
							// It is set back to 0 whenever the check sends its event. With a max of 3,
							// the fourth retryable status in a row ends the check.
							if(networkCheckRetryCount < NETWORK_CHECK_RETRY_COUNT_MAX)
							{
								networkCheckRetryCount++;
								LogHelper.getInstance().logDebug("dev_one", "[processNetworkCheck] networkCheckRetryCount : " + networkCheckRetryCount);
								try {
									// The wait runs on the calling thread, so processCmd does not
									// return until the whole retry chain ends; an interrupt is
									// rethrown unchecked and emits no event.
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									throw new RuntimeException(e);
								}
								processNetworkCheckStatus();
								return;
							}
							else
							{
								//처리끝내기
								networkCheckRetryCount = 0;
								Controller.getInstance(context).createEvent(args);
								return;
							}
						}
					}

					// Reached for the not-registered, denied and any unlisted states, which report
					// FAIL at once with no retry.
					networkCheckRetryCount = 0;
					Controller.getInstance(context).createEvent(args);

				}
			}
		}
	}

	/**
	 * Sends 0x3081 and, when a non-empty reply arrives, reports its payload as a hex string;
	 * otherwise the event value stays Boolean false.
	 */
	private void processNetworkCheckFail()
	{
		byte[] tempData 	= PacketManager.makeSendPacket((short) 0x3081);
		int result						= CommManager.getInstance(context).sendDataSyncForCommon(tempData);
		
		CmdArgs args 	= new CmdArgs();
		args.setReqComm("NETWORK_CHECK_FAIL");
		args.setParamObj(false);

		if(result == SUCCESS) 
		{
			byte[] recvData = CommManager.getInstance(context).recvDataSyncForCommon();
			
			if(recvData != null && recvData.length > 0) 
			{
				byte[] data = PacketManager.getPacketData(recvData);
				
				// There is no null check on the payload here, unlike the other handlers.
				args.setParamObj(StructureConvertHelper.bytesToHexaString2(data));
			}
		} 
		
		// Send Event
		Controller.getInstance(context).createEvent(args);
	}

	/**
	 * Sends 0x3082 and puts its outcome in the event result as "SUCCESS" or "FAIL" rather than in
	 * the parameter object.
	 */
	private void processModuleActive()
	{
		// MODULE_ACTIVATED
		byte[] tempPacket 	= PacketManager.makeSendPacket((short) 0x3082);
		int sendResult						= CommManager.getInstance(context).sendDataSyncForCommon(tempPacket);
		
		CmdArgs args 		= new CmdArgs();
		args.setReqComm("MODULE_ACTIVE");
		args.setResult("FAIL");

		if(sendResult == SUCCESS) 
		{
			byte[] recvData = CommManager.getInstance(context).recvDataSyncForCommon();
			
			if(recvData != null && recvData.length > 0)
			{
				byte[] data = PacketManager.getPacketData(recvData);
				
				if(data != null)
				{
					// 응답 값 1 이 성공
					if(((int)data[0] & 0xFF) == 1)
					{
						args.setResult("SUCCESS");
					}
				}
			}
		}
		
		// Send Event
		Controller.getInstance(context).createEvent(args);
	}

	/**
	 * Sends 0xC030. A failed send is passed to ErrorManager as ERROR_READ_LOCK_VIN and emits no
	 * normal event; a successful send always emits READ_LOCK_VIN, with no parameter set if the
	 * reply is missing or its length is not 17.
	 */
	private void processReadLockedVIN(CmdArgs cmdArgs) 
	{
		// CMD_READ_LOCK_VIN
		byte[] tempSendData 	= PacketManager.makeSendPacket((short) 0xC030);
		int sendResult		    				= CommManager.getInstance(context).sendDataSyncForCommon(tempSendData);
		
		if (sendResult == SUCCESS) 
		{
			CmdArgs args = new CmdArgs();
			args.setReqComm("READ_LOCK_VIN");

			byte[] tempRecvData = CommManager.getInstance(context).recvDataSyncForCommon();

			if(tempRecvData != null && tempRecvData.length > 0) 
			{
				byte[] data = PacketManager.getPacketData(tempRecvData);
				
				if(data != null && data.length == MODULE_LOCK_VIN_NUMBER_SIZE) 
				{
					// 0xFF 이면 락된 VIN 없음
					if(data[0] != (byte) 0xFF) 
					{
						// The 17 bytes become a String in the platform default charset.
						args.setParamObj(new String(data));
					}
					else
					{
						args.setParamObj("");
					}
				}
			} 
			
			// Send Event
			Controller.getInstance(context).createEvent(args);
		} 
		else 
		{
			//Callback Event
			ErrorInfo errorInfo = new ErrorInfo("ERROR_READ_LOCK_VIN", "", null);
			// This path is the only error report for READ_LOCK_VIN; the caller gets it in place of
			// the usual event.
			ErrorManager.getInstance(context).processError("READ_LOCK_VIN", errorInfo);
		}
	}

	/**
	 * Reports "true" only when both the DB check and the firmware check return 0. The DB check
	 * comes from the BLE-type updater; the firmware check comes from the premium updater first,
	 * then from the BLE-type updater.
	 */
	private void processRecoveryVersionCheck(CmdArgs cmdArgs)
	{
		int dbCheck = 0;
		int fwCheck = 0;
		
		// Recovery 버전 체크
		if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG"))
		{
			dbCheck = DBUpdate.getInstance(context).getDBCheck();
		}
		else
		{
			dbCheck = DBUpdate4BP.getInstance(context).getDBCheck();
		}

		// 프리미엄 서비스이면 프리미엄 펌웨어 버전을, 아니면 BLE 타입에 따라 펌웨어 버전을 체크한다.
		if(GlobalConstant.vehicleInfo._isPremiumService)
		{
			// This branch reads the premium flag straight from the field, where the other handlers
			// call get_isPremiumService.
			fwCheck = FWUpdateForPremium.getInstance(context).getFWCheck();
		}
		else
		{
			if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG"))
			{
				fwCheck = FWUpdate.getInstance(context).getFWCheck();
			}
			else
			{
				fwCheck = FWUpdate4BP.getInstance(context).getFWCheck();
			}
		}

		// Any nonzero value from either check, for example dbCheck 0 and fwCheck 2, gives "false".
		if(dbCheck == 0 && fwCheck == 0)
		{
			CmdArgs args = new CmdArgs();
			args.setModelName(null);
			args.setResult(null);
			args.setReqComm("RECOVERY_VERSION_CHECK");
			args.setParamObj("true");

			Controller.getInstance(context).createEvent(args);
		}
		else
		{

				CmdArgs args = new CmdArgs();
				args.setModelName(null);
				args.setResult(null);
				args.setReqComm("RECOVERY_VERSION_CHECK");
				args.setParamObj("false");

				Controller.getInstance(context).createEvent(args);
		}
	}
	
	/**
	 * Starts the DB update with this request's own name as the request id; only the non-DIALOG
	 * path reads the parameter.
	 */
	private void processRecoveryAllUpdate(CmdArgs cmdArgs)
	{
		if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG"))
		{
			DBUpdate.getInstance(context).setReqID(cmdArgs.getReqComm());
			DBUpdate.getInstance(context).checkDBUpdate();
		}
		else
		{
			LogHelper.getInstance().logDebug("dev_four", "DEV_FOUR "+(int)cmdArgs.getParamObj());
			// The parameter must be a boxed Integer; it is saved in GlobalConstant.BLEFW before
			// the 4BP update starts.
			GlobalConstant.BLEFW = (int)cmdArgs.getParamObj();
			DBUpdate4BP.getInstance(context).setReqID(cmdArgs.getReqComm());
			DBUpdate4BP.getInstance(context).checkDBUpdate();
		}
	}

	private void processReadHiddenSerial(CmdArgs cmdArgs)
	{
		VciCertification.getInstance(context).reqHiddenSerial();
	}

	private void processReadPremiumData(CmdArgs cmdArgs)
	{
		LogHelper.getInstance().logDebug("dev_one", "[processReadPremiumData]");
		VciCertification.getInstance(context).reqTerminalInfo();
	}

       /**
        * Sends 0xF070 with the single payload byte 1.
        */
       private void processHardwareEnable(CmdArgs cmdArgs) 
	 {
		
		// enable BT ChipSet Update
		byte[] packData 	= new byte[1];
		packData[0]			= 1;

		byte[] sendPacket 	= PacketManager.makeSendPacketWithData((short) 0xF070, packData);
		// Fire-and-forget: no reply is read and no event is emitted, so the caller gets no
		// confirmation from this handler.
		CommManager.getInstance(context).sendDataForCommon(sendPacket, null);	// no receive
			
		LogHelper.getInstance().logError("dev_three", "# Request => Enable supported Service UUID for BT ChipSet Update (0xF070) ~~~");
	 }
       
       /**
        * Chooses the updater in the same order as START_FW_UPDATE: premium first, then DIALOG,
        * then the 4BP variant.
        */
       private void processReadDBVersion(CmdArgs cmdArgs)
       {
    	   	if(GlobalConstant.vehicleInfo.get_isPremiumService())
    	   	{
    	   		DBUpdateForPremium.getInstance(context).readDBVersion();
    	   	}
    	   	else
    	   	{
    	   		if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG"))
    	   		{
    	   			DBUpdate.getInstance(context).readDBVersion();
    	   		}
    	   		else
    	   		{
    	   			DBUpdate4BP.getInstance(context).readDBVersion();
    	   		}
    	   	}
       }
       
       /**
        * Unlike the DB version read, this has no premium branch; only the BLE type picks FWUpdate
        * or FWUpdate4BP.
        */
       private void processReadFWVersion(CmdArgs cmdArgs)
       {
		if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG"))
		{
			FWUpdate.getInstance(context).readFWVersion();
		}
		else
		{
			FWUpdate4BP.getInstance(context).readFWVersion();
		}
       }
       
       /**
        * Chooses HWUpdate for a DIALOG BLE type and HWUpdate4BP for any other type.
        */
       private void processReadBTFWVersion(CmdArgs cmdArgs)
       {
		if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG"))
		{
			HWUpdate.getInstance(context).readBTVersion();
		}
		else
		{
			HWUpdate4BP.getInstance(context).readBTVersion();
		}
       }

	/**
	 * Passes INSTALLATION_FLEET to VciCertification, which does the exchange; this method emits no
	 * event itself.
	 */
	private void processSetPremiumMode() {
		VciCertification.getInstance(context).reqSetPremiumType(UserType.INSTALLATION_FLEET);
	}

	// send vehicle info to VCI
	private void sendVehicleInfoToVCI()
	{
		// Reads model code, model year, engine code and coordinates from the shared vehicleInfo;
		// the local named area holds the model code.
		String area 		= GlobalConstant.vehicleInfo.get_strModelCode();
		String modelYear 	= GlobalConstant.vehicleInfo.get_strModelYr();
		String engineCode 	= GlobalConstant.vehicleInfo.get_strEngineCode();
		// Degrees are scaled by one million and cut toward zero by the int cast, for example
		// 37.5665 gives 37566500 and -126.978 gives -126978000; values within ±90 and ±180 stay
		// well inside the int range.
		int lat	 			= (int)(GlobalConstant.vehicleInfo.get_dLat() * 1000000);
		int lon	 			= (int)(GlobalConstant.vehicleInfo.get_dLng() * 1000000);

		final String divideChar = "!";
		String strRemoteControl ="";
		strRemoteControl = "HME" + divideChar + area + divideChar + modelYear + divideChar+ engineCode  + divideChar +
				String.valueOf(lat) + divideChar + String.valueOf(lon) + divideChar;

		// An empty model code ends the method with nothing sent; a null one is not caught here, so
		// the string contains the text "null" and is still sent.
		if("".equals(area)) return;
		if(!"".equals(area))
		{
			Log.d("dev_two", " / [sendVehicleInfoToVCI] SEND 0x0402 ");
			Log.d("dev_two /", "[sendVehicleInfoToVCI] data : "+strRemoteControl);
			// The bang-separated text, such as HME!code!year!engine!37566500!-126978000!, is
			// encoded in the platform default charset.
			byte[] data = strRemoteControl.getBytes();
			byte[] sendData = PacketManager.makeSendPacketWithData((short) 0x0402, data);
			// Only the send status is kept; no reply is read, and the status goes into the shared
			// result field.
			result = CommManager.getInstance(context).sendDataSyncForCommon(sendData);

				if(result == 1) Log.d("dev_two /", "[sendVehicleInfoToVCI] RESPONSE 0x0402 OK : "+result);
				else if(result == 0)Log.d("dev_two /", "[sendVehicleInfoToVCI] RESPONSE 0x0402 NG : "+result);
		}
	}


	// 위치정보 설정
	private void setLocationData(CmdArgs cmdArgs)
	{
		// 차량 정보는 GlobalConstant.vehicleInfo 의 값을 사용한다.
		String area 		= GlobalConstant.vehicleInfo.get_strArea();
		// Unlike sendVehicleInfoToVCI, this payload takes the area and the model code as separate
		// fields, has no HME prefix, and gets its coordinates from the LocationData parameter,
		// which must be that type or the cast fails.
		String modelCode 	= GlobalConstant.vehicleInfo.get_strModelCode();
		String modelYear 	= GlobalConstant.vehicleInfo.get_strModelYr();
		String engineCode 	= GlobalConstant.vehicleInfo.get_strEngineCode();
		LocationData data = (LocationData)cmdArgs.getParamObj();
		// Same scaling as sendVehicleInfoToVCI: 126.978 degrees becomes 126978000.
		int latitude 		= (int)(data.getLat()*1000000);
		int longitude 		= (int)(data.getLng()*1000000);

		String tempLogString = String.format("ModelArea : %s / ModelCode : %s / ModelYear : %s / ModelEngineCode : %s / latitude : %d / longitude : %d",
				area, modelCode, modelYear, engineCode, latitude, longitude);
		LogHelper.getInstance().logDebug("dev_four", TAG+"[setLocationData] Setting Data : "+tempLogString);

		// Send data
		byte[] packetDataSet = String.format("%s!%s!%s!%s!%s!%s!", area, modelCode, modelYear, engineCode, latitude, longitude).getBytes();
		// Same 0x0402 command as sendVehicleInfoToVCI, but here a reply is read afterwards.
		byte[] sendPacketDataSet = PacketManager.makeSendPacketWithData((short) 0x0402, packetDataSet);
		result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacketDataSet);

		LogHelper.getInstance().logDebug("dev_four", TAG+"[setLocationData] Send Result (SUCCESS : 0 / FAIL : -1) : "+result);

		// Starts as FAIL, so a failed send or an empty reply reports 1 without needing any further
		// branch.
		int resultOfReceive = FAIL;

		if (result == SUCCESS)
		{
			// Receive return value
			byte[] resultRecvPacket = CommManager.getInstance(context).recvDataSyncForCommon();

			if(resultRecvPacket != null && resultRecvPacket.length > 0)
			{
				byte[] resultData = PacketManager.getPacketData(resultRecvPacket);

				// 응답 값 1 이 성공
				resultOfReceive = (resultData != null && resultData[0] == 1) ? SUCCESS : FAIL;
				// Here the first payload byte is compared without masking; a value of 1 gives
				// SUCCESS, which is 0.
				LogHelper.getInstance().logDebug("dev_four", TAG+"[setLocationData] Receive result is "+resultOfReceive);
			}
			else
			{
				LogHelper.getInstance().logError("dev_four", TAG+"[setLocationData] Receive data is null");
			}
		}

		CmdArgs args = new CmdArgs();
		args.setModelName(SystemCenter.class.getName());
		args.setReqComm("SET_GPS_LOCATION");
		// The event carries the int 0 for success or 1 for failure, and the class name as model
		// name, where most other handlers leave the model name unset.
		args.setParamObj(resultOfReceive);
		args.setResult(null);

		Controller.getInstance(context).createEvent(args);
	}
}
