/*
 * Keeps the readno, datatype, inputno and inputtype attributes as raw strings; numeric values are
 * not parsed here, and each stays null until its setter runs.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class DataInput
{
	private String readno = null;
	private String datatype = null;
	private String inputno = null;
	private String inputtype = null;

	public void setReadno(String readno)
	{
		this.readno = readno;
	}

	public void setDatatype(String datatype)
	{
		this.datatype = datatype;
	}

	public void setInputno(String inputno)
	{
		this.inputno = inputno;
	}

	public void setInputtype(String inputtype)
	{
		this.inputtype = inputtype;
	}
}
