package com.ixrotec.dcsapi.model.diagnosis.db;

import java.util.ArrayList;

/**
 * Root of the parsed diagnosis DB: one SystemTree per systemtree tag, in file order.
 */
public class FcsTree
{
	private ArrayList<SystemTree> systemTreeList = new ArrayList<SystemTree>();

	public ArrayList<SystemTree> getSystemTreeList()
	{
		return systemTreeList;
	}
}
