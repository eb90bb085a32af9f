package com.ixrotec.dcsapi.model.system;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;

/**
 * Model that Controller creates for the system commands (certification, VIN lock, module checks,
 * firmware update start). It hands each command to its SystemCenter.
 */
public class SystemModel implements BaseModel {
	private SystemCenter systemCenter = new SystemCenter();

	@Override
	public void setContext(Context context) {
		systemCenter.setContext(context);
	}

	@Override
	public void action(CmdArgs cmdArgs) {
		systemCenter.processCmd(cmdArgs);
	}
}
