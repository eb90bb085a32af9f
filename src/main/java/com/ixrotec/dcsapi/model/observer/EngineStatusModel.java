/*
 * Receives raw engine-status frames, strips the packet framing with PacketManager, parses the
 * payload with EngineStatusParsing and forwards the engine status to a ModuleSleepCallback. The
 * instance is a lazily created singleton, and the callback sits in a static field, so whichever
 * callback was set last receives every update.
 */
package com.ixrotec.dcsapi.model.observer;

import android.content.Context;

import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.observer.ModuleSleepTimer;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class EngineStatusModel {
	private static final String TAG = "[EngineStatusModel] ";
	private static ModuleSleepCallback moduleSleepCallback = null;
	private static EngineStatusModel engineStatusModel = null;
	private EngineStatusParsing engineStatusParsing = null;
	private ModuleSleepTimer moduleSleepTimer = null;
	private Context mContext = null;

	private EngineStatusModel(Context context){
		mContext = context;
		engineStatusParsing = new EngineStatusParsing();
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 *
	 * @param context
	 * @return EngineStatusModel
	 */
	public static EngineStatusModel getInstance(Context context){
		// Only the first call's context is kept; once the instance exists, later contexts are
		// ignored.
		if(null == engineStatusModel) engineStatusModel = new EngineStatusModel(context);
		return engineStatusModel;
	}

	/**
	 * Sets the callback that receives engine status updates.
	 *
	 * @param obv
	 * @return void
	 */
	public void setModuleSleepCallback(ModuleSleepCallback obv){
		moduleSleepCallback = obv;
	}

	public void checkEngineStatus(byte[] rawData) {
		LogHelper.getInstance().logDebug("dcslog", TAG+"[checkEngineStatus] raw data : "+ StructureConvertHelper.bytesToHexaString2(rawData));
		// EngineStatusParsing reads this framing-stripped payload, not the raw frame.
		byte[] payload = PacketManager.getPacketData(rawData);
		LogHelper.getInstance().logDebug("dcslog", TAG+"[checkEngineStatus] payload : "+StructureConvertHelper.bytesToHexaString2(payload));

		EngineStatusData status = engineStatusParsing.getEngineStatus(payload);
		LogHelper.getInstance().logDebug("dcslog", TAG+"[checkEngineStatus] status : "+status.getEngineStatus().toString());
		LogHelper.getInstance().logDebug("dcslog", TAG+"[checkEngineStatus] send with ModuleSleepCallback");

		// Parsing and logging run before this null check, so with no callback registered a frame
		// is still decoded and logged but then dropped.
		if (moduleSleepCallback != null) moduleSleepCallback.onEngineStatusCallback(status.getEngineStatus());
	}
}
