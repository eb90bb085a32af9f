/*
 * Holds one DTC function definition as unparsed strings, along with an optional RequestCodeTree
 * and an ordered list of DtcItemTree items. Every string starts null and is stored only through
 * its setter.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

import java.util.ArrayList;

public class Dtc
{
	private String functionid = null;
	private String functionname = null;
	private String functiontype = null;
	private String requesttime = null;
	private String searchtype = null;
	/**
	 * Start position, read count and skip count are text; nothing here converts or range-checks
	 * them.
	 */
	private String startpos = null;
	private String readno = null;
	private String skipno = null;
	private String totalmasking = null;
	/**
	 * Stays null until setRequestCodeTree runs, unlike the item list, so getRequestCodeTree
	 * callers must handle null.
	 */
	private RequestCodeTree requestCodeTree = null;
	private ArrayList<DtcItemTree> dtcItemTreeList = new ArrayList<DtcItemTree>();

	public void setFunctionid(String functionid)
	{
		this.functionid = functionid;
	}

	public void setFunctionname(String functionname)
	{
		this.functionname = functionname;
	}

	public void setFunctiontype(String functiontype)
	{
		this.functiontype = functiontype;
	}

	public void setRequesttime(String requesttime)
	{
		this.requesttime = requesttime;
	}

	public void setSearchtype(String searchtype)
	{
		this.searchtype = searchtype;
	}

	public void setStartpos(String startpos)
	{
		this.startpos = startpos;
	}

	public void setReadno(String readno)
	{
		this.readno = readno;
	}

	public void setSkipno(String skipno)
	{
		this.skipno = skipno;
	}

	public void setTotalmasking(String totalmasking)
	{
		this.totalmasking = totalmasking;
	}

	public void setRequestCodeTree(RequestCodeTree requestCodeTree)
	{
		this.requestCodeTree = requestCodeTree;
	}

	public RequestCodeTree getRequestCodeTree()
	{
		return requestCodeTree;
	}

	public ArrayList<DtcItemTree> getDtcItemTreeList()
	{
		return dtcItemTreeList;
	}
}
