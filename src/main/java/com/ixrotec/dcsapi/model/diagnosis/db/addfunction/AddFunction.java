/*
 * One add function: its index and description strings as given, and its steps in a list that
 * starts empty, has no setter and is filled by appending to the list getStepList returns.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import java.util.ArrayList;

public class AddFunction
{
	private String fuctionindex = null;
	private String fuctiondesc = null;
	private ArrayList<Step> stepList = new ArrayList<Step>();

	public void setFuctionindex(String fuctionindex)
	{
		this.fuctionindex = fuctionindex;
	}

	public String getFuctionindex()
	{
		return fuctionindex;
	}

	public void setFuctiondesc(String fuctiondesc)
	{
		this.fuctiondesc = fuctiondesc;
	}

	public String getFuctiondesc()
	{
		return fuctiondesc;
	}

	public ArrayList<Step> getStepList()
	{
		return stepList;
	}
}
