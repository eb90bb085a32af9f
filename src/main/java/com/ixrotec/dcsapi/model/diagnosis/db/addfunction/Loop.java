/*
 * Holds a message's loop attributes, the request number, repeat time, loop time and before-delay
 * time, as the raw strings the setters receive, unparsed and null until set.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class Loop
{
	private String requestno = null;
	private String repeattime = null;
	private String looptime = null;
	private String beforedelaytime = null;

	public void setRequestno(String requestno)
	{
		this.requestno = requestno;
	}

	public void setRepeattime(String repeattime)
	{
		this.repeattime = repeattime;
	}

	public void setLooptime(String looptime)
	{
		this.looptime = looptime;
	}

	public void setBeforedelaytime(String beforedelaytime)
	{
		this.beforedelaytime = beforedelaytime;
	}
}
