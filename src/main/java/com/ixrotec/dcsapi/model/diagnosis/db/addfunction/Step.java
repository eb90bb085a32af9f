/*
 * Holds one step as three strings plus an ImageNode, a KeyString and a Message object. Every field
 * starts null and is filled only by its setter, so getMessage returns null until setMessage has
 * run.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class Step
{
	private String stepno = null;
	private String stepdesc = null;
	private String screenmode = null;
	private ImageNode imageNode = null;
	private KeyString keyString = null;
	private Message message = null;

	public void setStepno(String stepno)
	{
		this.stepno = stepno;
	}

	public void setStepdesc(String stepdesc)
	{
		this.stepdesc = stepdesc;
	}

	public void setScreenmode(String screenmode)
	{
		this.screenmode = screenmode;
	}

	public void setImageNode(ImageNode imageNode)
	{
		this.imageNode = imageNode;
	}

	public void setKeyString(KeyString keyString)
	{
		this.keyString = keyString;
	}

	public void setMessage(Message message)
	{
		this.message = message;
	}

	public Message getMessage()
	{
		return message;
	}
}
