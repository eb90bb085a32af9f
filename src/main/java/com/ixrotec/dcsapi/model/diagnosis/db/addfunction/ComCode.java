/*
 * Keeps the jumpstep, compare and code values as the raw strings set, with no parsing here; each
 * stays null until set.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class ComCode
{
	private String jumpstep = null;
	private String compare = null;
	private String code = null;

	public void setJumpstep(String jumpstep)
	{
		this.jumpstep = jumpstep;
	}

	public void setCompare(String compare)
	{
		this.compare = compare;
	}

	public void setCode(String code)
	{
		this.code = code;
	}
}
