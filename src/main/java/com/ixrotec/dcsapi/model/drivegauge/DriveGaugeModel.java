package com.ixrotec.dcsapi.model.drivegauge;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;

/**
 * Model that Controller creates for the drive gauge commands. It hands each command to its
 * DriveGaugeCenter, which also takes the module's drive frames.
 */
public class DriveGaugeModel implements BaseModel {
	private DriveGaugeCenter driveGaugeCenter = new DriveGaugeCenter();

	@Override
	public void setContext(Context context) {
		driveGaugeCenter.setContext(context);
	}

	@Override
	public void action(CmdArgs cmdArgs) {
		driveGaugeCenter.processCmd(cmdArgs);
	}
}
