/*
 * Holds one parsed remote reply as plain fields with no checks; each field stays 0 until its
 * setter is called.
 */
package com.ixrotec.dcsapi.model.remote.remote4P;

/**
 * One parsed remote reply of an installation module: door, engine and gyro status, and the APN
 * flags.
 */
public class RemoteInfo {
	private int doorStatus = 0;
	private int engineStatus = 0;
	private int gyroResult = 0;
	private byte receivedAPN = 0;
	private byte settingDataAPN = 0;

	public int getDoorStatus() {
		return doorStatus;
	}

	public void setDoorStatus(int doorStatus) {
		this.doorStatus = doorStatus;
	}

	public void setEngineStatus(int engineStatus) {
		this.engineStatus = engineStatus;
	}

	public void setGyroResult(int gyroResult) {
		this.gyroResult = gyroResult;
	}

	/**
	 * The byte flag widens to int with sign extension, so a stored 0xFF reads back as -1, not 255;
	 * the same holds for getSettingDataAPN.
	 */
	public int getReceivedAPN() {
		return receivedAPN;
	}

	public void setReceivedAPN(byte receivedAPN) {
		this.receivedAPN = receivedAPN;
	}

	public int getSettingDataAPN() {
		return settingDataAPN;
	}

	public void setSettingDataAPN(byte settingDataAPN) {
		this.settingDataAPN = settingDataAPN;
	}
}
