package com.ixrotec.dcsapi.model.diagnosis;

import java.io.Serializable;

/**
 * One freeze-frame value of a DTC: the raw hex data of the item, its index in the DB and its unit
 * code.
 */
public class FFInfo implements Serializable
{
	private String _strDTC = "";
	private String _strSystem = "";
	private String _strIndex = "";
	private String _strData = "";
	private String _strUnit = "";

	public String get_strDTC()
	{
		return _strDTC;
	}
	public void set_strDTC(String _strDTC)
	{
		this._strDTC = _strDTC;
	}
	public String get_strSystem()
	{
		return _strSystem;
	}
	public void set_strSystem(String _strSystem)
	{
		this._strSystem = _strSystem;
	}
	public String get_strIndex()
	{
		return _strIndex;
	}
	public void set_strIndex(String _strIndex)
	{
		this._strIndex = _strIndex;
	}
	public String get_strData()
	{
		return _strData;
	}
	public void set_strData(String _strData)
	{
		this._strData = _strData;
	}
	public String get_strUnit()
	{
		return _strUnit;
	}
	public void set_strUnit(String _strUnit)
	{
		this._strUnit = _strUnit;
	}
}
