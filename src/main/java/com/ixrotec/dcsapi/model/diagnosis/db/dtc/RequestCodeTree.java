/*
 * Wraps an ordered RequestNode list, created empty with the object; the getter returns that same
 * list for filling in place.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

import java.util.ArrayList;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;

public class RequestCodeTree
{
	private ArrayList<RequestNode> requestNodeList = new ArrayList<RequestNode>();

	public ArrayList<RequestNode> getRequestNodeList()
	{
		return requestNodeList;
	}
}
