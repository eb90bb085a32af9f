/*
 * Builds and parses framed packets for a device link. Each frame is a start byte, the current
 * protocol version, a reserved zero byte, a two-byte length, a two-byte command, an optional
 * payload and a one-byte checksum. The two makeSend methods assemble frames, and getPacketData and
 * getPacketFuncId read them back. The PASSTHRU_MSG methods flatten that message into a byte layout
 * and read it back from one. The shared static PROTOCOL_VER goes into every frame built, and
 * clearProtocol resets it.
 */
package com.ixrotec.dcsapi.manager;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ProtocolVersion;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class PacketManager {

	/**
	 * Public and non-final, so any caller can change the version byte of later frames;
	 * clearProtocol sets it back to 0.
	 */
	public static byte PROTOCOL_VER = 0;
	public static final byte SOF_VALUE = 0x02;

	/**
	 * The fixed parts add up to 8 bytes, so a built frame is 8 bytes plus its payload.
	 */
	public static final short SOF_SIZE = 1;
	public static final short PROTOCOLVER_SIZE = 1;
	public static final short RESERVE_SIZE = 1;
	public static final short LEN_SIZE = 2;
	public static final short CMD_SIZE = 2;
	public static final short CS_SIZE = 1;

	public static  int APP_PROTOCOL_VER = ProtocolVersion.DEFAULT;

	public static void clearProtocol() {
		PacketManager.PROTOCOL_VER = 0;
	}

	/**
	 * Sums the bytes from index 1 up to, but not including, the last byte, which leaves out the
	 * start byte and the checksum slot, and keeps the low 8 bits. Example: middle bytes summing to
	 * 0x12D give 0x2D.
	 */
	public static byte getFullPacketFrameCheckSum(byte[] bytePacket) {
		int iSum = 0;

		for (int i = PacketManager.SOF_SIZE; i < bytePacket.length - 1; i++) {
			iSum += (bytePacket[i] & 0x000000FF);
		}
		return (byte) (iSum & 0x000000FF);
	}

	/**
	 * Adds each byte as an unsigned 0..255 value and keeps the low 16 bits, so totals above 32767
	 * come back negative; an empty array gives 0.
	 */
	public static short getDataPacketCheckSum(byte[] data) {
		int iSum = 0;

		for (int i = 0; i < data.length; i++) {
			iSum += (data[i] & 0x000000FF);
		}
		return (short) iSum;
	}

	public static byte[] makeSendPacket(short cmd) {
		// The length value written below, 6, counts the version, reserved, length and command
		// bytes, but not the start byte or the checksum.
		byte[] sendData = new byte[SOF_SIZE + PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE + CS_SIZE];
		int sendDataIndex = 0;

		sendData[sendDataIndex++] = SOF_VALUE;
		sendData[sendDataIndex++] = PROTOCOL_VER;
		sendData[sendDataIndex++] = 0x00;
		byte[] len = StructureConvertHelper.shortToBytes((short) (PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE), 2);
		sendData[sendDataIndex++] = len[0];
		sendData[sendDataIndex++] = len[1];
		byte[] cmds = StructureConvertHelper.shortToBytes(cmd, 2);
		sendData[sendDataIndex++] = cmds[0];
		sendData[sendDataIndex++] = cmds[1];
		// The checksum is computed while the last slot is still 0, but the sum stops before that
		// slot, so it covers bytes 1 to 6.
		sendData[sendDataIndex++] = getFullPacketFrameCheckSum(sendData);

		LogHelper.getInstance().logInfo("devtag01"," [PacketManager][makeSendPacketWithData]: [ " + StructureConvertHelper.bytesToHexaString2(sendData) + " ]");

		return sendData;
	}

	public static byte[] makeSendPacketWithData(short cmd, byte[] data) {
		// A payload of n bytes gives a frame of n + 8 bytes and a length field of n + 6; an n
		// above 32761 wraps in the short cast.
		byte[] sendData = new byte[data.length + SOF_SIZE + PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE + CS_SIZE];
		int sendDataIndex = 0;

		sendData[sendDataIndex++] = SOF_VALUE;
		sendData[sendDataIndex++] = PROTOCOL_VER;
		sendData[sendDataIndex++] = 0x00;
		byte[] len = StructureConvertHelper.shortToBytes((short) (data.length + PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE), 2);
		sendData[sendDataIndex++] = len[0];
		sendData[sendDataIndex++] = len[1];
		byte[] cmds = StructureConvertHelper.shortToBytes(cmd, 2);
		sendData[sendDataIndex++] = cmds[0];
		sendData[sendDataIndex++] = cmds[1];
		System.arraycopy(data, 0, sendData, sendDataIndex, data.length);
		sendDataIndex += data.length;
		sendData[sendDataIndex++] = getFullPacketFrameCheckSum(sendData);

		LogHelper.getInstance().logInfo("devtag01"," [PacketManager][makeSendPacketWithData]: [ " + StructureConvertHelper.bytesToHexaString2(sendData) + " ]");

		return sendData;
	}

	/**
	 * The result size comes from the array length minus 8, while the copy count is the length
	 * field minus 6. If the field asks for more, the copy throws and null comes back; if it asks
	 * for less, the tail of the result stays zero.
	 */
	public static byte[] getPacketData(byte[] packet) {
		// A packet shorter than 8 bytes fails at this allocation, which is outside the try, so the
		// exception reaches the caller. Failures inside the try return null.
		byte[] packet_data = new byte[packet.length - SOF_SIZE - PROTOCOLVER_SIZE - RESERVE_SIZE - LEN_SIZE - CMD_SIZE - CS_SIZE];
		byte[] two_byte = new byte[2];

		try {
			byte sof = packet[0];
			byte protocol_ver = packet[1];
			byte reserve = packet[2];
			two_byte[0] = packet[3];
			two_byte[1] = packet[4];
			short len = StructureConvertHelper.bytesToShort(two_byte, 2);
			two_byte[0] = packet[5];
			two_byte[1] = packet[6];
			short cmd = StructureConvertHelper.bytesToShort(two_byte, 2);
			System.arraycopy(packet, SOF_SIZE + PROTOCOLVER_SIZE + RESERVE_SIZE + LEN_SIZE + CMD_SIZE, packet_data, 0,
					len - PROTOCOLVER_SIZE - RESERVE_SIZE - LEN_SIZE - CMD_SIZE);
			// Index 1 + len is the checksum byte when the length field matches the array length.
			byte csum = packet[SOF_SIZE + len];

		} catch (Exception e) {
			LogHelper.getInstance().logError("devtag01","getPacketData() Exception -> " + e.getMessage());
			e.printStackTrace();
			return null;
		}

		return packet_data;
	}

	/**
	 * Formats byte 6 before byte 5, so bytes 0x36 and 0xF0 give "0xF036". A null packet or one
	 * shorter than 7 bytes is logged and yields null.
	 */
	public static String getPacketFuncId(byte[] packet) {
		String funcId = null;
		byte[] two_byte = new byte[2];

		try {
			byte sof = packet[0];
			byte protocol_ver = packet[1];
			byte reserve = packet[2];
			two_byte[0] = packet[3];
			two_byte[1] = packet[4];
			short len = StructureConvertHelper.bytesToShort(two_byte, 2);
			two_byte[0] = packet[5];
			two_byte[1] = packet[6];
			short cmd = StructureConvertHelper.bytesToShort(two_byte, 2);
			funcId = String.format("0x%02X%02X", two_byte[1], two_byte[0]);
		} catch (Exception e) {
			LogHelper.getInstance().logError("devtag01","getPacketFuncId() Exception -> " + e.getMessage());
			e.printStackTrace();
		}

		return funcId;
	}

	/**
	 * Writes four zero bytes, then protocolID, rxStatus, txFlags, timestamp, dataSize and
	 * extraDataIndex at 4 bytes each, with the data starting at offset 28. That fills the 28 +
	 * dataSize buffer exactly.
	 */
	public static byte[] getPacketFromPassThruMsg(PASSTHRU_MSG passThruMsg) {
		if (passThruMsg == null)
			return null;

		byte[] data = new byte[24 + passThruMsg.dataSize + 4];

		int data_index = 0;

		data[data_index++] = 0;
		data[data_index++] = 0;
		data[data_index++] = 0;
		data[data_index++] = 0;
		byte[] protocolID = StructureConvertHelper.intToBytes(passThruMsg.protocolID, 2);
		data[data_index++] = protocolID[0];
		data[data_index++] = protocolID[1];
		data[data_index++] = protocolID[2];
		data[data_index++] = protocolID[3];
		byte[] rxStatus = StructureConvertHelper.intToBytes(passThruMsg.rxStatus, 2);
		data[data_index++] = rxStatus[0];
		data[data_index++] = rxStatus[1];
		data[data_index++] = rxStatus[2];
		data[data_index++] = rxStatus[3];
		byte[] txFlags = StructureConvertHelper.intToBytes(passThruMsg.txFlags, 2);
		data[data_index++] = txFlags[0];
		data[data_index++] = txFlags[1];
		data[data_index++] = txFlags[2];
		data[data_index++] = txFlags[3];
		byte[] timestamp = StructureConvertHelper.intToBytes(passThruMsg.timestamp, 2);
		data[data_index++] = timestamp[0];
		data[data_index++] = timestamp[1];
		data[data_index++] = timestamp[2];
		data[data_index++] = timestamp[3];
		byte[] dataSize = StructureConvertHelper.intToBytes(passThruMsg.dataSize, 2);
		data[data_index++] = dataSize[0];
		data[data_index++] = dataSize[1];
		data[data_index++] = dataSize[2];
		data[data_index++] = dataSize[3];
		byte[] extraDataIndex = StructureConvertHelper.intToBytes(passThruMsg.extraDataIndex, 2);
		data[data_index++] = extraDataIndex[0];
		data[data_index++] = extraDataIndex[1];
		data[data_index++] = extraDataIndex[2];
		data[data_index++] = extraDataIndex[3];
		// There is no try block here, so if dataSize exceeds passThruMsg.data the exception
		// reaches the caller.
		System.arraycopy(passThruMsg.data, 0, data, data_index, passThruMsg.dataSize);
		return data;
	}

	/**
	 * Reads the six fields from offset 0, with no leading zero bytes, so the data starts at offset
	 * 24. A short input, or a dataSize that is negative or too large for the message's data array,
	 * is logged and returns null.
	 */
	public static PASSTHRU_MSG getPassThruMsgFromPacket(byte[] packet_data) {
		try {
			byte[] data_int = new byte[4];
			int packetIndex = 0;
			PASSTHRU_MSG passThruMsg = new PASSTHRU_MSG();

			data_int[0] = packet_data[packetIndex++];
			data_int[1] = packet_data[packetIndex++];
			data_int[2] = packet_data[packetIndex++];
			data_int[3] = packet_data[packetIndex++];
			passThruMsg.setProtocolID(StructureConvertHelper.bytesToInt(data_int, 2));
			data_int[0] = packet_data[packetIndex++];
			data_int[1] = packet_data[packetIndex++];
			data_int[2] = packet_data[packetIndex++];
			data_int[3] = packet_data[packetIndex++];
			passThruMsg.setRxStatus(StructureConvertHelper.bytesToInt(data_int, 2));
			data_int[0] = packet_data[packetIndex++];
			data_int[1] = packet_data[packetIndex++];
			data_int[2] = packet_data[packetIndex++];
			data_int[3] = packet_data[packetIndex++];
			passThruMsg.setTxFlags(StructureConvertHelper.bytesToInt(data_int, 2));
			data_int[0] = packet_data[packetIndex++];
			data_int[1] = packet_data[packetIndex++];
			data_int[2] = packet_data[packetIndex++];
			data_int[3] = packet_data[packetIndex++];
			passThruMsg.setTimestamp(StructureConvertHelper.bytesToInt(data_int, 2));
			data_int[0] = packet_data[packetIndex++];
			data_int[1] = packet_data[packetIndex++];
			data_int[2] = packet_data[packetIndex++];
			data_int[3] = packet_data[packetIndex++];
			int dataSize = StructureConvertHelper.bytesToInt(data_int, 2);
			passThruMsg.setDataSize(dataSize);
			data_int[0] = packet_data[packetIndex++];
			data_int[1] = packet_data[packetIndex++];
			data_int[2] = packet_data[packetIndex++];
			data_int[3] = packet_data[packetIndex++];
			passThruMsg.setExtraDataIndex(StructureConvertHelper.bytesToInt(data_int, 2));
			System.arraycopy(packet_data, packetIndex, passThruMsg.data, 0, dataSize);

			return passThruMsg;
		} catch (Exception e) {
			LogHelper.getInstance().logError("devtag01"," [getPassThruMsgFromPacket] error msg = " + e.getMessage());
			return null;
		}

	}

	/**
	 * Frames a 42-byte payload with command 0xf036, giving 50 bytes. Bytes 0 to 10 are set only
	 * for type 0. The date in bytes 11 to 17 and bytes 22 to 25 are set for every type, and all
	 * other bytes stay zero.
	 */
	public static byte[] test_Res_Start_FCS_Data_Packet(int type) {
		byte[] bytData = new byte[42];

		if (type == 0 )
			bytData[0] = 0x45;
		if (type == 0 )
			bytData[1] = 0x30;
		if (type == 0 )
			bytData[2] = 0x5A;
		if (type == 0 )
			bytData[3] = 0x43;
		if (type == 0 ) {
			byte[] model = StructureConvertHelper.shortToBytes((short) 0x0105, 2);
			bytData[4] = model[0];
			bytData[5] = model[1];
		}
		if (type == 0 )
			bytData[6] = 0x2;
		if (type == 0 ) {
			byte[] socWriteNum = StructureConvertHelper.intToBytes(8077000, 2);
			bytData[7] = socWriteNum[0];
			bytData[8] = socWriteNum[1];
			bytData[9] = socWriteNum[2];
			bytData[10] = socWriteNum[3];
		}
		byte[] currDate = StructureConvertHelper.currentDateToBytes();
		bytData[11] = currDate[0];
		bytData[12] = currDate[1];
		bytData[13] = currDate[2];
		bytData[14] = currDate[3];
		bytData[15] = currDate[4];
		bytData[16] = currDate[5];
		bytData[17] = currDate[6];
		bytData[22] = 0;
		bytData[23] = 0x12;
		bytData[24] = 0;
		bytData[25] = 0;

		return makeSendPacketWithData((short) 0xf036, bytData);
	}

	/**
	 * An 8-byte frame with command 0xf037 and no payload.
	 */
	public static byte[] test_Res_End_FCS_Data_Packet() {
		return makeSendPacket((short) 0xf037);
	}
}
