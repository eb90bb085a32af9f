/*
 * Holds one conversion rule as a type string and six parameter strings A to F. Each starts null
 * and is returned exactly as stored; nothing here parses them or ties them to the type.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.currentdata;

public class ConvRule
{
	private String convtype = null;
	/**
	 * Any parameter whose setter never ran reads back as null, so a reader must tell absent apart
	 * from empty.
	 */
	private String A = null;
	private String B = null;
	private String C = null;
	private String D = null;
	private String E = null;
	private String F = null;

	public void setConvtype(String convtype)
	{
		this.convtype = convtype;
	}

	public String getConvtype()
	{
		return convtype;
	}

	public void setA(String A)
	{
		this.A = A;
	}

	public String getA()
	{
		return A;
	}

	public void setB(String B)
	{
		this.B = B;
	}

	public String getB()
	{
		return B;
	}

	public void setC(String C)
	{
		this.C = C;
	}

	public String getC()
	{
		return C;
	}

	public void setD(String D)
	{
		this.D = D;
	}

	public String getD()
	{
		return D;
	}

	public void setE(String E)
	{
		this.E = E;
	}

	public String getE()
	{
		return E;
	}

	public void setF(String F)
	{
		this.F = F;
	}

	public String getF()
	{
		return F;
	}
}
