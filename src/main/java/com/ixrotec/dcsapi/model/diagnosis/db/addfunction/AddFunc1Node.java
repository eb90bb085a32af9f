package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

/**
 * The add function a freeze-frame loader runs, with the first DTC request of the system and the
 * first step of the function.
 */
public class AddFunc1Node
{
	public int functionindex;
	public String functiondesc = "";
	public String dtcRequestCode = "";
	public String dtcResponseCode = "";
	public Step step = null;
}
