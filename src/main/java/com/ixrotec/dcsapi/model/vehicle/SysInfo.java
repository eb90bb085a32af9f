/*
 * Holds seven text attributes of one system entry as a plain bean with a getter and a setter per
 * field; nothing is parsed or checked, so each value comes back exactly as it was stored.
 */
package com.ixrotec.dcsapi.model.vehicle;

/**
 * One diagnosable system of the vehicle, as the app's vehicle DB lists it.
 */
public class SysInfo {
    /**
     * Every field starts as "", so a getter returns "" rather than null until its setter runs; a
     * setter given null does store null.
     */
    private String _strIsSuppFCS = "";
    private String _strImageDesc = "";
    private String _strSysItempType = "";
    private String _strSysSubItemCode = "";
    private String _strSysSubItemDesc = "";
    private String _strEcuCode = "";
    private String _strProtocolid = "";

    public String get_strIsSuppFCS() {
        return _strIsSuppFCS;
    }

    /**
     * Kept as text, not as a boolean: whatever string the caller passes is stored unchanged.
     */
    public void set_strIsSuppFCS(String _strIsSuppFCS) {
        this._strIsSuppFCS = _strIsSuppFCS;
    }

    public String get_strImageDesc() {
        return _strImageDesc;
    }

    public void set_strImageDesc(String _strImageDesc) {
        this._strImageDesc = _strImageDesc;
    }

    public String get_strSysItempType() {
        return _strSysItempType;
    }

    public void set_strSysItempType(String _strSysItempType) {
        this._strSysItempType = _strSysItempType;
    }

    public String get_strSysSubItemCode() {
        return _strSysSubItemCode;
    }

    public void set_strSysSubItemCode(String _strSysSubItemCode) {
        this._strSysSubItemCode = _strSysSubItemCode;
    }

    public String get_strSysSubItemDesc() {
        return _strSysSubItemDesc;
    }

    public void set_strSysSubItemDesc(String _strSysSubItemDesc) {
        this._strSysSubItemDesc = _strSysSubItemDesc;
    }

    public String get_strEcuCode() {
        return _strEcuCode;
    }

    public void set_strEcuCode(String _strEcuCode) {
        this._strEcuCode = _strEcuCode;
    }

    /**
     * The protocol id stays a string; no numeric form is derived from it.
     */
    public String get_strProtocolid() {
        return _strProtocolid;
    }

    public void set_strProtocolid(String _strProtocolid) {
        this._strProtocolid = _strProtocolid;
    }
}
