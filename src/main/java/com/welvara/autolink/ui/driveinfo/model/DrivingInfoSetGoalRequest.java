/*
 * Builds the JSON body for a set-goal call. newInstance reads the VIN and UUID from RbPreference,
 * encodes each with AES256Cipher, takes the user id from LoginManager, and attaches one
 * ListFunction. Gson writes the fields under the keys vin, uid, uud and listFunction.
 */
package com.welvara.autolink.ui.driveinfo.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;

public class DrivingInfoSetGoalRequest {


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
	 * Null until set, and Gson leaves out null fields by default, so an unset list drops the key
	 * from the output.
	 */
	@SerializedName("listFunction")
	@Expose
	private List<ListFunction> listFunction = null;

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public DrivingInfoSetGoalRequest() {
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

	public List<ListFunction> getListFunction() {
		return listFunction;
	}

	public void setListFunction(List<ListFunction> listFunction) {
		this.listFunction = listFunction;
	}
	
	/**
	 * Wraps the single listfunc in a one-element list. Failures are rethrown as an unchecked
	 * exception, so no request is returned. All three identity values are computed before any is
	 * set.
	 */
	public static DrivingInfoSetGoalRequest newInstance(Context context, ListFunction listfunc) {

		DrivingInfoSetGoalRequest request = new DrivingInfoSetGoalRequest();
		List<ListFunction> listfunction = new ArrayList<ListFunction>();
		// The list always holds exactly one element; a null listfunc is added as a null entry.
		listfunction.add(listfunc);

		try {
			RbPreference pref = new RbPreference(context);
			String enVin = AES256Cipher.AES_Encode(pref.getVinNumber(), "AES_KEY_PLACEHOLDER");
			String enUud = AES256Cipher.AES_Encode(pref.getUUID(), "AES_KEY_PLACEHOLDER");
			// The user id is used as LoginManager returns it, with no further AES step here.
			String enUid = LoginManager.getInstance().getEncryptUserId();
			request.setVin(enVin);
			request.setUud(enUud);
			request.setUid(enUid);
			request.setListFunction(listfunction);
		} catch (Exception e) {
			throw new IllegalStateException("Failed to build set-goal request", e);
		}

		return request;
	}
	
}
