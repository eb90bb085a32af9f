package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.BaseModel;

/**
 * The model DcsAPI sends the diagnosis commands to (START_FCS, STOP_FCS, READ_SAVED_DATA, ...).
 * Controller keeps one instance, so its FCSWorker lives across commands.
 * GET_ODOMETER is answered here: the odometer that the fault check records (0xF036) carry, as
 * FCSParsing reads it in the distance unit, goes back at the check's end (0xF037) as
 * "value:unit", the unit "Km" or the mile unit.
 */
public class DiagnosisModel implements BaseModel, IFrameDataCallBack
{
	private FCSWorker fcsWorker = null;
	private Context context = null;
	private FCSParsing odometerParsing = null;

	@Override
	public void setContext(Context context)
	{
		this.context = context;
		fcsWorker = new FCSWorker(context);
	}

	/**
	 * Commands FCSWorker does not handle are ignored.
	 */
	@Override
	public void action(CmdArgs cmdArgs)
	{
		if (cmdArgs.getReqComm().equalsIgnoreCase("GET_ODOMETER")) {
			odometerParsing = new FCSParsing();
			CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short) 0xF035, new byte[]{1}), this);
			return;
		}
		fcsWorker.processCmd(cmdArgs);
	}

	@Override
	public void onFrameDataUpdate(byte[] data, int dataSrc)
	{
		String funcId = PacketManager.getPacketFuncId(data);
		if ("0xF036".equalsIgnoreCase(funcId)) {
			odometerParsing.getParsingData(PacketManager.getPacketData(data), context);
		} else if ("0xF037".equalsIgnoreCase(funcId)) {
			String unit = GlobalConstant.distanceUnit.equalsIgnoreCase("km") ? "Km" : GlobalConstant.distanceUnit;
			Controller.getInstance(context).createEvent(DiagnosisModel.class.getName(), "GET_ODOMETER", odometerParsing.getOdoMeter() + ":" + unit, null);
		}
	}
}
