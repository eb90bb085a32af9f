/*
 * Holds one DTC item as text values that start null and are returned unparsed, plus an ordered
 * list of FreezeIndex entries.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

import java.util.ArrayList;

public class DtcItemTree
{
	private String header = null;
	private String index = null;
	private String maskingvalue = null;
	private String commcode = null;
	private String compid = null;
	/**
	 * Created empty with the item and returned by reference, so callers add FreezeIndex entries in
	 * place and the getter never returns null.
	 */
	private ArrayList<FreezeIndex> freezeIndexList = new ArrayList<FreezeIndex>();

	public void setHeader(String header)
	{
		this.header = header;
	}

	public String getHeader()
	{
		return header;
	}

	public void setIndex(String index)
	{
		this.index = index;
	}

	public String getIndex()
	{
		return index;
	}

	public void setMaskingvalue(String maskingvalue)
	{
		this.maskingvalue = maskingvalue;
	}

	public String getMaskingvalue()
	{
		return maskingvalue;
	}

	public void setCommcode(String commcode)
	{
		this.commcode = commcode;
	}

	public String getCommcode()
	{
		return commcode;
	}

	public void setCompid(String compid)
	{
		this.compid = compid;
	}

	public ArrayList<FreezeIndex> getFreezeIndexList()
	{
		return freezeIndexList;
	}
}
