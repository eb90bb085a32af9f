package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;

/**
 * The model DcsAPI sends the diagnosis commands to (START_FCS, STOP_FCS, READ_SAVED_DATA, ...).
 * Controller keeps one instance, so its FCSWorker lives across commands.
 */
public class DiagnosisModel implements BaseModel
{
	private FCSWorker fcsWorker = null;

	@Override
	public void setContext(Context context)
	{
		fcsWorker = new FCSWorker(context);
	}

	/**
	 * Commands FCSWorker does not handle are ignored.
	 */
	@Override
	public void action(CmdArgs cmdArgs)
	{
		fcsWorker.processCmd(cmdArgs);
	}
}
