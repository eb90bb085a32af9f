/*
 * Decodes reply payloads from the vehicle interface into RemoteInfo objects, each method building
 * a fresh RemoteInfo from the leading bytes of the array. The door and gyro parsers convert the
 * first 4 bytes and substitute a fixed value when the input is null or too short; the engine and
 * APN parsers have no such fallback. Every method is synchronized, and the door, engine and gyro
 * parsers also store their last value in an instance field.
 */
package com.ixrotec.dcsapi.model.remote.remote4P;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class RemoteParsing {
	/**
	 * These fields hold the most recently parsed values, written under the method locks. Callers
	 * get a new RemoteInfo rather than these fields.
	 */
	private int doorStatus, engineStatus, gyroResult;
	
	/**
	 * Needs at least 8 bytes. Fewer throws ArrayIndexOutOfBoundsException to the caller, since
	 * nothing here catches it.
	 */
	public synchronized RemoteInfo getParsingEngineStatus(byte[] data) {
		byte[] tempArray = new byte[8];
		tempArray[0] = data[0];
		tempArray[1] = data[1];
		tempArray[2] = data[2];
		tempArray[3] = data[3];
		tempArray[4] = data[4];
		tempArray[5] = data[5];
		tempArray[6] = data[6];
		tempArray[7] = data[7];
		engineStatus = StructureConvertHelper.bytesToInt(tempArray, 2);
		RemoteInfo remoteInfo = new RemoteInfo();
		remoteInfo.setEngineStatus(engineStatus);
		return remoteInfo;
	}
	
	public synchronized RemoteInfo getParsingDoorStatus(byte[] data) {
		byte[] fourByte = new byte[4];
		RemoteInfo remoteInfo = new RemoteInfo();
		try {
			fourByte[0] = data[0];
			fourByte[1] = data[1];
			fourByte[2] = data[2];
			fourByte[3] = data[3];
			doorStatus = StructureConvertHelper.bytesToInt(fourByte, 2);
			remoteInfo.setDoorStatus(doorStatus);
		} catch (Exception e) {
			// -1 never matches the open or closed values RemoteCenter waits for, so a failed parse
			// keeps those checks polling.
			remoteInfo.setDoorStatus(-1);
		}	
		
		return remoteInfo;
	}
	
	
	public synchronized RemoteInfo getParsingGyroInfo(byte[] data) {
		byte[] fourByte = new byte[4];
		RemoteInfo remoteInfo = new RemoteInfo();
		try {
			fourByte[0] = data[0];
			fourByte[1] = data[1];
			fourByte[2] = data[2];
			fourByte[3] = data[3];
			gyroResult = StructureConvertHelper.bytesToInt(fourByte, 2);
			remoteInfo.setGyroResult(gyroResult);
		} catch (Exception e) {
			LogHelper.getInstance().logError("devRemote", "[PremiumParsing] [getParsingGyroInfo] Error in parsing gyro info ~ "+ e.getMessage());
			remoteInfo.setGyroResult(0); // Default Value
		}	
		
		return remoteInfo;
	}
	
	/**
	 * Takes bytes 0 and 1 as signed values with no length check. RemoteCenter.changeAPN compares
	 * byte 1 against the byte it sent.
	 */
	public synchronized RemoteInfo getParsingAPNInfo(byte[] data) {
		byte receivedAPN = data[0];
		byte settingModuleData = data[1];	
		
		RemoteInfo remoteInfo = new RemoteInfo();
		remoteInfo.setReceivedAPN(receivedAPN);
		remoteInfo.setSettingDataAPN(settingModuleData);

		return remoteInfo;
	}
	

}
