package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.process.BpCanFdUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.FWUpdateProcess;
import com.ixrotec.dcsapi.model.update.process.UpdateProcess;
import com.ixrotec.dcsapi.model.update.utils.UpdateInfo;
import com.ixrotec.dcsapi.model.update.utils.UpdateType;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

/**
 * Update service for BASICPLUSPREMIUM modules: the premium firmware information commands, with the
 * Basic Plus premium firmware and the Basic Plus CAN FD process.
 */
public class BasicPlusPremiumUpdateService extends PremiumUpdateService {

	@Override
	protected UpdateProcess createProcess(Context context, UpdateType type) {
		if (type == UpdateType.FW) {
			return new FWUpdateProcess(context, new UpdateInfo(ModuleType.BASICPLUSPREMIUM, context));
		} else if (type == UpdateType.CANFD) {
			return new BpCanFdUpdateProcess(context);
		}
		return super.createProcess(context, type);
	}
}
