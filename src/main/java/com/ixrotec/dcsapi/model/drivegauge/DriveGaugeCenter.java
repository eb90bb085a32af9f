/*
 * Turns drive-gauge request names into VCI packets and turns VCI replies into controller events.
 * processCmd sends drive-info start and stop packets (a mode byte plus the RTC time), an odometer
 * push and a save-data request. Replies come back through onFrameDataUpdate, which analyses one
 * packet at a time under a lock, and analysisData dispatches on the function id. Engine on/off
 * transitions found in those packets post messages to a main-looper handler that runs a 30-minute
 * countdown. Unless the engine reports running first, the countdown drops the BLE link and raises
 * PREVENT_DISCHARGE_EVENT. setContext must be called before the other methods, because it supplies
 * the context and creates the FCS worker.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.FCSWorker;
import com.ixrotec.dcsapi.model.diagnosis.VCISaveDataProcess;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.simulation.SimulationDrive;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

/**
 * DriveGauge 와 관련된 기능 관장
 */
public class DriveGaugeCenter implements IFrameDataCallBack
{
	private static final String TAG 		 = "[DriveGaugeCenter] ";
	
	private Context				context	 = null;
	private DriveGaugeParsing 	dgParsing = null;
	private FCSWorker 			fcsWorker = null;
	/**
	 * Lock held by onFrameDataUpdate, so packets are analysed one after another and the isEngineOn
	 * transitions and timer messages keep their order.
	 */
	private Object 				analysisDataSyncObj = new Object();

	/**
	 * VCI Save Data 관련 수행 변수
	 */
	private VCISaveDataProcess vciSaveDataProcess = null; // VCI 안의 Data를 Storage에 Save를 수행함
	
	public DriveGaugeCenter()
	{
		// The parser exists from construction, but it receives its context only in setContext.
		dgParsing = new DriveGaugeParsing();
	}


	public void setContext(Context context)
	{
		this.context = context;
		fcsWorker = new FCSWorker(context); 
		dgParsing.setContext(context);
	}
	
	/**
	 * VCI Save Data 관련 메소드 
	 */
	
	private void startVciSaveData(){
		LogHelper.getInstance().logError("dev_tag_a", "#  startVciSaveData --- startVciSaveData --- startVciSaveData --- startVciSaveData ---");
		// Reuses an existing process or creates one, then refreshes its context before starting,
		// so a context replaced through setContext is picked up.
		if( vciSaveDataProcess == null )
		{
			vciSaveDataProcess = new VCISaveDataProcess();
		}
		
		vciSaveDataProcess.setContext(context);
		vciSaveDataProcess.startVciSaveData();
	}
	
	private void stopVciSaveData(){
		if( vciSaveDataProcess != null )
		{
			LogHelper.getInstance().logError("dev_tag_a", "#  stopVciSaveData --- stopVciSaveData --- stopVciSaveData --- stopVciSaveData ---");
			vciSaveDataProcess.stopVciSaveData();
			// After stopping, the reference is dropped, so the next start builds a fresh process.
			vciSaveDataProcess = null ;
		}
	}
	
	
	public void processCmd(CmdArgs args)
	{
		LogHelper.getInstance().logError("dev_tag_a", "# [DriveGaugeCenter] [processCmd] Send reqCommand = " + args.getReqComm());
		
		if( args.getReqComm().equalsIgnoreCase("SET_ODOMETER") == true )
		{
			doSetOdoMeter();
		}
		else
		{
			byte[]  data = new byte[8];

			// 주행 정보 시작 패킷
			if (args.getReqComm().equalsIgnoreCase("START_DRIVE_INFO") == true) 
			{
				// 사용자 ODOMETER 설정에 따라 자동으로 갱신 시킴
				int nUserOdoMeter = SharedPreferencesHelper.getValue(context, "UserOdoMeter", "OdoMeter", -1);
				
				// A pending odometer value is pushed synchronously before the start packet is
				// sent.
				if (nUserOdoMeter != -1) 
				{
					doSetOdoMeter();
				}
				
								//                                                    MODE        RTC TIME          MORE ....              
				data = new byte[8];
				// Byte 0 is the mode (1 for start, 0 for stop) and the RTC time fills from byte 1,
				// so currentDateToBytes must return at most 7 bytes. analysisData reads the same
				// 7-byte layout back from the 0xF020 reply.
				data[0] = 1;
				
				byte[]  rtcTime = StructureConvertHelper.currentDateToBytes();				
				System.arraycopy(rtcTime, 0, data, 1, rtcTime.length);
				
				// Sent asynchronously with this object as the callback, so the reply reaches
				// onFrameDataUpdate and then analysisData.
				CommManager.getInstance(context).sendDataForCommon( PacketManager.makeSendPacketWithData((short)0xF020, data), this );
				
			} 
			// 주행 정보 중지 패킷
			else if (args.getReqComm().equalsIgnoreCase("STOP_DRIVE_INFO") == true) 
			{
				data = new byte[8];
				data[0] = 0;
				
				byte[]  rtcTime = StructureConvertHelper.currentDateToBytes();				
				System.arraycopy(rtcTime, 0, data, 1, rtcTime.length);
				
				// A stop without a parameter object is sent asynchronously like start. With a
				// parameter object, it is sent synchronously and no callback is registered here.
				if( args.getParamObj() == null ) // ASYNC STOP
				{
					LogHelper.getInstance().logError("dev_tag_a", "# [DriveGaugeCenter] [processCmd] STOP_DRIVE_INFO is Async Stoped ~~~ ");
					CommManager.getInstance(context).sendDataForCommon( PacketManager.makeSendPacketWithData((short)0xF020, data), this );
				}
				else
				{
					LogHelper.getInstance().logError("dev_tag_a", "# [DriveGaugeCenter] [processCmd] STOP_DRIVE_INFO is Sync Stoped ~~~ ");
					CommManager.getInstance(context).sendDataSyncForCommon( PacketManager.makeSendPacketWithData((short)0xF020, data));
				}
			}
			// VCI Make Save Data
			else if (args.getReqComm().equalsIgnoreCase("TEST_MAKE_SAVEDATA") == true)
			{
				LogHelper.getInstance().logDebug("dev_tag_a", "savedata, lib receive make save data");
				data = new byte[8];
				data[0] = 0;
				// Synchronous 0xF992 send with an all-zero 8-byte payload; its reply is not read
				// here.
				CommManager.getInstance(context).sendDataSyncForCommon( PacketManager.makeSendPacketWithData((short)0xF992, data));
			}
		}
		
	}
	
	/**
	 * VCI OdoMeter 설정 응답 처리
	 */
	private void doSetOdoMeter()
	{
		// An event is raised on every call, and paramObj carries the outcome. It holds the send
		// code if that code is nonzero, "1" on confirmed success, "-5" on a reply other than 0x01,
		// or the stored value itself when no value is set.
		CmdArgs args = new CmdArgs();
		args.setModelName(DriveGaugeModel.class.getName());
		args.setResult(null);
		args.setReqComm("SET_ODOMETER");
		
		int nUserOdoMeter = SharedPreferencesHelper.getValue(context, "UserOdoMeter", "OdoMeter", -1);
		
		// The stored value is scaled by 1000 into 4 bytes, little-endian (type 2). For example, 12
		// becomes 12000. The fifth byte of the buffer stays zero.
		if (nUserOdoMeter > -1) 
		{
			LogHelper.getInstance().logError("dev_tag_a", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Request >> User Manual OdoMeter Setting Value = " + nUserOdoMeter);
			
			byte[]  data = new byte[5];
			
			byte[] bMetrics = StructureConvertHelper.intToBytes(nUserOdoMeter*1000, 2);
			
			System.arraycopy(bMetrics, 0, data, 0, bMetrics.length);
			
			data[bMetrics.length] = 0x00;
			
			int nResult = CommManager.getInstance(context).sendDataSyncForCommon( PacketManager.makeSendPacketWithData((short)0xF200, data) );
			
			if (nResult != 0) 
			{
				LogHelper.getInstance().logError("Dana Lee", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Fail !!! Result of VCI Result State = " + nResult);
				args.setParamObj(String.valueOf(nResult));
			}
			else
			{
				// The reply is read only after a zero send code; a first data byte of 0x01 means
				// the VCI accepted the value.
				byte[] bRecv = CommManager.getInstance(context).recvDataSyncForCommon();
				bRecv = PacketManager.getPacketData( bRecv );
				if (bRecv[0] == 0x01) 
				{
					LogHelper.getInstance().logError("Dana Lee", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Success Result of VCI Result State = " + nResult + " / Result Value = " + String.valueOf( bRecv[0]));
					
					// After this success the stored value is reset to -1, so START_DRIVE_INFO
					// stops pushing it.
					args.setParamObj(String.valueOf( bRecv[0] ));
					
					// 사용자 OdoMeter 설정 성공
					SharedPreferencesHelper.setValue(context, "UserOdoMeter", "OdoMeter", -1);
				} 
				else 
				{
					LogHelper.getInstance().logError("Dana Lee", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Fail !!! Result of VCI Result State = " + nResult + " / Result Value = " + String.valueOf( -5 ));
					
					args.setParamObj(String.valueOf( -5 ));
				}
			}
									
		}
		else 
		{
			LogHelper.getInstance().logError("dev_tag_a", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] User Manual OdoMeter Setting Value is empty !!! value = " + nUserOdoMeter);
			
			// For a stored -1 the event carries "-1". processCmd calls this method only for values
			// other than -1 on start, but a SET_ODOMETER request always reaches it.
			args.setParamObj(String.valueOf( nUserOdoMeter ));
		}
		
		Controller.getInstance(context).createEvent(args.getModelName(),  args.getReqComm(), args.getParamObj(), args.getResult());
	}
	
	/**
	 * 주행 정보 분석 및 Event 생성
	 * @param  bPacket : 프로토콜 헤더를 포함한 패킷, index : BD 식별자
	 * @return NONE
	 */
	public void analysisData(byte[] bPacket, int index)
	{
		String strFuncId = PacketManager.getPacketFuncId(bPacket);
		byte[]	data	 = PacketManager.getPacketData(bPacket);


		LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[analysis] parsing, function id : " + strFuncId + ", data : " + data );		

		// A packet whose function id or payload cannot be extracted is dropped without an event.
		if( strFuncId == null || data == null )
		{
			LogHelper.getInstance().logError("dev_tag_a", "# [DriveGaugeCenter] [analysisData] strFuncId or data is null !!!");
			return ;
		}

		// data axample) FF 00 - FUNC(2), STATE(1), RESULT(1) 
		if( strFuncId.equalsIgnoreCase("0xF036") || strFuncId.equalsIgnoreCase("0xF037") ){
			LogHelper.getInstance().logError("dev_tag_a", "# AutoFCS RUN RUN RUN ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");			
		
			fcsWorker.setFrameDataCallBack(this);
			fcsWorker.analysisData(bPacket);
			
			return ;
		}
		
		
		CmdArgs arg = new CmdArgs();
		arg.setModelName(DriveGaugeModel.class.getName());
		arg.setResult(null);
		
		if( strFuncId.equalsIgnoreCase("0xF020") )
		{
			/** Simulation */
			if( GlobalConstant.isSimulationMode == true )
			{
				byte[] bRtcTime = StructureConvertHelper.currentDateToBytes();
				String strRtcTime = StructureConvertHelper.bytesToCurrentDate(bRtcTime);
				LogHelper.getInstance().logError("dev_tag_a", "# [DriveGaugeCenter] [analysisData] (0xF020) Simul Start Drive Info Response / RTC TIME Data Time = " + strRtcTime);
				arg.setReqComm("START_DRIVE_INFO");
				arg.setParamObj(strRtcTime);
				arg.setResult("");
			}
			else
			{
				LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[analysis] parsing, data size : " + data.length);
				for( int cnt = 0; cnt < data.length; cnt++ )
				{
					LogHelper.getInstance().logDebug("AutoLinkLibT", TAG + "[analysis] parsing, data[" + cnt + "] : " + data[cnt]);
				}
				
				byte[] bRtcTime = new byte[7];
				byte[] pError	= new byte[1];
				String strErrorState = "";
				String strRtcTime	 = "";
				byte   nErrorState	 = 0;
				
				// DCS에서 중지 이벤트를 발생시켜 VCI가 Error State와 RTC Time을 전송함 (STOP_DRIVE_INFO)
				if( data.length == 8 )
				{
					System.arraycopy(data, 0, pError, 0, 1);
					System.arraycopy(data, 1, bRtcTime, 0, bRtcTime.length);
					
					nErrorState = pError[0];
					if( nErrorState != 0x00 )
					{
						strErrorState = StructureConvertHelper.bytesToDcsState(nErrorState);
					}
				}
				else
				{
					System.arraycopy(data, 0, bRtcTime, 0, bRtcTime.length);
				}
				
				strRtcTime = StructureConvertHelper.bytesToCurrentDate(bRtcTime);
				LogHelper.getInstance().logError("dev_tag_a", "# [DriveGaugeCenter] [analysisData] (0xF020) Real Start Drive Info Response / RTC TIME Data Time = " + strRtcTime );
				
				// Start and stop replies are both reported as START_DRIVE_INFO, with the RTC
				// string as the parameter and the error text as the result.
				arg.setReqComm("START_DRIVE_INFO");
				arg.setParamObj(strRtcTime);
				arg.setResult(strErrorState);
			}
			Controller.getInstance(context).createEvent(arg.getModelName(), arg.getReqComm(), arg.getParamObj(), arg.getResult());
		}
		else
		{
			if( strFuncId.equalsIgnoreCase("0xF001"))
			{
				arg.setReqComm("READ_DRIVE_INFO");
				if( GlobalConstant.isSimulationMode == true )
				{
					arg.setParamObj( SimulationDrive.getInstance().getDriveInfo() );
				}
				else
				{
					DriveInfo data1 = dgParsing.getParsingObdPeriodFastFuncData(data);
					
					float fValue = data1.get_dFueEfficiency();
					data1.get_iOdometerTrip();
					data1.get_iEngineRun();


					// 연비값 범위를 벗어나면 연비값을 보여주지 않음
					if (fValue < 0 || fValue > 99.9f) 
					{
						LogHelper.getInstance().logDebug("dev_tag_a", "# [DriveGaugeCenter] [analysisData] fuelEfficiency value is wrong !!!! / fuelEfficiency = " + fValue  );
						return;
					}

					// These frames update engine state only when the BLE type is not DIALOG;
					// 0xF045 frames update it for every type.
					if(!BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG")) {
						// The first reading (state -1) only records state, a change from 1 to 0
						// starts the countdown, and a change from 0 to 1 cancels it. Equal
						// consecutive readings post nothing.
						if (isEngineOn == -1) {
							LogHelper.getInstance().logDebug("dev_tag_b", TAG + "[analysisData] Init timer");
						} else if (isEngineOn == 1 && data1.get_iEngineReady() == 0) {
							LogHelper.getInstance().logDebug("dev_tag_b", TAG + "[analysisData] Start timer");
							handler.sendEmptyMessage(START_TIMER); // 엔진 OFF
						} else if (isEngineOn == 0 && data1.get_iEngineReady() == 1) {
							LogHelper.getInstance().logDebug("dev_tag_b", TAG + "[analysisData] Cancel timer");
							handler.sendEmptyMessage(END_TIMER); // 엔진 ON
						}

						isEngineOn = data1.get_iEngineReady();
					}
					arg.setParamObj(data1);
				}
			}
			else if( strFuncId.equalsIgnoreCase("0xF002"))
			{
				arg.setReqComm("READ_ETC_INFO");
				if( GlobalConstant.isSimulationMode == true )
				{
					arg.setParamObj( SimulationDrive.getInstance().getEtcInfo() );
				}
				else
				{
					arg.setParamObj( dgParsing.getParsingObdPeriodSlow1FuncData(data, index) );
				}
			}
			else if( strFuncId.equalsIgnoreCase("0xF003"))
			{
				arg.setReqComm("READ_VEHICLE_INFO");
				if( GlobalConstant.isSimulationMode == true )
				{
					arg.setParamObj( SimulationDrive.getInstance().getVehicleStateInfo() );
				}
				else
				{
					VehicleStateInfo vsi = dgParsing.getParsingObdPeriodSlow2FuncData(data);
					// OBD 오류시 GLOBAL EXTRA
 					GlobalConstant.malFunction = vsi.get_iMalFunction();
					// The global is set before the event is created, whatever its value; only
					// positive values are logged.
					if (GlobalConstant.malFunction > 0) 
					{
						LogHelper.getInstance().logError("dev_tag_a", ">>> # [DriveGaugeCenter] [analysisData] GlobalConstant.malFunction => " + GlobalConstant.malFunction + "!!! ");
					}
					
					arg.setParamObj( vsi);
				}
			}
			else if( strFuncId.equalsIgnoreCase("0xF009"))
			{
				arg.setReqComm("READ_FW_LOG");
				arg.setParamObj( StructureConvertHelper.bytesToHexaString2(data) );
			}
			// ****************[엔진상태 체크] **************** //
			else if( strFuncId.equalsIgnoreCase("0xF045"))
			{
				// Each 0xF045 frame is answered with a 0xF045 packet built without data and sent
				// with no callback. This frame only updates engine state and creates no event.
				CommManager.getInstance(context).sendDataForCommon( PacketManager.makeSendPacket((short)0xF045), null);
				EngineStatusInfo SER = dgParsing.getParsingEngineStatus(data);

				if (isEngineOn == -1) {
					LogHelper.getInstance().logDebug("dev_tag_b", TAG + " [analysisData] Init timer in PREMIUM MODULE");
				} else if (isEngineOn == 1 && SER.isEngineRun() == 0) {
					LogHelper.getInstance().logDebug("dev_tag_b", TAG + " [analysisData] Start timer");
					handler.sendEmptyMessage(START_TIMER); // 엔진 OFF
				} else if (isEngineOn == 0 && SER.isEngineRun() == 1) {
					LogHelper.getInstance().logDebug("dev_tag_b", TAG + " [analysisData] Cancel timer");
					handler.sendEmptyMessage(END_TIMER); // 엔진 ON
				}

				isEngineOn = SER.isEngineRun();

				return;
			}
			// ****************[SPHEV 배터리 및 충전 상태] **************** //
			else if( strFuncId.equalsIgnoreCase("0xF005"))
			{
				arg.setReqComm("READ_EV_INFO");
				arg.setParamObj( dgParsing.getParsingObdPeriodEvFuncData(data) );
			}
			// ****************[0xF0FF] RTC 응답 **************** //
			else if( strFuncId.equalsIgnoreCase("0xF0FF"))
			{
				// RTC requests are acknowledged with a single 0x01 byte and produce no event;
				// unknown function ids reach the final else and are ignored.
				byte[] bRtcData = {0x01}; // RTC 응답
				CommManager.getInstance(context).sendDataForCommon( PacketManager.makeSendPacketWithData((short)0xF0FF, bRtcData), null);
				return ;
			}
			else{
				return ;
			}
		
			// Reached only by 0xF001, 0xF002, 0xF003, 0xF009 and 0xF005 frames that were not
			// dropped earlier.
			Controller.getInstance(context).createEvent(arg.getModelName(), arg.getReqComm(), arg.getParamObj(), arg.getResult());
		}
	}
	
	/**
	 * Static, so the last engine state is shared by every instance: -1 means no reading yet, 0
	 * means engine off, 1 means running.
	 */
	private static int isEngineOn = -1;

	private CountDownTimer countDownTimer = null;

	final static private int INIT_TIMER = 1000;

	final static private int START_TIMER = 2000;

	final static private  int END_TIMER = 3000;

	final static private int INTERVAL_TIME = 30000;
	/**
	 * 30000 ms times 60 gives 1,800,000 ms, a 30-minute countdown that ticks every 30 seconds.
	 */
	final static private int TOTAL_CHECK_TIME = INTERVAL_TIME*60*1;

	/**
	 * Bound to the main looper, so the CountDownTimer is created on a thread with a looper no
	 * matter which thread analysed the packet.
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == INIT_TIMER) 
			{
				countDownTimer = null;
			}
			else if(msg.what == START_TIMER) 
			{
				countDownTimer = new CountDownTimer(TOTAL_CHECK_TIME, INTERVAL_TIME) 
				{
					@Override
					public void onTick(long millisUntilFinished) 
					{
						// Each 30-second tick stops the countdown when getBleState reports 1, and
						// then neither the disconnect nor the event follows.
						if (CommManager.getInstance(context).getBleState() == 1) {
							LogHelper.getInstance().logDebug("dev_tag_b", "[DriveGaugeCent] [CountDownTimer] Timer is Cancel... BT DISCONNECTED" );
							cancel();
						}
					}

					@Override
					public void onFinish() 
					{
						// Cancel 없이 타이머가 끝나면 BLE 를 Disconnect
						LogHelper.getInstance().logDebug("dev_tag_b", "[DriveGaugeCent] [CountDownTimer] Timer is over... Disconnect and Nothing AutoConnect" );
						// Reached only when the full 30 minutes pass without a cancel: the link is
						// dropped without auto reconnect, and then the event is raised.
						CommManager.getInstance(context).disConnectAndNothingAutoConnect();

						CmdArgs arg = new CmdArgs();
						arg.setModelName(DriveGaugeModel.class.getName());
						arg.setReqComm("PREVENT_DISCHARGE_EVENT");
						arg.setParamObj(null);
						arg.setResult(null);
						Controller.getInstance(context).createEvent(arg);
					}
				}.start();
			}
			else if (msg.what == END_TIMER){
				if(countDownTimer != null) {
					LogHelper.getInstance().logDebug("dev_tag_b", "[DriveGaugeCent] [CountDownTimer] Timer is Cancel... Engine is ON" );
					countDownTimer.cancel();
				}
			}
		}
	};
	
	/**
	 * 팬을 통해 분석된 결과 데이터를 담음
	 * @param  bPacket : 프로토콜 헤더를 포함한 패킷, index : BD 식별자
	 * @return NONE
	 */
	@Override
	public void onFrameDataUpdate(byte[] bPacket, int index)
	{
		// Replies to packets sent with this callback and FCSWorker results both enter here, and
		// the lock serialises them.
		synchronized (analysisDataSyncObj)
		{
			analysisData(bPacket, index);
		}
	}
}
