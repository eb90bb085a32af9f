/*
 * Value object for one decoded remote-control response: request index, command, control and result
 * codes, failure reason, engine status, and door, lamp and brake flags. RemoteParsing4BP fills
 * every field from a fixed-position payload; this class only stores and returns them.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

public class RemoteInfo4BP {
	
	/**
	 * Filled from one signed byte, so it ranges from -128 to 127.
	 */
	private int remoteIdx;
	/**
	 * Filled from two payload bytes through StructureConvertHelper.bytesToShort.
	 */
	private int remoteCmd;
	private int remoteControl;
	private int remoteResult;
	private String remoteReason;
	private int engineStatus;
	/**
	 * The parser sets this true when none of the four door bits is set; for example, a door byte
	 * of 0x0F gives true and 0x10 gives false.
	 */
	private boolean doorStatus;
	private boolean hLightStatus;
	private boolean hzLightStatus;
	private boolean hBeamStatus;
	private boolean brakeStatus;

	public int getRemoteIdx() {
		return remoteIdx;
	}

	public void setRemoteIdx(int remoteIdx) {
		this.remoteIdx = remoteIdx;
	}

	public int getRemoteCmd() {
		return remoteCmd;
	}

	public void setRemoteCmd(int remoteCmd) {
		this.remoteCmd = remoteCmd;
	}
	
	public int getRemoteControl() {
		return remoteControl;
	}

	public void setRemoteControl(int remoteControl) {
		this.remoteControl = remoteControl;
	}
	
	public int getRemoteResult() {
		return remoteResult;
	}

	public void setRemoteResult(int remoteResult) {
		this.remoteResult = remoteResult;
	}

	public String getRemoteReason() {
		return remoteReason;
	}

	public void setRemoteReason(String remoteReason) {
		this.remoteReason = remoteReason;
	}
	
	public int getEngineStatus() {
		return engineStatus;
	}

	public void setEngineStatus(int engineStatus) {
		this.engineStatus = engineStatus;
	}

	public boolean getDoorStatus() {
		return doorStatus;
	}

	public void setDoorStatus(boolean doorStatus) {
		this.doorStatus = doorStatus;
	}

	/**
	 * The getters and setters for the head light and high beam flags keep the lower-case h after
	 * get and set.
	 */
	public boolean gethLightStatus() {
		return hLightStatus;
	}

	public void sethLightStatus(boolean hLightStatus) {
		this.hLightStatus = hLightStatus;
	}

	public boolean getHzLightStatus() {
		return hzLightStatus;
	}

	public void setHzLightStatus(boolean hzLightStatus) {
		this.hzLightStatus = hzLightStatus;
	}

	public boolean gethBeamStatus() {
		return hBeamStatus;
	}

	public void sethBeamStatus(boolean hBeamStatus) {
		this.hBeamStatus = hBeamStatus;
	}

	public boolean getBrakeStatus() {
		return brakeStatus;
	}

	public void setBrakeStatus(boolean brakeStatus) {
		this.brakeStatus = brakeStatus;
	}


}
