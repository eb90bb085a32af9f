/*
 * One response of a request: a response value, start position, data size and masking value, a flag
 * id, a message display switch, an optional conversion rule and a list of compare codes.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import java.util.ArrayList;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.ConvRule;

public class Response
{
	/**
	 * Kept as strings exactly as set; a caller using masking, size or start position must parse
	 * them and handle null when the setter was never called.
	 */
	private String maskingvalue = null;
	private String datasize = null;
	private String ifmessagedisplay = null;
	private String flagid = null;
	private String startposition = null;
	private String responsevalue = null;
	/**
	 * Uses the ConvRule type of the current data section; null unless set.
	 */
	private ConvRule convRule = null;
	/**
	 * Starts empty and has no setter, so compare codes are appended to the returned list and keep
	 * their order.
	 */
	private ArrayList<ComCode> comCodeList = new ArrayList<ComCode>();

	public void setMaskingvalue(String maskingvalue)
	{
		this.maskingvalue = maskingvalue;
	}

	public String getMaskingvalue()
	{
		return maskingvalue;
	}

	public void setDatasize(String datasize)
	{
		this.datasize = datasize;
	}

	public String getDatasize()
	{
		return datasize;
	}

	public void setIfmessagedisplay(String ifmessagedisplay)
	{
		this.ifmessagedisplay = ifmessagedisplay;
	}

	public void setFlagid(String flagid)
	{
		this.flagid = flagid;
	}

	public void setStartposition(String startposition)
	{
		this.startposition = startposition;
	}

	public String getStartposition()
	{
		return startposition;
	}

	public void setResponsevalue(String responsevalue)
	{
		this.responsevalue = responsevalue;
	}

	public String getResponsevalue()
	{
		return responsevalue;
	}

	public void setConvRule(ConvRule convRule)
	{
		this.convRule = convRule;
	}

	public ArrayList<ComCode> getComCodeList()
	{
		return comCodeList;
	}
}
