package com.ixrotec.dcsapi.model.remote.remote4P;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;

/**
 * Model that Controller creates for the remote commands of installation modules. It hands each
 * command to its RemoteCenter.
 */
public class RemoteModel implements BaseModel {
	private RemoteCenter remoteCenter = new RemoteCenter();

	@Override
	public void setContext(Context context) {
		remoteCenter.setContext(context);
	}

	@Override
	public void action(CmdArgs cmdArgs) {
		remoteCenter.processCmd(cmdArgs);
	}
}
