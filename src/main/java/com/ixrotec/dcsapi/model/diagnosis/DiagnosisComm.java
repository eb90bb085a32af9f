package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG_INFO;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.CommSet;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.dcsapi.util.UtilGULV32ClassOLDHelper;

/**
 * Pass-thru channel to the car's ECUs through the dongle. Each request goes out as a 0x1003 frame
 * holding one PASSTHRU_MSG (PacketManager.getPacketFromPassThruMsg) and waits, through CommManager's
 * sync call, for the dongle's 0x1002 frame that holds the ECU's reply in the same layout without
 * the leading 4 bytes (PacketManager.getPassThruMsgFromPacket). writeThruMsgStart sends an empty
 * message, which the dongle acknowledges with a 0x1003 frame. The wait is CommManager's sync
 * timeout.
 */
public class DiagnosisComm
{
	private static final String TAG = "[DiagnosisComm] ";
	private static final short FUNC_ID_PASSTHRU = (short) 0x1003;

	// J2534 status codes
	private static final long STATUS_NOERROR = 0;
	private static final long ERR_FAILED = 7;

	private static DiagnosisComm diagnosisComm = null;

	private Context context = null;

	private DiagnosisComm()
	{
	}

	public static synchronized DiagnosisComm getInstace()
	{
		if(diagnosisComm == null)
			diagnosisComm = new DiagnosisComm();

		return diagnosisComm;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	/**
	 * Puts the dongle into pass-thru mode. Returns CommManager's sync result, 0 when acknowledged.
	 */
	public int writeThruMsgStart()
	{
		CommManager commManager = CommManager.getInstance(context);
		commManager.setIsReturn0x1003(true);
		int result = commManager.sendDataSyncForCommon(PacketManager.makeSendPacketWithData(FUNC_ID_PASSTHRU, PacketManager.getPacketFromPassThruMsg(new PASSTHRU_MSG())));
		commManager.setIsReturn0x1003(false);

		LogHelper.getInstance().logDebug("devlog01", TAG + "[writeThruMsgStart] result = " + result);
		return result;
	}

	/**
	 * Opens the selected system: each startcomm request of its commset must get its response.
	 * Returns 0 on success, -1 otherwise.
	 */
	public int commOpen()
	{
		CommSet commSet = DiagnosisDBParsing.getInstance(context).getCommset();
		if(commSet == null)
			return -1;

		if(commSet.getStartComm() != null)
		{
			for(RequestNode requestNode : commSet.getStartComm().getRequestNodeList())
			{
				if(writeReadSingleMsg(requestNode.getRequest(), new PASSTHRU_MSG_INFO(), requestNode.getResponse(), 3000L, true, new PASSTHRU_MSG()) == false)
				{
					LogHelper.getInstance().logError("devlog01", TAG + "[commOpen] no answer to start request " + requestNode.getRequest());
					return -1;
				}
			}
		}

		return 0;
	}

	/**
	 * Sends the commdown requests of the selected system; their answers are not checked.
	 */
	public void commClose()
	{
		CommSet commSet = DiagnosisDBParsing.getInstance(context).getCommset();
		if(commSet == null || commSet.getCommdown() == null)
			return;

		for(RequestNode requestNode : commSet.getCommdown().getRequestNodeList())
		{
			writeReadSingleMsg(requestNode.getRequest(), new PASSTHRU_MSG_INFO(), requestNode.getResponse(), 3000L, false, new PASSTHRU_MSG());
		}
	}

	/**
	 * Writes pMsg and copies the ECU's reply into pRxMsg. Returns STATUS_NOERROR (0) or ERR_FAILED.
	 */
	public long passThruWriteMsgs(PASSTHRU_MSG pMsg, int timeout, PASSTHRU_MSG pRxMsg)
	{
		CommManager commManager = CommManager.getInstance(context);
		int result = commManager.sendDataSyncForCommon(PacketManager.makeSendPacketWithData(FUNC_ID_PASSTHRU, PacketManager.getPacketFromPassThruMsg(pMsg)));
		if(result != 0)
		{
			LogHelper.getInstance().logError("devlog01", TAG + "[passThruWriteMsgs] sync result = " + result);
			return ERR_FAILED;
		}

		PASSTHRU_MSG rxMsg = PacketManager.getPassThruMsgFromPacket(PacketManager.getPacketData(commManager.recvDataSyncForCommon()));
		if(rxMsg == null)
			return ERR_FAILED;

		UtilGULV32ClassOLDHelper.memcpy_PASSTHRU_MSG(pRxMsg, rxMsg);
		return STATUS_NOERROR;
	}

	/**
	 * Sends the hex request strRequest and reads the reply into pRxMsg. With bCheckResponse the
	 * reply must contain the pattern strResponse ('$' matches any digit), else any non-empty reply
	 * will do.
	 */
	public boolean writeReadSingleMsg(String strRequest, PASSTHRU_MSG_INFO pPassThruMsgInfo, String strResponse, long timeout, boolean bCheckResponse, PASSTHRU_MSG pRxMsg)
	{
		PASSTHRU_MSG txMsg = new PASSTHRU_MSG();
		txMsg.protocolID = pPassThruMsgInfo.protocolID;
		txMsg.rxStatus = pPassThruMsgInfo.rxStatus;
		txMsg.txFlags = pPassThruMsgInfo.txFlags;
		txMsg.timestamp = pPassThruMsgInfo.timestamp;
		txMsg.dataSize = StructureConvertHelper.stringToNumWithCS(strRequest, txMsg.data, 0);

		if(passThruWriteMsgs(txMsg, (int) timeout, pRxMsg) != STATUS_NOERROR || pRxMsg.dataSize < 1)
			return false;

		if(bCheckResponse == false)
			return true;

		String strRecv = StructureConvertHelper.numToString(pRxMsg.data, 0, pRxMsg.dataSize);
		return StructureConvertHelper.searchXPatternInString(strRecv, strResponse, 1) >= 1;
	}

	/**
	 * True when strResponse is the "response pending" answer (7F, the request's service id, 78) to
	 * strRequest.
	 */
	public boolean isPendingMsg(String strRequest, String strResponse)
	{
		return StructureConvertHelper.searchXPatternInString(strResponse, "7F" + StructureConvertHelper.left(strRequest, 2) + "78", 1) >= 1;
	}
}
