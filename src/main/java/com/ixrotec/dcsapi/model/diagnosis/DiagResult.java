package com.ixrotec.dcsapi.model.diagnosis;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result of one system's FCS record: the ECU and its system name from the DB, the odometer,
 * result (OK, NG or FAIL), protocol, current-data function type, FCS time and the DTCs kept for it.
 * It travels to the app in an Intent, hence Serializable.
 */
public class DiagResult implements Serializable
{
	private String _strEcuID = "";
	private String _strSystem = "";
	private String _sttOdo = "";
	private String _strResult = "";
	private String _strProtocolID = "";
	private String _strCDFunctionType = "";
	private String _strFCSTime = "";
	private boolean _bShow = false;

	// read directly by FCSWorker
	ArrayList<DTCInfo> _arrDTCInfo = new ArrayList<DTCInfo>();

	public String get_strEcuID()
	{
		return _strEcuID;
	}
	public void set_strEcuID(String _strEcuID)
	{
		this._strEcuID = _strEcuID;
	}
	public String get_strSystem()
	{
		return _strSystem;
	}
	public void set_strSystem(String _strSystem)
	{
		this._strSystem = _strSystem;
	}
	public String get_sttOdo()
	{
		return _sttOdo;
	}
	public void set_sttOdo(String _sttOdo)
	{
		this._sttOdo = _sttOdo;
	}
	public String get_strResult()
	{
		return _strResult;
	}
	public void set_strResult(String _strResult)
	{
		this._strResult = _strResult;
	}
	public String get_strProtocolID()
	{
		return _strProtocolID;
	}
	public void set_strProtocolID(String _strProtocolID)
	{
		this._strProtocolID = _strProtocolID;
	}
	public String get_strCDFunctionType()
	{
		return _strCDFunctionType;
	}
	public void set_strCDFunctionType(String _strCDFunctionType)
	{
		this._strCDFunctionType = _strCDFunctionType;
	}
	public String get_strFCSTime()
	{
		return _strFCSTime;
	}
	public void set_strFCSTime(String _strFCSTime)
	{
		this._strFCSTime = _strFCSTime;
	}
	public boolean is_bShow()
	{
		return _bShow;
	}
	public void set_bShow(boolean _bShow)
	{
		this._bShow = _bShow;
	}
	public ArrayList<DTCInfo> get_arrDTCInfo()
	{
		return _arrDTCInfo;
	}
	public void set_arrDTCInfo(ArrayList<DTCInfo> _arrDTCInfo)
	{
		this._arrDTCInfo = _arrDTCInfo;
	}
}
