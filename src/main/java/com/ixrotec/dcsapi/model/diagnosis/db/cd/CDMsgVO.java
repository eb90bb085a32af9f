package com.ixrotec.dcsapi.model.diagnosis.db.cd;

/**
 * One request message shared by the CD items that send the same request code.
 */
public class CDMsgVO
{
	public boolean bIsFreezeMsg;
	public boolean bSent;
	// item that first used this message
	public int nCDListIndex;
	// request length in bytes
	public int nRequestSize;
	public String strRequestCode = "";
	public String strResponsePattern = "";
}
