/*
 * One message: its display geometry, index, type and display type kept as strings, an optional
 * data input, loop and after delay, and an ordered list of requests. The string and object fields
 * stay null until their setters run, while the request list always exists.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import java.util.ArrayList;

public class Message
{
	private String height = null;
	private String width = null;
	private String yposition = null;
	private String xposition = null;
	private String messagedisplaytype = null;
	private String messageindex = null;
	private String messagetype = null;
	/**
	 * Optional parts; each remains null when its setter is never called.
	 */
	private DataInput dataInput = null;
	private Loop loop = null;
	private AfterDelay afterDelay = null;
	/**
	 * Created once with no setter, so requests are appended to the list getRequestList returns and
	 * keep that order.
	 */
	private ArrayList<Request> requestList = new ArrayList<Request>();

	public void setHeight(String height)
	{
		this.height = height;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public void setYposition(String yposition)
	{
		this.yposition = yposition;
	}

	public void setXposition(String xposition)
	{
		this.xposition = xposition;
	}

	public void setMessagedisplaytype(String messagedisplaytype)
	{
		this.messagedisplaytype = messagedisplaytype;
	}

	public void setMessageindex(String messageindex)
	{
		this.messageindex = messageindex;
	}

	public void setMessagetype(String messagetype)
	{
		this.messagetype = messagetype;
	}

	public void setDataInput(DataInput dataInput)
	{
		this.dataInput = dataInput;
	}

	public void setLoop(Loop loop)
	{
		this.loop = loop;
	}

	public void setAfterDelay(AfterDelay afterDelay)
	{
		this.afterDelay = afterDelay;
	}

	public ArrayList<Request> getRequestList()
	{
		return requestList;
	}
}
