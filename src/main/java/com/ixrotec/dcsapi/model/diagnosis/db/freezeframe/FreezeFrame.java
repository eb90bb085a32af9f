package com.ixrotec.dcsapi.model.diagnosis.db.freezeframe;

import java.util.ArrayList;

/**
 * Freeze-frame set of the selected system: the add function it comes from, its request codes,
 * the code that answered and the DTC read from that answer.
 */
public class FreezeFrame
{
	private int nFFFunctionIndex = 0;
	private int nFFCodeIndex = 0;
	private int nFFCodeCount = 0;
	private String strRecvCode = "";
	private String strRecvCodeOrigin = "";
	private ArrayList<FFCode> ffCodeList = new ArrayList<FFCode>();

	public int getFFFunctionIndex()
	{
		return nFFFunctionIndex;
	}

	public void setFFFunctionIndex(int nFFFunctionIndex)
	{
		this.nFFFunctionIndex = nFFFunctionIndex;
	}

	public int getFFCodeIndex()
	{
		return nFFCodeIndex;
	}

	public void setFFCodeIndex(int nFFCodeIndex)
	{
		this.nFFCodeIndex = nFFCodeIndex;
	}

	public int getFFCodeCount()
	{
		return nFFCodeCount;
	}

	public void setFFCodeCount(int nFFCodeCount)
	{
		this.nFFCodeCount = nFFCodeCount;
	}

	public String getRecvCode()
	{
		return strRecvCode;
	}

	public void setRecvCode(String strRecvCode)
	{
		this.strRecvCode = strRecvCode;
	}

	public String getRecvCodeOrigin()
	{
		return strRecvCodeOrigin;
	}

	public void setRecvCodeOrigin(String strRecvCodeOrigin)
	{
		this.strRecvCodeOrigin = strRecvCodeOrigin;
	}

	public ArrayList<FFCode> getFFCodeList()
	{
		return ffCodeList;
	}
}
