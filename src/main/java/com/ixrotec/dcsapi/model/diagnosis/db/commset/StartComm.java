/*
 * Wraps an ordered RequestNode list that starts empty, which the getter returns for filling.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

import java.util.ArrayList;

public class StartComm
{
	private ArrayList<RequestNode> requestNodeList = new ArrayList<RequestNode>();

	public ArrayList<RequestNode> getRequestNodeList()
	{
		return requestNodeList;
	}
}
