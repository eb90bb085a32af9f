/*
 * Holds one request/response pair and its index, all strings that start null; the index is kept as
 * text, not a number.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

public class RequestNode
{
	private String index = null;
	private String request = null;
	private String response = null;

	public void setIndex(String index)
	{
		this.index = index;
	}

	public void setRequest(String request)
	{
		this.request = request;
	}

	public String getRequest()
	{
		return request;
	}

	public void setResponse(String response)
	{
		this.response = response;
	}

	public String getResponse()
	{
		return response;
	}
}
