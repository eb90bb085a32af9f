/*
 * Turns frames from the VCI into drive-gauge events for the model layer, and sends the matching
 * request packets. Inbound, each frame is split into a function id and a payload. The payload is
 * decoded by the fast, slow1, slow2 or EV parser, or handed to FCSWorker, and the result goes out
 * through Controller.createEvent. Outbound, processCmd builds start, stop, odometer and save-data
 * packets and sends them through CommManager. The parsers are fixed once at construction, while
 * the context and FCSWorker exist only after setContext has been called.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.FCSWorker;
import com.ixrotec.dcsapi.model.diagnosis.VCISaveDataProcess;
import com.ixrotec.dcsapi.model.drivegauge.parse.DriveGuageParseFactory;
import com.ixrotec.dcsapi.model.drivegauge.parse.factory.ProtocolParseFactory;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2Parser;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class DriveGaugeCenterNew implements IFrameDataCallBack {
	
	private static final String TAG = "[DriveGaugeCenterOri]";
	/**
	 * These ids are matched in analysisData by an exact, case-sensitive switch, unlike the
	 * equalsIgnoreCase checks used for the other ids.
	 */
	private static final String FUNCTION_ID_FAST  = "0xF001";
	private static final String FUNCTION_ID_SLOW1 = "0xF002";
	private static final String FUNCTION_ID_SLOW2 = "0xF003";
	private static final String FUNCTION_ID_EV    = "0xF005";

	private Context context = null;
	private DriveGaugeParsing dgParsing = null;
	private FCSWorker fcsWorker = null;
	/**
	 * Lock held by onFrameDataUpdate, so frames arriving through the callback are analysed one at
	 * a time.
	 */
	private Object analysisDataSyncObj = new Object();
	/**
	 * Created lazily in startVciSaveData and cleared again in stopVciSaveData.
	 */
	private VCISaveDataProcess vciSaveDataProcess = null;

	private FastParser fastParser = null;
	private Slow1Parser slow1Parser = null;
	private Slow2Parser slow2Parser = null;
	private EvParser evParser = null;

	public DriveGaugeCenterNew() {
		dgParsing = new DriveGaugeParsing();

		// Parsers are chosen by the application protocol version
		DriveGuageParseFactory factory = new DriveGuageParseFactory();
		// The protocol version is read once here, so a later change to APP_PROTOCOL_VER does not
		// change the parsers of an existing instance.
		ProtocolParseFactory parseFactory = factory.createParseFactory(PacketManager.APP_PROTOCOL_VER);
		fastParser = parseFactory.createFastParser();
		slow1Parser = parseFactory.createSlow1Parser();
		slow2Parser = parseFactory.createSlow2Parser();
		evParser = parseFactory.createEvParser();

		LogHelper.getInstance().logDebug("dcs_parser", TAG+" "+TAG+ " Protocol version : "+PacketManager.APP_PROTOCOL_VER);
		LogHelper.getInstance().logDebug("dcs_parser", TAG+" "+TAG+ " Fast Parser : "+fastParser.getClass().getName());
		LogHelper.getInstance().logDebug("dcs_parser", TAG+" "+TAG+ " Slow1 Parser : "+slow1Parser.getClass().getName());
		LogHelper.getInstance().logDebug("dcs_parser", TAG+" "+TAG+ " Slow2 Parser : "+slow2Parser.getClass().getName());
		LogHelper.getInstance().logDebug("dcs_parser", TAG+" "+TAG+ " Slow2 Parser : "+evParser.getClass().getName());
	}

	/**
	 * 전달받은 context 업데이트 합니다. 
	 * 
	 * @param context 모델 액티비티의 컨텍스트 입니다.
	 */
	public void setContext(Context context) {
		this.context = context;
		// Each call builds a new FCSWorker for the given context and replaces the previous one.
		fcsWorker = new FCSWorker(context);
		dgParsing.setContext(context);
	}
	
	/**
	 * Start Vci Save Data
	 */
	private void startVciSaveData() {
			LogHelper.getInstance().logError("dcs_core", "#  startVciSaveData --- startVciSaveData --- startVciSaveData --- startVciSaveData ---");
			// An existing process is reused, but its context is set again on every start so it
			// always holds the latest context.
			if(vciSaveDataProcess == null) {
				vciSaveDataProcess = new VCISaveDataProcess();
			}
			vciSaveDataProcess.setContext(this.context);
			vciSaveDataProcess.startVciSaveData();
	}
	
	/**
	 * Stop Vci Save Data
	 */
	private void stopVciSaveData() {
		// Stopping when nothing was started does nothing; nulling the field makes the next start
		// create a fresh process.
		if(vciSaveDataProcess != null) {
			LogHelper.getInstance().logError("dcs_core", "#  stopVciSaveData --- stopVciSaveData --- stopVciSaveData --- stopVciSaveData ---");
			vciSaveDataProcess.stopVciSaveData();
			vciSaveDataProcess = null;
		}
	}

	/**
	 * 요청 명령에 따라 VCI로 주행 정보 시작/중지 등의 패킷을 전송합니다.
	 * 
	 * @summary
	 * Process Command
	 * 
	 * @param cmdArgs 요청 명령이 담긴 인자입니다.
	 */
	public void processCmd(CmdArgs cmdArgs) {
		// Commands are matched case-insensitively; an unrecognised command sends nothing.
		LogHelper.getInstance().logError("dcs_core", "# [DriveGaugeCenter] [processCmd] Send reqCommand = "+cmdArgs.getReqComm());
		if (cmdArgs.getReqComm().equalsIgnoreCase("SET_ODOMETER")) {
			doSetOdoMeter();
		} else {
			// Eight-byte payload: byte 0 is the start (1) or stop (0) flag, and the current date
			// bytes follow from index 1, so the date must fit in seven bytes.
			byte[] dummyData = new byte[8];
			if (cmdArgs.getReqComm().equalsIgnoreCase("START_DRIVE_INFO")) {
				// A stored value of -1 means no pending user odometer; otherwise the odometer is
				// set synchronously before the start packet goes out.
				int userOdoMeterValue = SharedPreferencesHelper.getValue(context ,"UserOdoMeter", "OdoMeter", -1);
				if(userOdoMeterValue != -1)
				{
					doSetOdoMeter();
				}
				
				dummyData[0] = 0x01;
				byte[] dateTime = StructureConvertHelper.currentDateToBytes();
		  		System.arraycopy(dateTime, 0, dummyData, 1, dateTime.length); 
				// Asynchronous send with this center passed as the frame callback.
				CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData(
						(short) 0xF020, dummyData), this);
			} else if (cmdArgs.getReqComm().equalsIgnoreCase("STOP_DRIVE_INFO")) {
				dummyData[0] = 0x00;
				byte[] dateTime = StructureConvertHelper.currentDateToBytes();
		  		System.arraycopy(dateTime, 0, dummyData, 1, dateTime.length); 
				
				// A null paramObj selects the asynchronous send; any non-null object selects a
				// synchronous send whose return value is ignored.
				if(cmdArgs.getParamObj() == null) {
					LogHelper.getInstance().logError("dcs_core", "# [DriveGaugeCenter] [processCmd] STOP_DRIVE_INFO is Async Stoped ~~~ ");
					CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short)0xF020, dummyData), this);
				} else {
					LogHelper.getInstance().logError("dcs_core", "# [DriveGaugeCenter] [processCmd] STOP_DRIVE_INFO is Sync Stoped ~~~ ");
					CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0xF020, dummyData));
				}
			} else if (cmdArgs.getReqComm().equalsIgnoreCase("TEST_MAKE_SAVEDATA")) {
					LogHelper.getInstance().logDebug("AutoLink", "savedata, lib receive make save data");
					// Sends function 0xF992 with an all-zero eight-byte payload.
					dummyData[0] = 0x00;
					CommManager.getInstance(context).sendDataSyncForCommon(
							PacketManager.makeSendPacketWithData((short) 0xF992, dummyData));
				
			}
		}
	}

	/**
	 * Always raises one SET_ODOMETER event whose parameter is a status string. It is "1" when the
	 * VCI confirms, "-5" when the VCI replies with anything else, and the send result when the
	 * send fails. When no value is stored it is the stored value itself, for example "-1".
	 */
	private void doSetOdoMeter() {
		
		CmdArgs cmdArgs = new CmdArgs();
		cmdArgs.setModelName(DriveGaugeModel.class.getName());
		cmdArgs.setResult(null);
		cmdArgs.setReqComm("SET_ODOMETER");
		
		int userOdoMeterValue = SharedPreferencesHelper.getValue(context ,"UserOdoMeter", "OdoMeter", -1);
		
		// Zero counts as a valid setting because the test is greater than -1.
		if(userOdoMeterValue > -1)
		{
			LogHelper.getInstance().logError("dcs_core", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Request >> User Manual OdoMeter Setting Value = "+userOdoMeterValue);
			byte[] sendDataBuffer = new byte[5];
			// The stored value is scaled by 1000 and encoded into 4 bytes, little-endian (type 2).
			// For example, 5 becomes 5000. The fifth byte of the buffer is set to 0.
			byte[] bytesOdoMeterValue = StructureConvertHelper.intToBytes(userOdoMeterValue * 1000, 2);
			System.arraycopy(bytesOdoMeterValue, 0, sendDataBuffer, 0, bytesOdoMeterValue.length);
			sendDataBuffer[bytesOdoMeterValue.length] = ((byte) 0);

			// As a 16-bit value, (short) -3584 is 0xF200.
			int vciResult = CommManager.getInstance(this.context).sendDataSyncForCommon(
						PacketManager.makeSendPacketWithData((short) -3584,
								sendDataBuffer));
			
			if(vciResult == 0) {
				
				// The reply is read synchronously right after a successful send, and its first
				// data byte is the VCI status.
				byte[] recvBuffer = PacketManager.getPacketData(CommManager.getInstance(this.context).recvDataSyncForCommon());
				
				if(recvBuffer[0] == 0x01){
					LogHelper.getInstance().logError("dcs_odometer", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Success Result of VCI Result State = "+vciResult+" / Result Value = " + String.valueOf((int)recvBuffer[0]) );
					cmdArgs.setParamObj(String.valueOf((int)recvBuffer[0]));
					// Resetting to -1 marks the value as applied, so the next START_DRIVE_INFO
					// does not send it again.
					SharedPreferencesHelper.setValue(context, "UserOdoMeter", "OdoMeter", -1);
				} else {
					LogHelper.getInstance().logError("dcs_odometer", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Fail !!! Result of VCI Result State = "+vciResult+" / Result Value = " + String.valueOf(-5) );
					cmdArgs.setParamObj(String.valueOf(-5));
				}
			} else {
				LogHelper.getInstance().logError("dcs_odometer", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Fail !!! Result of VCI Result State = "+vciResult);
				cmdArgs.setParamObj(String.valueOf(vciResult));
			}
		} else {
			LogHelper.getInstance().logError("dcs_core", "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] User Manual OdoMeter Setting Value is empty !!! value = "+userOdoMeterValue);
			cmdArgs.setParamObj(String.valueOf(userOdoMeterValue));
		}
		Controller.getInstance(context).createEvent(
				cmdArgs.getModelName(), cmdArgs.getReqComm(),
				cmdArgs.getParamObj(), cmdArgs.getResult());
	}
	
	/**
	 * 각 function id 별로 데이터를 분석하는 부분이다.
	 */
	public void analysisData(byte[] frame, int frameLength) {
		// Splits the frame into its id string and payload. The frameLength argument is not used
		// for this.
		String strFuncId = PacketManager.getPacketFuncId(frame);
		byte[] data = PacketManager.getPacketData(frame);

		// A frame without an id or payload produces no event.
		if (strFuncId == null || data == null) {
			LogHelper.getInstance().logError("dcs_core", "# [DriveGaugeCenter] [analysisData] strFuncId or data is null !!!");
			return;
		}

		Log.d("fcscheck", "analysisData() start, funtion ID : " + strFuncId);
		// Auto-FCS frames bypass the drive parsers. This center is registered as FCSWorker's
		// callback before the frame is handed over.
		if (strFuncId.equalsIgnoreCase("0xF036") || strFuncId.equalsIgnoreCase("0xF037") ) {
			LogHelper.getInstance().logError("dcs_core", "# AutoFCS RUN RUN RUN ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");
			fcsWorker.setFrameDataCallBack(this);
			fcsWorker.analysisData(frame);
		} else {
			CmdArgs cmdArgs = new CmdArgs();
			cmdArgs.setModelName(DriveGaugeModel.class.getName());
			cmdArgs.setResult(null);
			// Response to a start or stop packet. Both cases raise START_DRIVE_INFO with the time
			// as a string.
			if (strFuncId.equalsIgnoreCase("0xF020")) {
				String tempTime = null;
				// In simulation mode the device's current time is reported instead of the VCI
				// clock.
				if(GlobalConstant.isSimulationMode == true)
				{
					byte[] rtcTimeDatas = StructureConvertHelper.currentDateToBytes();
					tempTime = StructureConvertHelper.bytesToCurrentDate(rtcTimeDatas);
					LogHelper.getInstance().logError("dcs_core", "# [DriveGaugeCenter] [analysisData] (0xF020) Simul Start Drive Info Response / RTC TIME Data Time = "+tempTime);
				} else {
					byte[] rtcTimeDatas = new byte[7];
					// For an eight-byte payload [flag, t0..t6] the flag is skipped and t0..t6 are
					// copied. Any other length must hold at least seven bytes, which are taken
					// from index 0.
					if(data.length == 8) {
						System.arraycopy(data, 1, rtcTimeDatas, 0, rtcTimeDatas.length);
					}else {
						System.arraycopy(data, 0, rtcTimeDatas, 0, rtcTimeDatas.length);
					}					
					tempTime = StructureConvertHelper.bytesToCurrentDate(rtcTimeDatas);
					LogHelper.getInstance().logError("dcs_core", "# [DriveGaugeCenter] [analysisData] (0xF020) Real Start Drive Info Response / RTC TIME Data Time = "+tempTime);
				}
				cmdArgs.setReqComm("START_DRIVE_INFO");
				cmdArgs.setParamObj(tempTime);
				Controller.getInstance(context).createEvent(
						cmdArgs.getModelName(), cmdArgs.getReqComm(),
						cmdArgs.getParamObj(), cmdArgs.getResult());
			} else {
				// Maps the id to an index: fast 0, slow1 1, slow2 2, EV 3. Any other id stays -1
				// and reaches the default branch.
				int funcId = -1;
				switch (strFuncId) {
					case FUNCTION_ID_FAST:
						funcId = 0;
						break;

					case FUNCTION_ID_SLOW1:
						funcId = 1;
						break;

					case FUNCTION_ID_SLOW2:
						funcId = 2;
						break;
					case FUNCTION_ID_EV:
						funcId = 3;
						break;
				}

				switch (funcId) {
					case 0:
						DriveInfo driveInfo = fastParser.parseData(data);
						float fuelEfficiency = driveInfo.get_dFueEfficiency();
						// Frames with a fuel efficiency outside 0 to 50 are dropped with no event;
						// for example 63.2 is discarded while 50 is kept.
						if(fuelEfficiency < 0 || fuelEfficiency > 50) {
							LogHelper.getInstance().logError("dcs_parser", TAG+ "[analysisData] Fast Data's fuelEfficiency data has problem ~ fuelEfficiency : "+fuelEfficiency);
							return;
						}
						cmdArgs.setReqComm("READ_DRIVE_INFO");
						cmdArgs.setParamObj(driveInfo);
						break;
					case 1:
						LogHelper.getInstance().logDebug("dcs_test", "fun slow1, before req comm");
						cmdArgs.setReqComm("READ_ETC_INFO");
						LogHelper.getInstance().logDebug("dcs_test", "fun slow1, after req comm");
						cmdArgs.setParamObj(slow1Parser.parseData(data));
						break;

					case 2:
						VehicleStateInfo vehicleStateInfo = slow2Parser.parseData(data);
						int malFunction = vehicleStateInfo.get_iMalFunction();
						// The global malfunction count is overwritten on every slow2 frame,
						// including with zero, before the event is raised.
						GlobalConstant.malFunction = malFunction;
						if(malFunction > 0) {
							LogHelper.getInstance().logError("dcs_parser", TAG+ " [analysisData] Slow2 Data has malFunctionCount : "+malFunction);
						}
						
						cmdArgs.setReqComm("READ_VEHICLE_INFO");
						cmdArgs.setParamObj(vehicleStateInfo);
						break;

					case 3:
						cmdArgs.setReqComm("READ_EV_INFO");
						cmdArgs.setParamObj(evParser.parseData(data));
						break;

					default:
						// Unknown function id: nothing to report
						return;
				}

				// Only the four known parser ids reach this point; F020 raised its own event and
				// the other paths returned early.
				Controller.getInstance(context).createEvent(
						cmdArgs.getModelName(), cmdArgs.getReqComm(),
						cmdArgs.getParamObj(), cmdArgs.getResult());
			}
		}
	}

	@Override
	public void onFrameDataUpdate(byte[] pFrame, int pLength) {
		LogHelper.getInstance().logDebug("dcs_test", "centerNew, frame data update!");
		// Serialises callback-driven analysis on the shared lock, while direct calls to
		// analysisData take no lock.
		synchronized (analysisDataSyncObj) {
			analysisData(pFrame, pLength);
		}
	}
}
