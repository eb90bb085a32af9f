package com.ixrotec.dcsapi.model.vehicle;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * Model that Controller creates for the vehicle commands.
 * READ_AUTOVIN asks the module for the VIN it reads from the car and reports "VIN$serial" (the
 * module's serial number from certification); an unknown VIN gives "$serial".
 * SEND_VEHICLEINFO sends the vehicle (area, model, year, engine, position) to the module and
 * reports whether it took it.
 */
public class VehicleModel implements BaseModel {
	private static final String TAG = "[VehicleModel] ";

	private static final short CMD_READ_VIN = 0x0110;
	private static final short CMD_VEHICLE_INFO = 0x0402;
	private static final int VIN_LENGTH = 17;
	private static final int SUCCESS = 1;

	private Context context = null;

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void action(CmdArgs cmdArgs) {
		if (cmdArgs.getReqComm().equalsIgnoreCase("READ_AUTOVIN")) {
			readAutoVin();
		} else if (cmdArgs.getReqComm().equalsIgnoreCase("SEND_VEHICLEINFO")) {
			sendVehicleInfo();
		}
	}

	private void readAutoVin() {
		String vin = "";
		byte[] data = request(CMD_READ_VIN, null);
		// 0xFF in the first byte: the car gave no VIN.
		if (data != null && data.length >= VIN_LENGTH && data[0] != (byte) 0xFF) {
			vin = new String(data, 0, VIN_LENGTH);
			GlobalConstant.vehicleInfo.set_strVinNo(vin);
		}
		GlobalConstant.readVinWithSerialNumber = vin + "$" + VciCertification.getInstance(context).getSerialNumber();
		LogHelper.getInstance().logDebug("dcsMain", TAG + "[readAutoVin] " + GlobalConstant.readVinWithSerialNumber);

		Controller.getInstance(context).createEvent(VehicleModel.class.getName(), "READ_AUTOVIN", GlobalConstant.readVinWithSerialNumber, null);
	}

	private void sendVehicleInfo() {
		VehicleInfo vehicleInfo = GlobalConstant.vehicleInfo;
		// Coordinates go as millionths of a degree, as SET_GPS_LOCATION sends them.
		String info = String.format("%s!%s!%s!%s!%d!%d!", vehicleInfo.get_strArea(), vehicleInfo.get_strModelCode(),
				vehicleInfo.get_strModelYr(), vehicleInfo.get_strEngineCode(),
				(int) (vehicleInfo.get_dLat() * 1000000), (int) (vehicleInfo.get_dLng() * 1000000));

		byte[] data = request(CMD_VEHICLE_INFO, info.getBytes());
		boolean isSuccess = data != null && data.length > 0 && data[0] == SUCCESS;

		Controller.getInstance(context).createEvent(VehicleModel.class.getName(), "SEND_VEHICLEINFO", isSuccess, null);
	}

	private byte[] request(short cmd, byte[] data) {
		byte[] packet = (data == null) ? PacketManager.makeSendPacket(cmd) : PacketManager.makeSendPacketWithData(cmd, data);
		if (CommManager.getInstance(context).sendDataSyncForCommon(packet) != 0) {
			return null;
		}
		byte[] recv = CommManager.getInstance(context).recvDataSyncForCommon();
		return (recv == null || recv.length == 0) ? null : PacketManager.getPacketData(recv);
	}
}
