/*
 * Holds one current-data function as text values and an ordered list of CurrentDataNode entries.
 * Each text value is null until its setter runs and is returned unparsed.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.currentdata;

import java.util.ArrayList;

public class CurrentData
{
	private String functionid = null;
	private String functionname = null;
	private String functiontype = null;
	/**
	 * Request time and the type values stay text; converting them, and handling null, is up to the
	 * reader.
	 */
	private String requesttime = null;
	private String displaytype = null;
	/**
	 * Created empty with the object and never replaced, so the getter never returns null and
	 * callers append nodes in place.
	 */
	private ArrayList<CurrentDataNode> currentDataNodeList = new ArrayList<CurrentDataNode>();

	public void setFunctionid(String functionid)
	{
		this.functionid = functionid;
	}

	public String getFunctionid()
	{
		return functionid;
	}

	public void setFunctionname(String functionname)
	{
		this.functionname = functionname;
	}

	public String getFunctionname()
	{
		return functionname;
	}

	public void setFunctiontype(String functiontype)
	{
		this.functiontype = functiontype;
	}

	public String getFunctiontype()
	{
		return functiontype;
	}

	public void setRequesttime(String requesttime)
	{
		this.requesttime = requesttime;
	}

	public String getRequesttime()
	{
		return requesttime;
	}

	public void setDisplaytype(String displaytype)
	{
		this.displaytype = displaytype;
	}

	public String getDisplaytype()
	{
		return displaytype;
	}

	public ArrayList<CurrentDataNode> getCurrentDataNodeList()
	{
		return currentDataNodeList;
	}
}
