/*
 * Holds one current-data entry: text values that start null and are returned exactly as set, plus
 * a list of ConvRule conversions.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.currentdata;

import java.util.ArrayList;

public class CurrentDataNode
{
	private String header = null;
	private String index = null;
	private String requestcode = null;
	private String response = null;
	/**
	 * Start position, real position and data size are kept as text; nothing here parses or
	 * range-checks them, so a reader converting them must handle both null and non-numeric text.
	 */
	private String startpos = null;
	private String realpos = null;
	private String datasize = null;
	private String datatype = null;
	private String unit = null;
	private String floatrange = null;
	private String freeze = null;
	/**
	 * Created empty with the node and never replaced, so getConvRuleList never returns null. The
	 * getter hands out this same list, so adding to the result changes this node, and rules keep
	 * the order in which they were added.
	 */
	private ArrayList<ConvRule> convRuleList = new ArrayList<ConvRule>();

	public void setHeader(String header)
	{
		this.header = header;
	}

	public String getHeader()
	{
		return header;
	}

	public void setIndex(String index)
	{
		this.index = index;
	}

	public String getIndex()
	{
		return index;
	}

	public void setRequestcode(String requestcode)
	{
		this.requestcode = requestcode;
	}

	public String getRequestcode()
	{
		return requestcode;
	}

	public void setResponse(String response)
	{
		this.response = response;
	}

	public String getResponse()
	{
		return response;
	}

	public void setStartpos(String startpos)
	{
		this.startpos = startpos;
	}

	public String getStartpos()
	{
		return startpos;
	}

	public void setRealpos(String realpos)
	{
		this.realpos = realpos;
	}

	public String getRealpos()
	{
		return realpos;
	}

	public void setDatasize(String datasize)
	{
		this.datasize = datasize;
	}

	public String getDatasize()
	{
		return datasize;
	}

	public void setDatatype(String datatype)
	{
		this.datatype = datatype;
	}

	public String getDatatype()
	{
		return datatype;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setFloatrange(String floatrange)
	{
		this.floatrange = floatrange;
	}

	public String getFloatrange()
	{
		return floatrange;
	}

	public void setFreeze(String freeze)
	{
		this.freeze = freeze;
	}

	public String getFreeze()
	{
		return freeze;
	}

	public ArrayList<ConvRule> getConvRuleList()
	{
		return convRuleList;
	}
}
