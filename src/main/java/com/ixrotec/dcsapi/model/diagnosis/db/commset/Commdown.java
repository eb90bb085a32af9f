/*
 * Wraps an ordered RequestNode list that starts empty and is returned by reference.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

import java.util.ArrayList;

public class Commdown
{
	private ArrayList<RequestNode> requestNodeList = new ArrayList<RequestNode>();

	public ArrayList<RequestNode> getRequestNodeList()
	{
		return requestNodeList;
	}
}
