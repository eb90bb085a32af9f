/*
 * Decodes a fixed-layout remote-control response of at least 16 bytes into a RemoteInfo4BP. Byte 0
 * is the index, bytes 1-2 the command, bytes 3 and 4 the control and result codes, bytes 5-12 a
 * reversed failure-reason field, byte 13 engine status, byte 14 door bits and byte 15 lamp and
 * brake bits. Values are first stored in instance fields and then copied, so the method is
 * synchronized to keep concurrent calls on one instance from mixing fields. Each bit helper masks
 * one byte with a constant and logs the input, mask and result in hex.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class RemoteParsing4BP {

	private int remoteIdx;
	private int remoteCmd;
	private int remoteControl;
	private int remoteResult;
	private String remoteReason;
	private int engineStatus;
	private boolean doorStatus;
	private boolean hLightStatus;
	private boolean hzLightStatus;
	private boolean hBeamStatus;
	private boolean brakeStatus;

	/**
	 * Masks for byte 15. std_brake has the same value 0x10 as std_fl_door, but the two apply to
	 * different bytes.
	 */
	private final static byte std_head_light = (byte)0x01;
	private final static byte std_hz_light = (byte)0x02;
	private final static byte std_h_beam = (byte)0x04;
	private final static byte std_brake = (byte)0x10;

	/**
	 * Masks for the upper four bits of byte 14; the lower four bits are never examined.
	 */
	private final static byte std_fl_door = (byte)0x10;
	private final static byte std_fr_door = (byte)0x20;
	private final static byte std_rl_door = (byte)0x40;
	private final static byte std_rr_door = (byte)0x80;

	/**
	 * Parses a remote-control response payload.
	 *
	 * @param data
	 * @return RemoteInfo4BP
	 */
	public synchronized RemoteInfo4BP getParsingRemoteResponse(byte[] data){
		
		byte[] reasonData = new byte[8];
		byte[] resultData = null;
		String failReason = null;
		
		// There is no length check: a null array, or one shorter than 16 bytes, throws before
		// anything is returned, and nothing here catches it. The signed byte widens to int, so
		// 0x80 becomes -128.
		remoteIdx = data[0];
		
		byte[] remoteCmdArr = new byte[2];
		remoteCmdArr[0] = data[1];
		remoteCmdArr[1] = data[2];
		
		StructureConvertHelper.bytesToHexaString(remoteCmdArr);
		
		// bytesToShort joins the two command bytes into one value; that helper decides their byte
		// order.
		remoteCmd = StructureConvertHelper.bytesToShort(remoteCmdArr, remoteCmdArr.length);
		
		remoteControl = data[3];
		remoteResult = data[4];
		
		// Fail reason bytes arrive in reverse order
		reasonData[7] = data[5];
		reasonData[6] = data[6];
		reasonData[5] = data[7];
		reasonData[4] = data[8];
		reasonData[3] = data[9];
		reasonData[2] = data[10];
		reasonData[1] = data[11];
		reasonData[0] = data[12];
		
		// resultData is the same array as reasonData, not a copy. The hex string therefore starts
		// with data[12] and ends with data[5], and RemoteUtils maps that string to the reason
		// text.
		resultData = reasonData;
		failReason = StructureConvertHelper.bytesToHexaString(resultData);
		remoteReason = RemoteUtils.getInstance().getFailReason(failReason);
		
		// Engine status is passed through as the raw signed byte value.
		engineStatus = data[13];
		doorStatus = checkDoorStatus(data[14]);
		
		byte remoteInfo = data[15];
		// All four flags come from the same byte. For example, 0x15 sets brake, high beam and head
		// light true and hazard false.
		brakeStatus = checkBrakeStatus(remoteInfo);
		hBeamStatus = checkHighBeamStatus(remoteInfo);
		hzLightStatus = checkHZLightStatus(remoteInfo);
		hLightStatus = checkHeadLightStatus(remoteInfo);

		RemoteInfo4BP remoteInfo4BP = new RemoteInfo4BP();
		
		remoteInfo4BP.setRemoteIdx(remoteIdx);
		remoteInfo4BP.setRemoteCmd(remoteCmd);
		remoteInfo4BP.setRemoteControl(remoteControl);
		remoteInfo4BP.setRemoteResult(remoteResult);
		remoteInfo4BP.setRemoteReason(remoteReason);
		remoteInfo4BP.setEngineStatus(engineStatus);
		remoteInfo4BP.setDoorStatus(doorStatus);
		remoteInfo4BP.setBrakeStatus(brakeStatus);
		remoteInfo4BP.sethBeamStatus(hBeamStatus);
		remoteInfo4BP.setHzLightStatus(hzLightStatus);
		remoteInfo4BP.sethLightStatus(hLightStatus);
		
		return remoteInfo4BP;
	}
	
	//Brake status
	private boolean checkBrakeStatus(byte remoteBit){
		boolean resultBit = false;
		byte[] requestArr = new byte[1];
		requestArr[0] = remoteBit;
		
		byte[] stdBrake = new byte[1];
		stdBrake[0] = std_brake;
		
		byte[] resultArr = new byte[1];
		
		// The mask is positive, so the sign-extended byte still yields only 0 or 0x10, even for an
		// input such as 0x90.
		int result = remoteBit & std_brake;
		resultArr[0] = (byte) result;
		
		LogHelper.getInstance().logDebug("dcslog", "Brake Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdBrake) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		if(result == 0x10){
			resultBit = true;
		}else{
			resultBit = false;
		}
		
		return resultBit;
	}
	
	//High beam status
	private boolean checkHighBeamStatus(byte remoteBit){
		boolean resultBit = false;
		byte[] requestArr = new byte[1];
		requestArr[0] = remoteBit;
		
		byte[] stdBrake = new byte[1];
		stdBrake[0] = std_h_beam;
		
		byte[] resultArr = new byte[1];
		
		// Same masking scheme as the brake check, with 0x04: inputs 0x04 and 0x05 both yield true.
		int result = remoteBit & std_h_beam;
		resultArr[0] = (byte) result;
		
		LogHelper.getInstance().logDebug("dcslog", "HighBeam Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdBrake) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		if(result == 0x04){
			resultBit = true;
		}else{
			resultBit = false;
		}
		
		return resultBit;
	}
	
	//Hazard light status
	private boolean checkHZLightStatus(byte remoteBit){
		
		boolean resultBit = false;
		
		byte[] requestArr = new byte[1];
		requestArr[0] = remoteBit;
		
		byte[] stdBrake = new byte[1];
		stdBrake[0] = std_hz_light;
		
		byte[] resultArr = new byte[1];
		
		// 0x02 selects the hazard bit, so 0x03 yields true and 0x01 false.
		int result = remoteBit & std_hz_light;
		resultArr[0] = (byte) result;
		
		LogHelper.getInstance().logDebug("dcslog", "Hazard Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdBrake) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		if(result == 0x02){
			resultBit = true;
		}else{
			resultBit = false;
		}
		
		return resultBit;
	}
	
	
	//Head light status
	private boolean checkHeadLightStatus(byte remoteBit){
		boolean resultBit = false;
		byte[] requestArr = new byte[1];
		requestArr[0] = remoteBit;
		
		byte[] stdBrake = new byte[1];
		stdBrake[0] = std_head_light;
		
		byte[] resultArr = new byte[1];
		
		// The lowest bit: 0xFF yields true because masking with 0x01 drops the sign-extended bits.
		int result = remoteBit & std_head_light;
		resultArr[0] = (byte) result;
		
		LogHelper.getInstance().logDebug("dcslog", "HeadLight Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdBrake) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		if(result == 0x01){
			resultBit = true;
		}else{
			resultBit = false;
		}
		
		return resultBit;
	}

	//Door status: true only when none of the four door bits is set
	private boolean checkDoorStatus(byte remoteBit){
		boolean resultBit = false;
		byte[] requestArr = new byte[1];
		requestArr[0] = remoteBit;
		
		byte[] stdFLDoor = new byte[1];
		byte[] stdFRDoor = new byte[1];
		byte[] stdRLDoor = new byte[1];
		byte[] stdRRDoor = new byte[1];
		
		stdFLDoor[0] = std_fl_door;
		stdFRDoor[0] = std_fr_door;
		stdRLDoor[0] = std_rl_door;
		stdRRDoor[0] = std_rr_door;
		
		byte[] resultArr = new byte[1];
		
		// Each door bit is masked separately for its own log line, and resultArr is reused for
		// each line.
		int resultFL = remoteBit & std_fl_door;
		resultArr[0] = (byte) resultFL;

		LogHelper.getInstance().logDebug("dcslog", "Front Left Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdFLDoor) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		int resultFR = remoteBit & std_fr_door;
		resultArr[0] = (byte) resultFR;

		LogHelper.getInstance().logDebug("dcslog", "Front Right Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdFRDoor) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		int resultRL = remoteBit & std_rl_door;
		resultArr[0] = (byte) resultRL;

		LogHelper.getInstance().logDebug("dcslog", "Rear Left Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdRLDoor) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		int resultRR = remoteBit & std_rr_door;
		resultArr[0] = (byte) resultRR;

		LogHelper.getInstance().logDebug("dcslog", "Rear Right Request : " + StructureConvertHelper.bytesToHexaString(requestArr) +
				" Standard : " + StructureConvertHelper.bytesToHexaString(stdRRDoor) + " Result : " + StructureConvertHelper.bytesToHexaString(resultArr));
		
		// The last test compares against std_rr_door because a set top bit sign-extends to -128 on
		// both sides, which the int 128 would never equal. For example, 0xF0 gives false and 0x0F
		// gives true.
		if(!(resultFL == 0x10) && !(resultFR == 0x20) && !(resultRL == 0x40) && !(resultRR == std_rr_door)){
			resultBit = true;
		}else{
			resultBit = false;
		}
		
		return resultBit;
	}
}
