/*
 * Keeps one key string entry as the strings set on it: x and y position, a file name, a jumpstep,
 * a value and a type.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class KeyString
{
	/**
	 * Any attribute never set stays null; the jumpstep is stored as text and is not resolved to a
	 * step here.
	 */
	private String yposition = null;
	private String xposition = null;
	private String filename = null;
	private String jumpstep = null;
	private String value = null;
	private String type = null;

	public void setYposition(String yposition)
	{
		this.yposition = yposition;
	}

	public void setXposition(String xposition)
	{
		this.xposition = xposition;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public void setJumpstep(String jumpstep)
	{
		this.jumpstep = jumpstep;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
