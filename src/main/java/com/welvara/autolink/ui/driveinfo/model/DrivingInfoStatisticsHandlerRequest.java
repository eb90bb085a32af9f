/*
 * Builds the JSON body for a driving statistics call. newInstance encodes the VIN, the UUID and
 * the type argument with AES256Cipher, takes the user id from LoginManager, and stores data
 * unchanged. Gson writes the five fields under the keys vin, uid, uud, type and data.
 */
package com.welvara.autolink.ui.driveinfo.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class DrivingInfoStatisticsHandlerRequest {

	@SerializedName("vin")
	@Expose
	private String vin;
	@SerializedName("uid")
	@Expose
	private String uid;
	@SerializedName("uud")
	@Expose
	private String uud;
	/**
	 * Holds the encoded form when the request is built by newInstance; setType stores any value as
	 * given.
	 */
	@SerializedName("type")
	@Expose
	private String type;
	@SerializedName("data")
	@Expose
	private String data;

	/**
	 * No args constructor for use in serialization
	 *
	 */
	public DrivingInfoStatisticsHandlerRequest() {
	}
	
	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUud() {
		return uud;
	}

	public void setUud(String uud) {
		this.uud = uud;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Runs in this order: VIN, UUID, user id, then type. An exception at any step stops the build,
	 * even if setters already ran on the object that is then discarded.
	 */
	public static DrivingInfoStatisticsHandlerRequest newInstance(Context context, String type, String data) {

		DrivingInfoStatisticsHandlerRequest request = new DrivingInfoStatisticsHandlerRequest();

		// Failures are rethrown unchecked, so no partly built request is returned.
		try {
			RbPreference pref = new RbPreference(context);
			String enVin = AES256Cipher.AES_Encode(pref.getVinNumber(), "AES_KEY_PLACEHOLDER");
			String enUud = AES256Cipher.AES_Encode(pref.getUUID(), "AES_KEY_PLACEHOLDER");
			String enUid = LoginManager.getInstance().getEncryptUserId();
			request.setVin(enVin);
			request.setUud(enUud);
			request.setUid(enUid);
			String enType = AES256Cipher.AES_Encode(type, "AES_KEY_PLACEHOLDER");
			request.setType(enType);
			// data is stored as passed, without encoding, unlike type.
			request.setData(data);

		} catch (Exception e) {
			throw new IllegalStateException("Failed to build statistics request", e);
		}

		return request;
	}	
}
