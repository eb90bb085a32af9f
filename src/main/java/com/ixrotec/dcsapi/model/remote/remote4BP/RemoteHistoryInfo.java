/*
 * Plain holder for one remote-control history record. Every field is a String that starts as null
 * and is neither checked nor converted, so dates, the response count and the raw request and
 * response data keep whatever text form the caller supplies. The trailing comments give the
 * upper-case key paired with each field, but this class maps nothing to those keys.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

public class RemoteHistoryInfo {

	private String vinnum = null;            // VINNUM
	private String appVer = null;            // APP_VER
	private String moduleVer = null;          // MODULE_VER
	private String dbVer = null;                // DB_VER
	private String mobileOS = null;            // MOBILE_OS
	private String controlType = null;        // CONTROL_TYPE
	/**
	 * Dates are plain strings in whatever format the caller used.
	 */
	private String reqDate = null;            // REQ_DATE
	private String reqRaw = null;            // REQ_RAW
	private String resDate = null;            // RES_DATE
	private String result = null;                // RESULT
	/**
	 * A count kept as text: readers must parse it themselves, and null means it was never set.
	 */
	private String resCount = null;            // RES_COUNT
	/**
	 * Stored apart from result, and nothing here keeps the two consistent.
	 */
	private String failReason = null;        // FAIL_REASON
	private String resRaw = null;            // RES_RAW

	public String getVinnum() {
		return vinnum;
	}

	public void setVinnum(String vinnum) {
		this.vinnum = vinnum;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public String getModuleVer() {
		return moduleVer;
	}

	public void setModuleVer(String moduleVer) {
		this.moduleVer = moduleVer;
	}

	public String getDbVer() {
		return dbVer;
	}

	public void setDbVer(String dbVer) {
		this.dbVer = dbVer;
	}

	public String getMobileOS() {
		return mobileOS;
	}

	public void setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getReqDate() {
		return reqDate;
	}

	public void setReqDate(String reqDate) {
		this.reqDate = reqDate;
	}

	public String getReqRaw() {
		return reqRaw;
	}

	public void setReqRaw(String reqRaw) {
		this.reqRaw = reqRaw;
	}

	public String getResDate() {
		return resDate;
	}

	public void setResDate(String resDate) {
		this.resDate = resDate;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResCount() {
		return resCount;
	}

	public void setResCount(String resCount) {
		this.resCount = resCount;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getResRaw() {
		return resRaw;
	}

	public void setResRaw(String resRaw) {
		this.resRaw = resRaw;
	}


}
