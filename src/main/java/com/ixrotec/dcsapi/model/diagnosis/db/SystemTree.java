/*
 * Holds one parsed ECU system as plain mutable state: a parser fills the string attributes and
 * section objects through the setters, and readers get the ECU id, system name and sections back
 * through the getters. Every field but the add function list starts null and stays null until its
 * setter runs, so a system without a given section keeps null there. The add function list has no
 * setter; entries are appended to the list that getAddFunctionList returns.
 */
package com.ixrotec.dcsapi.model.diagnosis.db;

import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.CommSet;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.CurrentData;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;

import java.util.ArrayList;

/**
 * One systemtree of the diagnosis DB: the ECU's ids and its commset, dtc, currentdata and
 * addfunction sections.
 */
public class SystemTree
{
	/**
	 * Header attributes of the systemtree tag, kept as the strings passed in, with no conversion
	 * or checks.
	 */
	private String author = null;
	private String date = null;
	private String version = null;
	private String mmcType = null;
	private String mmcId = null;
	private String history = null;
	private String ecuId = null;
	private String system = null;
	private String systemId = null;
	/**
	 * Sections of the system; each is null until set, so a reader must check for null before use.
	 */
	private CommSet commSet = null;
	private Dtc dtc = null;
	private CurrentData currentData = null;
	private FreezeFrame freezeFrame = null;
	/**
	 * Created with the object and never replaced, so every caller of getAddFunctionList works on
	 * this same list, in the order entries were added.
	 */
	private ArrayList<AddFunction> addFunctionList = new ArrayList<AddFunction>();

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public void setMmcType(String mmcType)
	{
		this.mmcType = mmcType;
	}

	public void setMmcId(String mmcId)
	{
		this.mmcId = mmcId;
	}

	public void setHistory(String history)
	{
		this.history = history;
	}

	public void setEcuId(String ecuId)
	{
		this.ecuId = ecuId;
	}

	public String getEcuId()
	{
		return ecuId;
	}

	public void setSystem(String system)
	{
		this.system = system;
	}

	public String getSystem()
	{
		return system;
	}

	public void setSystemId(String systemId)
	{
		this.systemId = systemId;
	}

	public void setCommSet(CommSet commSet)
	{
		this.commSet = commSet;
	}

	public CommSet getCommSet()
	{
		return commSet;
	}

	public void setDtc(Dtc dtc)
	{
		this.dtc = dtc;
	}

	public Dtc getDtc()
	{
		return dtc;
	}

	public void setCurrentData(CurrentData currentData)
	{
		this.currentData = currentData;
	}

	public CurrentData getCurrentData()
	{
		return currentData;
	}

	public void setFreezeFrame(FreezeFrame freezeFrame)
	{
		this.freezeFrame = freezeFrame;
	}

	public FreezeFrame getFreezeFrame()
	{
		return freezeFrame;
	}

	public ArrayList<AddFunction> getAddFunctionList()
	{
		return addFunctionList;
	}
}
