/*
 * Holds one index string, which stays null until setIndex runs.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

public class FreezeIndex
{
	private String index = null;

	public void setIndex(String index)
	{
		this.index = index;
	}

	public String getIndex()
	{
		return index;
	}
}
