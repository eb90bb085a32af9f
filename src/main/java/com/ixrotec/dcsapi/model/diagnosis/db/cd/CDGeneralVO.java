package com.ixrotec.dcsapi.model.diagnosis.db.cd;

import java.util.ArrayList;

/**
 * One current-data function of the selected system: its header values from the currentdata tag,
 * the items built from its nodes and the request messages the workers make for them.
 */
public class CDGeneralVO
{
	public String strCDFunctionId = "";
	public String strCDFunctionName = "";
	public int nCDFunctionType;
	public int nCDDisplayType;
	public int nCDRequestTime;

	public ArrayList<CDItemVO> cdItems = new ArrayList<CDItemVO>();
	public ArrayList<CDMsgVO> cdMsgs = new ArrayList<CDMsgVO>();

	public void addCDItem(CDItemVO cdItem)
	{
		cdItems.add(cdItem);
	}

	public int getCDItemCount()
	{
		return cdItems.size();
	}

	/**
	 * Returns null for an index outside the list.
	 */
	public CDItemVO getCDItem(int index)
	{
		if(index < 0 || index >= cdItems.size())
			return null;

		return cdItems.get(index);
	}

	public void addMsgs(CDMsgVO cdMsg)
	{
		cdMsgs.add(cdMsg);
	}

	public int getCDMsgCount()
	{
		return cdMsgs.size();
	}

	/**
	 * Returns null for an index outside the list; makeRequestMsg stops on that.
	 */
	public CDMsgVO getCDMsg(int index)
	{
		if(index < 0 || index >= cdMsgs.size())
			return null;

		return cdMsgs.get(index);
	}
}
