/*
 * Holds one diagnostic trouble code with its description key, status text, class, message text, a
 * list of FFInfo entries and a raw status byte. isMILState derives its answer from the top bit of
 * that byte.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import java.io.Serializable;
import java.util.ArrayList;

public class DTCInfo implements Serializable
{
	private String _strDTC;
	private String _strDescKey;
	private String _strStatus;
	private String _strClass = "";
	private String _strTmsMsg = "";
	/**
	 * Keeps only bit 7 of the status byte.
	 */
	private static final byte MIL_STATUS_MASK = (byte)0x80; 
	private byte _byteDTCStatus = 0x00;
	
	/**
	 * The constructor replaces this null with an empty list, but set_arrFFInfo can store null
	 * again.
	 */
	private ArrayList<FFInfo> _arrFFInfo = null;
	
	public DTCInfo(String strDTC, String strDescKey, String strStatus, byte status)
	{
		_strDTC = strDTC;
		_strDescKey = strDescKey;
		_strStatus = strStatus;
		_arrFFInfo = new ArrayList<FFInfo>();	
		_byteDTCStatus = status;
	}
	
	public String get_strDTC()
	{
		return _strDTC;
	}
	public void set_strDTC(String _strDtc)
	{
		this._strDTC = _strDtc;
	}
	public String get_strDescKey()
	{
		return _strDescKey;
	}
	public void set_strDescKey(String _strDescKey)
	{
		this._strDescKey = _strDescKey;
	}
	public String get_strStatus()
	{
		return _strStatus;
	}
	public void set_strStatus(String _strStatus)
	{
		this._strStatus = _strStatus;
	}
	public ArrayList<FFInfo> get_arrFFInfo()
	{
		return _arrFFInfo;
	}
	public void set_arrFFInfo(ArrayList<FFInfo> _arrFFInfo)
	{
		this._arrFFInfo = _arrFFInfo;
	}
	public String get_strClass()
	{
		return _strClass;
	}
	public void set_strClass(String _strClass)
	{
		this._strClass = _strClass;
	}
	public String get_strTmsMsg()
	{
		return _strTmsMsg;
	}
	public void set_strTmsMsg(String _strTmsMsg)
	{
		this._strTmsMsg = _strTmsMsg;
	}
	public byte get_byteDTCStatus()
	{
		return _byteDTCStatus;
	}
	public void set_byteDTCStatus(byte _byteDTCStatus)
	{
		this._byteDTCStatus = _byteDTCStatus;
	}
	
	/**
	 * The bit test works in signed bytes: 0x8F masks to (byte)0x80, which equals the mask, so the
	 * result is true; 0x7F masks to 0, so it is false.
	 */
	public boolean isMILState()
	{
		boolean isON = false;
		byte n = (byte)(_byteDTCStatus & MIL_STATUS_MASK);
  	   	if (n == MIL_STATUS_MASK)
  	   		isON = true;
  	   	
		return isON;
	}
}
