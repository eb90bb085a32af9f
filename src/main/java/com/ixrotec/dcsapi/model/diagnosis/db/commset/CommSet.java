/*
 * Holds a protocol id string plus a StartComm, an Acknowledge and a Commdown object, each null
 * until its setter runs. The getters return null in that case, so callers must check before
 * walking a request list.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

public class CommSet
{
	private String protocolid = null;
	private StartComm startComm = null;
	private Acknowledge acknowledge = null;
	private Commdown commdown = null;

	public void setProtocolid(String protocolid)
	{
		this.protocolid = protocolid;
	}

	public String getProtocolid()
	{
		return protocolid;
	}

	public void setStartComm(StartComm startComm)
	{
		this.startComm = startComm;
	}

	public StartComm getStartComm()
	{
		return startComm;
	}

	public void setAcknowledge(Acknowledge acknowledge)
	{
		this.acknowledge = acknowledge;
	}

	public void setCommdown(Commdown commdown)
	{
		this.commdown = commdown;
	}

	public Commdown getCommdown()
	{
		return commdown;
	}
}
