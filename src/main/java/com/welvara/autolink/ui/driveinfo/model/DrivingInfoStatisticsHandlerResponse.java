/*
 * Parses the statistics response. fromJson maps RESULT to an Integer and DATA to the inner Data
 * class, which holds the DrivingInfo list of DrivingInfoItemModel and the DrivingResult summary.
 */
package com.welvara.autolink.ui.driveinfo.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DrivingInfoStatisticsHandlerResponse {
	@SerializedName("RESULT")
	@Expose
	private Integer RESULT;
	@SerializedName("DATA")
	@Expose
	private Data DATA;

	public Integer getRESULT() {
		return RESULT;
	}

	public void setRESULT(Integer RESULT) {
		this.RESULT = RESULT;
	}

	public Data getDATA() {
		return DATA;
	}

	public void setDATA(Data DATA) {
		this.DATA = DATA;
	}

	/**
	 * Creates a new Gson for each call. Malformed JSON throws JsonSyntaxException, and absent keys
	 * leave their fields null, so callers should check getDATA() before using it.
	 */
	public static DrivingInfoStatisticsHandlerResponse fromJson(String responseStr) {
		return new Gson().fromJson(responseStr, DrivingInfoStatisticsHandlerResponse.class);
	}

	/**
	 * Non-static inner class whose instances Gson creates during parsing. Its list and result stay
	 * null when their keys are missing.
	 */
	public class Data {

		@SerializedName("DrivingInfo")
		@Expose
		private ArrayList<DrivingInfoItemModel> DrivingInfo = null;
		@SerializedName("DrivingResult")
		@Expose
		private DrivingInfoResult DrivingResult;

		public ArrayList<DrivingInfoItemModel> getDrivingInfo() {
			return DrivingInfo;
		}

		public void setDrivingInfo(ArrayList<DrivingInfoItemModel> DrivingInfo) {
			this.DrivingInfo = DrivingInfo;
		}

		public DrivingInfoResult getDrivingResult() {
			return DrivingResult;
		}

		public void setDrivingResult(DrivingInfoResult DrivingResult) {
			this.DrivingResult = DrivingResult;
		}
	}
}
