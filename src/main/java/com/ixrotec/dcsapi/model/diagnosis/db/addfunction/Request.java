/*
 * One request: the request value, its repeat, loop and delay times and a response number, all as
 * strings, plus the responses that belong to it.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import java.util.ArrayList;

public class Request
{
	private String repeattime = null;
	private String looptime = null;
	private String requestvalue = null;
	private String responseno = null;
	private String delaytime = null;
	/**
	 * Starts empty, never null, and has no setter; responses are appended to the list
	 * getResponseList returns and keep their order.
	 */
	private ArrayList<Response> responseList = new ArrayList<Response>();

	public void setRepeattime(String repeattime)
	{
		this.repeattime = repeattime;
	}

	public void setLooptime(String looptime)
	{
		this.looptime = looptime;
	}

	public void setRequestvalue(String requestvalue)
	{
		this.requestvalue = requestvalue;
	}

	public String getRequestvalue()
	{
		return requestvalue;
	}

	public void setResponseno(String responseno)
	{
		this.responseno = responseno;
	}

	public void setDelaytime(String delaytime)
	{
		this.delaytime = delaytime;
	}

	public ArrayList<Response> getResponseList()
	{
		return responseList;
	}
}
