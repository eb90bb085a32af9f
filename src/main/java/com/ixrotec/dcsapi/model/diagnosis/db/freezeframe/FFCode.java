package com.ixrotec.dcsapi.model.diagnosis.db.freezeframe;

/**
 * One freeze-frame request of the freeze-frame add function, with the response pattern and where
 * the DTC sits in the reply (1-based byte position and size).
 */
public class FFCode
{
	private String requestValue = "";
	private String responseValue = "";
	private String maskingValue = "";
	private int startPosition = 0;
	private int dataSize = 0;

	public String getRequestValue()
	{
		return requestValue;
	}

	public void setRequestValue(String requestValue)
	{
		this.requestValue = requestValue;
	}

	public String getResponseValue()
	{
		return responseValue;
	}

	public void setResponseValue(String responseValue)
	{
		this.responseValue = responseValue;
	}

	public void setMaskingValue(String maskingValue)
	{
		this.maskingValue = maskingValue;
	}

	public int getStartPosition()
	{
		return startPosition;
	}

	public void setStartPosition(int startPosition)
	{
		this.startPosition = startPosition;
	}

	public int getDataSize()
	{
		return dataSize;
	}

	public void setDataSize(int dataSize)
	{
		this.dataSize = dataSize;
	}
}
