/*
 * One entry in a set-goal request's listFunction array, sent under the JSON keys FunctionName,
 * Date and Value.
 */
package com.welvara.autolink.ui.driveinfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit constructor, so fields stay null until set, and Gson leaves out null
 * fields by default when writing.
 */
public class ListFunction {

	@SerializedName("FunctionName")
	@Expose
	private String FunctionName;
	@SerializedName("Date")
	@Expose
	private String Date;
	@SerializedName("Value")
	@Expose
	private String Value;

	public String getFunctionName() {
		return FunctionName;
	}

	public void setFunctionName(String FunctionName) {
		this.FunctionName = FunctionName;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String Date) {
		this.Date = Date;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String Value) {
		this.Value = Value;
	}

}
