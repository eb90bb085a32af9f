/*
 * Turns remote-control command names into request packets for the vehicle interface and reports
 * each outcome back as an event. processCmd resets the shared retry counter and dispatches on the
 * command string. Each handler sends a packet through CommManager, may read and parse the reply
 * with RemoteParsing, then builds a CmdArgs tagged with RemoteModel's class name and passes it to
 * Controller.createEvent. Status checks poll by sleeping and calling themselves again until the
 * reply shows the wanted state or the retry allowance runs out. setContext must be called first,
 * because every request passes that context to the CommManager and Controller singletons.
 */
package com.ixrotec.dcsapi.model.remote.remote4P;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.datastore.DBManager;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.HashMap;
import java.util.List;

public class RemoteCenter implements IFrameDataCallBack{
	private Context context = null;
	private RemoteParsing premiumParsing = null;
	private RemoteParsing remoteParsing = null;
	private byte[] data = null;
	/**
	 * Retry allowance shared by every polling handler. processCmd sets it to 0, and the status
	 * checks and changeAPN raise it on each retry, so it only counts retries within one command.
	 */
	int retryCount = 0;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	private static final String TAG = "[RemoteCenter] ";
	/**
	 * Pause in milliseconds before each status re-poll. With at most 7 retries, one status check
	 * sleeps up to 21000 ms in total.
	 */
	private static final int REMOTE_CONTROL_RETRY_DELAY = 3000;

	/**
	 * reqDoorUnlockStatus waits for this door status value, and reqDoorLockStatus waits for
	 * STATUS_DOOR_CLOSED instead.
	 */
	private static final int STATUS_DOOR_OPENED = 0x0F;
	private static final int STATUS_DOOR_CLOSED = 0;

	/**
	 * Handlers that judge the reply themselves put these values in the event parameter. Handlers
	 * that only send a packet pass the raw send result instead, where 0 also means success.
	 */
	private static final int FAIL = 1;
	private static final int SUCCESS = 0;
	
	NativeCore nativeCore = null;

	/**
	 * context stays null until setContext is called.
	 */
	public RemoteCenter() {
		this.premiumParsing = new RemoteParsing();
		this.remoteParsing = new RemoteParsing();
		nativeCore = new NativeCore();
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * The command string is matched ignoring case, so "door_unlock" works like "DOOR_UNLOCK". An
	 * unknown string does nothing and raises no event. Handlers run on the calling thread and
	 * block on synchronous I/O and retry sleeps, so this call can take many seconds to return.
	 */
	public void processCmd(CmdArgs cmd) {
		// Resetting here gives every command its full retry allowance, whatever the previous
		// command used.
		retryCount = 0;
		
		// ENGINE_ON expects a HashMap parameter and CHANGE_APN expects a Boolean. That Boolean is
		// unboxed when passed, so a null there throws.
		if(cmd.getReqComm().equalsIgnoreCase("DOOR_UNLOCK")) 
			reqDoorUnLock();  
		else if(cmd.getReqComm().equalsIgnoreCase("CHECK_DOOR_UNLOCK_STATUS"))
			reqDoorUnlockStatus();
		else if(cmd.getReqComm().equalsIgnoreCase("DOOR_LOCK"))
			reqDoorLock();  
		else if(cmd.getReqComm().equalsIgnoreCase("CHECK_DOOR_LOCK_STATUS"))
			reqDoorLockStatus();  
		else if(cmd.getReqComm().equalsIgnoreCase("CHECK_ENGINE_STATUS"))
			reqEngineStatus();
		else if(cmd.getReqComm().equalsIgnoreCase("ENGINE_ON")) 
			reqEngineOn(cmd.getParamObj());
		else if(cmd.getReqComm().equalsIgnoreCase("ENGINE_OFF")) 
			reqEngineOff(); 
		else if(cmd.getReqComm().equalsIgnoreCase("DO_HAZARD_HORN")) 
			reqDoHazardHorn(); 
		else if(cmd.getReqComm().equalsIgnoreCase("SENSER_INIT")) 
			reqSensorInit();   
		else if(cmd.getReqComm().equalsIgnoreCase("RESET_VCI")) 
			resetVCI();
		else if(cmd.getReqComm().equalsIgnoreCase("COMPLETE_SETTING")) 
			settingComplete();
		else if(cmd.getReqComm().equalsIgnoreCase("CHANGE_APN"))
			changeAPN((Boolean)cmd.getParamObj());
	}
	
	/**
	 * Required by IFrameDataCallBack but empty, because replies here are read synchronously with
	 * recvDataSyncForCommon instead.
	 */
	@Override
	public void onFrameDataUpdate(byte[] buffer, int length) {}

	public void onFrameDataUpdate(byte[] frameData) {
	}
	
	/**
	 * Sends command 0x2301 without reading a reply. The event parameter is the raw send result, 0
	 * on success, rather than the SUCCESS/FAIL pair.
	 */
	public void reqDoorUnLock() {
	    int		result = 0;
		result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2301));

		if(result !=  0)
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqDoorUnLock] Response for Door-Unlock(0x2301) FAIL (%d)", result));
		else
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqDoorUnLock] Response for Door-Unlock(0x2301) SUCCESS (%d)", result));

		CmdArgs cmd = new CmdArgs();
		cmd.setReqComm("DOOR_UNLOCK");
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setParamObj((Object)result);
		Controller.getInstance(context).createEvent(cmd);
	}

	// 도어 상태 조회
	private void reqDoorUnlockStatus() {
		// The event is built up front so every exit path reports the same command; only its
		// parameter differs.
		CmdArgs cmd = new CmdArgs();
		cmd.setReqComm("CHECK_DOOR_UNLOCK_STATUS");
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);

		// A reply is read only when the send returned 0. Any other value goes straight to the FAIL
		// event.
		int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2311));
		if (result ==  0) {
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqDoorLockStatus] Response for Door-Unlock Status(0x2311) SUCCESS (%d)",
					result));

			byte[] receiveBuf = CommManager.getInstance(context).recvDataSyncForCommon();

			// A null or empty reply also ends in FAIL, as does packet data that getPacketData
			// returns as null.
			if (receiveBuf != null && receiveBuf.length > 0) {
				byte[] data = PacketManager.getPacketData(receiveBuf);

				if (data != null) // VCI가 ECU로 요청을 보내고 ECU로부터 응답이 온 경우
				{
					// A reply too short to parse gives door status -1 from RemoteParsing, which is
					// not 0x0F, so it is retried like any other non-open status.
					if (premiumParsing.getParsingDoorStatus(data).getDoorStatus() == STATUS_DOOR_OPENED) {
						cmd.setParamObj(SUCCESS);
						Controller.getInstance(context).createEvent(cmd);
						return;
					} else { // 도어 상태가 OPEN이 아닌 경우 3초 후 다시 요청 (최대 7회)
						// The post-increment tests the old value, so retries happen while it is 0
						// to 6. That allows at most 7 retries, or 8 requests in all.
						if (retryCount++ < 7) {
							try {
								Thread.sleep(REMOTE_CONTROL_RETRY_DELAY);
								// The retry is a nested call that sends its own event. Returning
								// here stops this frame from also sending FAIL.
								reqDoorUnlockStatus(); // 재시도
								return;
							} catch (Exception e) {
								LogHelper.getInstance().logError(
										"devRemote",
										TAG + "[reqDoorUnlockStatus] Exception Occurred : " + e.getMessage());
							}
						}
					}
				}
			}
		}

		cmd.setParamObj(FAIL);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Same pattern as reqDoorUnLock, using command 0x2302. The raw send result is the event
	 * parameter and no reply is read.
	 */
	private void reqDoorLock() {	
	    int		result = 0;
		result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2302));

		if(result !=  0)
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqDoorLock] Response for Door-Lock(0x2302) FAIL (%d)", result));
		else
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqDoorLock] Response for Door-Lock(0x2302) SUCCESS (%d)", result));

		CmdArgs cmd = new CmdArgs();
		cmd.setReqComm("DOOR_LOCK");
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setParamObj((Object)result);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Mirror of reqDoorUnlockStatus, using 0x2312, but success here means door status 0.
	 */
	private void reqDoorLockStatus() {	
		CmdArgs cmd = new CmdArgs();
		cmd.setReqComm("CHECK_DOOR_LOCK_STATUS");
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);

		int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2312));
		if (result ==  0) {
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqDoorLockStatus] Response for Door-Lock Status(0x2312) SUCCESS (%d)",
					result));

			byte[] receiveBuf = CommManager.getInstance(context).recvDataSyncForCommon();

			if (receiveBuf != null && receiveBuf.length > 0) {
				byte[] data = PacketManager.getPacketData(receiveBuf);
             
				if (data != null) {
					if (premiumParsing.getParsingDoorStatus(data).getDoorStatus() == STATUS_DOOR_CLOSED) {			
						cmd.setParamObj(SUCCESS);
						Controller.getInstance(context).createEvent(cmd);
						return;
					} else { // 도어 상태가 Close가 아닌 경우 3초 후 다시 요청 (최대 7회)
						// Draws on the same allowance as the unlock check: up to 7 retries, 3000
						// ms apart, from the shared retryCount.
						if (retryCount++ < 7) {
							try {
								Thread.sleep(REMOTE_CONTROL_RETRY_DELAY);
								reqDoorLockStatus(); // 재시도
								return;
							} catch (Exception e) {
								LogHelper.getInstance().logError(
										"devRemote",
										TAG + "[reqDoorLockStatus] Exception Occurred : " + e.getMessage());
							}
						}
					}
				}
			}
		}
		cmd.setParamObj(FAIL);
		Controller.getInstance(context).createEvent(cmd);
	}

	/**
	 * Sends 0x2307 and reports SUCCESS as soon as any reply yields packet data. The reply content
	 * is not inspected and there is no retry.
	 */
	private void reqSensorInit() {
		CmdArgs cmd = new CmdArgs();
		cmd.setReqComm("SENSER_INIT");
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2307));
		if (result ==  0) {
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqSensorInit] Response for Sensor init(0x2307) SUCCESS (%d)",
					result));
			byte[] receiveBuf = CommManager.getInstance(context).recvDataSyncForCommon();
			if (receiveBuf != null && receiveBuf.length > 0) {
				byte[] data = PacketManager.getPacketData(receiveBuf);
				if (data != null) {
					cmd.setParamObj(SUCCESS);
					Controller.getInstance(context).createEvent(cmd);
					return;
				}
			}
		}
		cmd.setParamObj(FAIL);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Unlike the door checks, the event parameter is the status byte itself. It is 0 when the send
	 * fails, no usable reply comes, or retries run out.
	 */
	private void reqEngineStatus() {	
		CmdArgs cmd = new CmdArgs();
		cmd.setReqComm("CHECK_ENGINE_STATUS");
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		
		int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2313));
		if(result ==  0) {
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[reqEngineStatus] Response for Door-Lock Status(0x2313) SUCCESS (%d)", result));

			byte[] receiveBuf = CommManager.getInstance(context).recvDataSyncForCommon();
             
			if(receiveBuf != null && receiveBuf.length > 0) {
				byte[] data = PacketManager.getPacketData(receiveBuf);
				if(data != null) {	
					try {
						// Byte 4 of the packet data holds the status: 0x06 triggers a re-poll and
						// any other value is reported. A reply shorter than 5 bytes throws, is
						// caught below and reports 0.
						if(data[4] != (byte)0x06) {
							// The byte is sign-extended, so 0x05 arrives as 5 but 0x80 arrives as
							// -128.
							cmd.setParamObj((int)data[4]);
							Controller.getInstance(context).createEvent(cmd);
							return;
						}
						// 엔진 상태 값이 0x06인 경우 3초 후 다시 요청 (최대 7회)
						else {
							// Uses the same 7-retry, 3000 ms polling as the door status checks.
							if(retryCount++ < 7) {
								try {
									Thread.sleep(REMOTE_CONTROL_RETRY_DELAY);
									reqEngineStatus();	// 재시도
									return;
								}
								catch(Exception ex) {
									LogHelper.getInstance().logError("devRemote", TAG +"[reqEngineStatus] Exception Occurred : "+ ex.getMessage());
								}
							}
						}
					}
					catch(Exception ex) {
						LogHelper.getInstance().logError("devRemote", TAG +"[reqEngineStatus] Exception Occurred : "+ ex.getMessage());
					}
				}
			}
		}

		// The fallback here is 0, not FAIL (1), so listeners get 0 on every failure path.
		cmd.setParamObj(0);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Sends 0x0475 through sendDataForCommon, not the Sync variant, passing null as its second
	 * argument. No result is taken from the call.
	 */
	private void resetVCI() {
		CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacket((short) 0x0475), null);
		
		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("RESET_VCI");
		cmd.setParamObj(SUCCESS);	// 응답을 기다리지 않으므로 SUCCESS로 설정
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Same send-and-report pattern, using 0x2308. The event carries the raw send result.
	 */
	private void settingComplete() {
	    int		result = 0;
		result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2308));

		if(result !=  0)
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[settingComplete] Response for setting complete(0x2308) FAIL (%d)", result));
		else
			LogHelper.getInstance().logError("devRemote", TAG + String.format("[settingComplete] Response for setting complete(0x2308) SUCCESS (%d)", result));
		
		CmdArgs cmd = new CmdArgs();
		cmd.setReqComm("COMPLETE_SETTING");
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setParamObj((Object)result);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Sends one payload byte chosen by the flag, then reads a two-byte reply. Byte 0 must be 1 and
	 * byte 1 must echo the sent byte. On a mismatch it re-sends at once, with no delay, while
	 * retryCount is 0 or 1, so there are three sends at most.
	 */
	private void changeAPN(boolean isHaeus) {
	    int		result = 1;	// Fail 값으로 초기화
	    byte[] data = new byte[1];
		
		if(isHaeus)
			data[0] = (byte)0xC1;
		else
			data[0] = (byte)0xC0;
		
		LogHelper.getInstance().logDebug("devRemote", "# [changeAPN] data : "+(int)data[0]);

		// The send result is only logged. Success is decided from the reply, which is read even
		// when the send failed.
		int response = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x2309, data));
		
		if(response !=  0)
			LogHelper.getInstance().logError("devEngine", "# [changeAPN] RESPONSE 0x2309 : NG / Result = " + response);
		else
			LogHelper.getInstance().logError("devEngine", "# [changeAPN] RESPONSE 0x2309 : OK / Result = " + response);
		
		byte[] receiveBuf = CommManager.getInstance(context).recvDataSyncForCommon();
		
		// A null reply skips all checks and reports result 1, the same value as FAIL.
		if(receiveBuf != null) { 
			byte[] rcvData = PacketManager.getPacketData(receiveBuf);
			
			// Each call parses the same buffer into a fresh RemoteInfo.
			int receivedAPN = premiumParsing.getParsingAPNInfo(rcvData).getReceivedAPN();
			int settingAPN = premiumParsing.getParsingAPNInfo(rcvData).getSettingDataAPN();
			
			LogHelper.getInstance().logDebug("devRemote", "--- receivedAPN : "+receivedAPN+", settingAPN : "+settingAPN);		

			// Success needs received flag 1 and a setting equal to the sent byte. data[0] is signed,
			// so 0xC1 matches a setting value of -63 and 0xC0 matches -64.
			if(receivedAPN == 1 ) {
				if(settingAPN == data[0])
					result = SUCCESS;
				else {
					if(retryCount < 2) {
						LogHelper.getInstance().logDebug("devRemote", "retry because of settingModule ("+retryCount+")");					
						retryCount++;
						// The nested call reports the event itself, so returning avoids a second
						// event from this frame.
						changeAPN(isHaeus);
						return;
					}
				}
		   }
			else {
				if(retryCount < 2) {
					LogHelper.getInstance().logDebug("devRemote", "retry because of receivedAPN ("+retryCount+")");					
					retryCount++;
					changeAPN(isHaeus);
					return;
				}
			}
		}

		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("CHANGE_APN");
		cmd.setParamObj(result);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Sends 0x2303 with no payload and reports the raw send result as ENGINE_ON.
	 */
	private void reqEngineOn() {
		int response = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2303));
		
		if(response !=  0)
			LogHelper.getInstance().logError("devEngine", "# [reqEngineOn] RESPONSE 0x2303 : NG / Result = " + response);
		else
			LogHelper.getInstance().logError("devEngine", "# [reqEngineOn] RESPONSE 0x2303 : OK / Result = " + response);
		
				
		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("ENGINE_ON");
		cmd.setParamObj(response);
		Controller.getInstance(context).createEvent(cmd);
	}

	// 온도 설정값(16진수 문자열 4개)을 4바이트로 변환하여 엔진 가동 명령 전송
	private void reqEngineOn(Object ParamObj) {
	    String[] sendCmdValue = new String[4];
	    String tempDirPath = GlobalConstant.getTemperatureDirPath(context);
	    // The parameter must be a HashMap with a Boolean under ISUSINGTEMP. When that is true, it
	    // also needs TEMP and VEHICLE strings.
	    HashMap<String, Object> param = (HashMap<String, Object>)ParamObj;
	    Boolean bUsingAirConditioner = (Boolean)param.get("ISUSINGTEMP");
		
		LogHelper.getInstance().logError("devRemote", "# [reqEngineOn] Using AirConditioner Control : "+bUsingAirConditioner);

		try {


			// A missing flag, a missing key, a database error or an empty result all land in the
			// catch, which sends the default payload 00 FF FF FF.
			if(bUsingAirConditioner) {
				String keyTemp = (String)param.get("TEMP");
				String vCategory = (String)param.get("VEHICLE");

				// LOW and HIGH go to the query unchanged. Any other label loses its °C suffix and
				// every ".0", so "22.0°C" becomes "22".
				if(keyTemp.equalsIgnoreCase("LOW") || keyTemp.equalsIgnoreCase("HIGH"))	// LOW or HIGH
					;
				else	// °C 표기 제거
					keyTemp = keyTemp.replace("°C", "").replace(".0", "");

				DBManager dbManager = DBManager.getInstance(context, 1,  tempDirPath);
				// VEHICLE names the table to query. The row whose Temp column equals the cleaned
				// label supplies Value1 to Value3.
				List<?> resultSet = dbManager.select(true, vCategory, new String[] {"Value1", "Value2", "Value3"}, "Temp=?", new String[] {keyTemp});

				// Only the first matching row is used. An empty result throws here and falls back
				// to the defaults.
				HashMap<String, Object> row = (HashMap) resultSet.get(0);
				// Payload byte 0 is 01 when temperature values follow, and 00 when they don't.
				sendCmdValue[0] = "01";
				sendCmdValue[1] = (String)row.get("Value1");
				sendCmdValue[2] = (String)row.get("Value2");
				sendCmdValue[3] = (String)row.get("Value3");
			} else {
				sendCmdValue[0] = "00";
				sendCmdValue[1] = "FF";
				sendCmdValue[2] = "FF";
				sendCmdValue[3] = "FF";
			}
		} catch (Exception e) {
			LogHelper.getInstance().logError("devRemote", "# [reqEngineOn] Extracting temperature data form DB is FAIL (Set Default Value)");
			sendCmdValue[0] = "00";
			sendCmdValue[1] = "FF";
			sendCmdValue[2] = "FF";
			sendCmdValue[3] = "FF";
		}
		
		LogHelper.getInstance().logError("devRemote", "# [reqEngineOn] Packet For Sending Temper Data(HEX) : null");

		// Each entry must parse as base 16, and this loop is not covered by the catch above. "FF"
		// becomes 255, which the cast stores as byte -1.
		byte[] data = new byte[4];
		for (int index = 0; index < sendCmdValue.length; index++) { 			
			data[index] = (byte) (Integer.parseInt(sendCmdValue[index], 16) & 0xFF); 
		}
		
		// Uses the same 0x2303 code as the no-payload variant, now with the 4-byte payload.
		int response = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0x2303, data));
		
		if(response !=  0)
			LogHelper.getInstance().logError("devEngine", "# [reqEngineOn] RESPONSE 0x2303 : NG / Result = " + response);
		else
			LogHelper.getInstance().logError("devEngine", "# [reqEngineOn] RESPONSE 0x2303 : OK / Result = " + response);
		
				
		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("ENGINE_ON");
		cmd.setParamObj(response);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Sends 0x2304 and reports the raw send result as ENGINE_OFF.
	 */
	private void reqEngineOff() {
		int response = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2304));
		
		if(response !=  0)
			LogHelper.getInstance().logError("devEngine", "# [reqEngineOff] RESPONSE 0x2304 : NG / Result = " + response);
		else
			LogHelper.getInstance().logError("devEngine", "# [reqEngineOff] RESPONSE 0x2304 : OK / Result = " + response);
		
		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("ENGINE_OFF");
		cmd.setParamObj(response);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Sends 0x2305 and reports the raw send result as DO_HAZARD_HORN.
	 */
	private void reqDoHazardHorn() {
		int response = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2305));
		
		if(response !=  0)
			LogHelper.getInstance().logError("devEngine", "# [reqDoHazardHorn] RESPONSE 0x2305 : NG / Result = " + response);
		else
			LogHelper.getInstance().logError("devEngine", "# [reqDoHazardHorn] RESPONSE 0x2305 : OK / Result = " + response);
		
		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("DO_HAZARD_HORN");
		cmd.setParamObj(response);
		Controller.getInstance(context).createEvent(cmd);
	}
	
	/**
	 * Sends the same 0x2307 as reqSensorInit but reports the raw send result instead of reading a
	 * reply.
	 */
	private void reqSenserInit() {
		int response = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2307));
		
		if(response !=  0)
			LogHelper.getInstance().logError("devEngine", "# [reqSenserInint] RESPONSE 0x2307 : NG / Result = " + response);
		else
			LogHelper.getInstance().logError("devEngine", "# [reqSenserInint] RESPONSE 0x2307 : OK / Result = " + response);
		
		CmdArgs cmd = new CmdArgs();
		cmd.setModelName(RemoteModel.class.getName());
		cmd.setResult(null);
		cmd.setReqComm("SENSER_INIT");
		cmd.setParamObj(response);
		Controller.getInstance(context).createEvent(cmd);
	}

}
