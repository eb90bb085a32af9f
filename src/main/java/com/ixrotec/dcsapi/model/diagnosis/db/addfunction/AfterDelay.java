/*
 * Holds a message's after-delay time as the unparsed string the setter receives.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class AfterDelay
{
	private String afterdelaytime = null;

	public void setAfterdelaytime(String afterdelaytime)
	{
		this.afterdelaytime = afterdelaytime;
	}
}
