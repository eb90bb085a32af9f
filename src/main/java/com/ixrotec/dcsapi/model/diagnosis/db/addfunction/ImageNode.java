/*
 * Keeps one image entry as the strings set on it: a file name, x and y position, width, height and
 * compid.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class ImageNode
{
	/**
	 * Position and size stay strings; nothing here checks that they are numeric, and any value
	 * never set remains null.
	 */
	private String filename = null;
	private String xposition = null;
	private String yposition = null;
	private String width = null;
	private String height = null;
	private String compid = null;

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public void setXposition(String xposition)
	{
		this.xposition = xposition;
	}

	public void setYposition(String yposition)
	{
		this.yposition = yposition;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public void setCompid(String compid)
	{
		this.compid = compid;
	}
}
