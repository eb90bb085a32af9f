/*
 * Holds one request string and its response string, both null until set.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

public class Acknowledge
{
	private String request = null;
	private String response = null;

	public void setRequest(String request)
	{
		this.request = request;
	}

	public void setResponse(String response)
	{
		this.response = response;
	}
}
