/*
 * Reads freeze-frame data for the DTCs held in a DiagResult. onBackgroundFreezeFrame picks the
 * DiagResult's system in the shared DiagnosisDBParsing instance and opens the diagnosis channel
 * only when some add-function has an index. It runs onFreezeFrame and then closes the channel.
 * onFreezeFrame loads the CD and FF data and reads the static StdAfx flags to choose one pass per
 * DTC or one pass for all DTCs, creating a CDWorker for each initFreezeFrame call. initFreezeFrame
 * either hands the work to a CDWorker loader or sends the freeze-frame requests itself, then
 * starts the CDWorker thread through startFreezeFrame, which uses the fields set earlier.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;
import android.text.TextUtils;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG_INFO;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunc1Node;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Step;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDGeneralVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

/**
 * Keeps the parsing instance, CDWorker, add-function node and current DTC index across one
 * freeze-frame pass. setDiagResult must be called before onBackgroundFreezeFrame, because the
 * system name and DTC list are read from diagResult with no null check.
 */
public class DTCWorker {
	
	private static final String TAG = "ffdebug01";
	
	private Context context = null;
	/**
	 * Set by onBackgroundFreezeFrame; every private method below reads it, so they only work after
	 * that call.
	 */
	private DiagnosisDBParsing diagnosisDBParsing = null;
	/**
	 * Replaced before each initFreezeFrame call; startFreezeFrame drives whichever instance was
	 * created last.
	 */
	private CDWorker cdWorker = null;
	/**
	 * Filled by loadAddFunc1NodeData and passed to the CDWorker loaders for indexes 1280, 1290,
	 * 1330 and 1360. A failed lookup leaves the previous node in place.
	 */
	private AddFunc1Node addFunc1Node = null;
	
	private DiagResult diagResult = null;	
	/**
	 * -1 until initFreezeFrame stores the DTC position that startFreezeFrame and the per-DTC
	 * loaders use.
	 */
	private int nDtcListIndex = -1;
	
	public DTCWorker(Context context)
	{
		this.diagnosisDBParsing = null;
		this.cdWorker = null;
		this.addFunc1Node = null;
		
		
		this.diagResult = null;
		this.nDtcListIndex = -1;
		this.context = context;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setDiagResult(DiagResult diagResult)
	{
		this.diagResult = diagResult;
	}
	
	public void onBackgroundFreezeFrame()
	{
		diagnosisDBParsing = DiagnosisDBParsing.getInstance(this.context);
		
		diagnosisDBParsing.setSystemTreeIndexFromSystemName(diagResult.get_strSystem());
		
		ArrayList<AddFunction> addFunctionList = diagnosisDBParsing.getAddFunctionList();
		
		boolean hasAddFunctionIndex = false;
		
		// A null or empty list, or entries whose index is null or empty, leave the flag false, and
		// then the channel is never opened. The scan stops at the first entry with an index.
		if(addFunctionList != null && addFunctionList.size() > 0)
		{
			for(AddFunction addFunction : addFunctionList)
			{
				if(addFunction != null )
				{
					if(!TextUtils.isEmpty(addFunction.getFuctionindex()))
					{
						hasAddFunctionIndex = true;
						break;
					}
				}		
			}
		}
		
		LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onBackgroundFreezeFrame] has AddFunction Index: " + hasAddFunctionIndex );
		
		if(hasAddFunctionIndex == true)
		{
			// Only a return of 0 runs the freeze frame, but commClose is called whatever commOpen
			// returned.
			int openResult = DiagnosisComm.getInstace().commOpen();
			
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] begin ----------------------------------: " + openResult );
			
			if(openResult == 0)
				onFreezeFrame();
			
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] end   ---------------------------------- " );
			
			DiagnosisComm.getInstace().commClose();
		}
	}
	private void onFreezeFrame()
	{
		// Both flags are cleared before loading, so the branch below depends only on what the
		// loading calls leave in them. If a load fails, the method returns with both flags false.
		StdAfx.gbIsSupportFFperDtc = false;
		StdAfx.gbIsSupportFF = false;

		if(!diagnosisDBParsing.loadCDData())
			return;
		
		if(!diagnosisDBParsing.loadFFData())
			return;
			
		DiagnosisDBParsing.getInstance(this.context).loadFreezeFrameListArray();

		// Only the two cases where exactly one flag is set do any work; both true or both false
		// skip the freeze frame.
		if (StdAfx.gbIsSupportFFperDtc == true && StdAfx.gbIsSupportFF == false) {
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame]  StdAfx.gbIsSupportFFperDtc = " + StdAfx.gbIsSupportFFperDtc + " / diagResult.get_arrDTCInfo().size() = " + diagResult.get_arrDTCInfo().size());
			/* DTC 별로 FF 하는 경우 */
			for (int i = 0; i < diagResult.get_arrDTCInfo().size(); i++) {
				LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame]  (1) initFreezeFrame (i) = " + i );
				
				// A fresh CDWorker for each DTC; with 3 DTCs this runs initFreezeFrame(0), (1) and
				// (2), each on its own worker.
				cdWorker = new CDWorker(diagResult, this.context);

				LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame]  (2) initFreezeFrame (i) = " + i );
				
				initFreezeFrame(i);
			}
		} else if (StdAfx.gbIsSupportFFperDtc == false && StdAfx.gbIsSupportFF) {
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] StdAfx.gbIsSupportFF = " + StdAfx.gbIsSupportFF);
			/* DTC 별로 FF 하지 않고 모든 DTC 대상으로 FF 하는 경우 */
			cdWorker = new CDWorker(diagResult, this.context);
			// Precondition: the DTC list has at least one entry, since initFreezeFrame reads entry
			// 0.
			initFreezeFrame(0);
		} else {
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] Need not Freeze Frame ~~~ => StdAfx.gbIsSupportFFperDtc = " + StdAfx.gbIsSupportFFperDtc + " / StdAfx.gbIsSupportFF = " + StdAfx.gbIsSupportFF);
			/* Freeze Frame을 수행하지 않는다 */
		}
	}
	
	
	/**
	 * Turns a letter-prefixed DTC into its sending form. The letter gives a base (P 0, C 4, B 8, U
	 * 12), the second character is added to it as a decimal digit, and the sum is written by
	 * itoCString in base 16 before the rest of the code. Example: "C1234" gives 4+1=5, then
	 * "5234". Null or empty input returns "". Any other letter keeps base 0, like P, and a
	 * non-digit second character makes Integer.valueOf throw.
	 */
	private String convertDTCCodeToSendingCode(String strDTCCode)
	{
		if (strDTCCode == null || strDTCCode.length() == 0)
			return "";

		int nOffset = 0;
		String strReturn = "";

		String strCategory = "";

		strCategory = StructureConvertHelper.left(strDTCCode, 1);

		if (strCategory.equals("P"))
		{
			nOffset = 0;
		}
		else if (strCategory.equals("C"))
		{
			nOffset = 4;
		}
		else if (strCategory.equals("B"))
		{
			nOffset = 8;
		}
		else if (strCategory.equals("U"))
		{
			nOffset = 12;
		}

		// Convert DTC Type;
		int nByte2 = nOffset + Integer.valueOf(strDTCCode.substring(1, 2)).intValue();
		String strReal2 = StructureConvertHelper.itoCString(nByte2, 16);

		strReturn = strReal2 + strDTCCode.substring(2, strDTCCode.length());
		strReturn = strReturn.toUpperCase();

		return strReturn;
	}
	
	/**
	 * Reads one freeze frame for the DTC at index i. It sets the FreezeFrame's receive code, or
	 * delegates to a CDWorker loader, and decides through bLastItem whether the CDWorker thread is
	 * started.
	 */
	private void initFreezeFrame(int i)
	{
		LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] => initFreezeFrame start ~~~ " );
		
		boolean bResult = false;
		boolean bLastItem = false;
		String strTemp = "";
		String strRecvMessage = "";

		nDtcListIndex = i;

		DTCInfo dtcInfo = diagResult.get_arrDTCInfo().get(nDtcListIndex);
		String strDTCCode = dtcInfo.get_strDTC();

		String strSendCode = convertDTCCodeToSendingCode(strDTCCode);

		FreezeFrame freezeFrame = diagnosisDBParsing.getFreezeFrame();

		// Clears any receive code left by an earlier DTC, so the empty-code checks below only see
		// this pass's reply.
		freezeFrame.setRecvCode("");

		// No freeze frame when neither the global flag is set nor per-DTC mode has a non-empty
		// send code.
		if (!(StdAfx.gbIsSupportFF || (StdAfx.gbIsSupportFFperDtc && !strSendCode.equals("")))) {
			/* Case 1 ) Non Freeze Frame */
			bLastItem = true;
		} else {
			/* Case 2 ) Freeze Frame */
			if (freezeFrame.getFFFunctionIndex() == 1280) {

				if (loadAddFunc1NodeData("1280") == false) {
					bResult = false;
				} else {
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1280 ");
					bResult = cdWorker.loadFFListItems1280(addFunc1Node, "");
				}
			} else if (freezeFrame.getFFFunctionIndex() == 1290) {

				if (loadAddFunc1NodeData("1290") == false) {
					bResult = false;
				} else {
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1290 ");
					bResult = cdWorker.loadFFListItems1290(addFunc1Node);
				}

			} else if (freezeFrame.getFFFunctionIndex() == 1330) {
				if (loadAddFunc1NodeData("1330") == false) {
					bResult = false;
				} else {
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1330 ");
					bResult = cdWorker.loadFFListItems1280(addFunc1Node, strSendCode);
				}

			} else if (freezeFrame.getFFFunctionIndex() == 1360) {
				if (loadAddFunc1NodeData("1360") == false) {
					bResult = false;
				} else {
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1360 ");
					bResult = cdWorker.LoadFFListItems1360(addFunc1Node, strSendCode);
				}

			} else {
				LogHelper.getInstance().logDebug(TAG, " [DTCWorker] ETC ");

				String strSendData = "";
				String strResMessage = "";
				int nFFCodeIndex = 0;

				// One receive buffer and one message-info block are shared by every request in the
				// loop below. The 3000 timeout matches the 3000L given to writeReadSingleMsg.
				PASSTHRU_MSG pRxMsg = new PASSTHRU_MSG();
				pRxMsg.memset(0);

				PASSTHRU_MSG_INFO pPassThruMsgInfo = new PASSTHRU_MSG_INFO();
				pPassThruMsgInfo.protocolID = 0; 
				pPassThruMsgInfo.rxStatus = 0; 
				pPassThruMsgInfo.txFlags = 0x10000; 
				pPassThruMsgInfo.timestamp = 3000; 
				pPassThruMsgInfo.timeout = 3000;

				
				// Tries each FF code in table order and stops at the first that yields an accepted
				// reply.
				for (int k = 0; k < freezeFrame.getFFCodeCount(); k++) {
					strSendData = "";
					strResMessage = "";
					strTemp = "";

					strSendData = freezeFrame.getFFCodeList().get(k).getRequestValue();
					strResMessage = freezeFrame.getFFCodeList().get(k).getResponseValue();
					nFFCodeIndex = k;

					// The "$$$$" placeholder is filled only in per-DTC mode and only for 1120,
					// 1310 and 1340. "####" is filled for 1130 in either mode.
					if (StdAfx.gbIsSupportFFperDtc) { 
						if (freezeFrame.getFFFunctionIndex() == 1120) {
							strSendData = strSendData.replace("$$$$", strSendCode);
						} else if (freezeFrame.getFFFunctionIndex() == 1310
								|| freezeFrame.getFFFunctionIndex() == 1340) {
							strSendData = strSendData.replace("$$$$", strSendCode);
						}
					}

					if (freezeFrame.getFFFunctionIndex() == 1130) {
						strSendData = strSendData.replace("####", strSendCode);
					}

					LogHelper.getInstance().logDebug(TAG,
							" [DTCWorker] [initFreezeFrame] -- Freeze Frame -- Send and Recv Freeze Frame Message -- ");
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] -------------------------------------------------------");
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] strSendCode : " + strSendData);
					LogHelper.getInstance().logDebug(TAG,
							" [DTCWorker] [initFreezeFrame] nFFFunctionIndex : " + freezeFrame.getFFFunctionIndex());
					LogHelper.getInstance().logDebug(TAG,
							" [DTCWorker] [initFreezeFrame] gbIsSupportFFperDtc : " + StdAfx.gbIsSupportFFperDtc);
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] -------------------------------------------------------");

					/* Send the request at most twice until a response is received */
					for (int j = 0; j < 2; j++) {
						LogHelper.getInstance().logDebug(TAG,
								" [DTCWorker] [initFreezeFrame] -- writeReadSingleMsg Execution -- [POSITION 14] - Freeze Frame");
						bResult = DiagnosisComm.getInstace().writeReadSingleMsg(strSendData, pPassThruMsgInfo, strResMessage, 3000L, true, pRxMsg);

						if (bResult == false) {
							continue;
						} else {
							strRecvMessage = StructureConvertHelper.numToString(
									pRxMsg.data, 0,
									pRxMsg.dataSize);

							int nStartPosition = 0;
							int nDataSize = 0;

							// For 1040, a non-zero low 7 bits in the first reply byte overrides
							// the table start position. Example: data[0]=0x83 gives 3+2=5.
							if (freezeFrame.getFFFunctionIndex() == 1040) {
								if ((pRxMsg.data[0] & 0x7F) == 0) {
									nStartPosition = freezeFrame.getFFCodeList().get(k).getStartPosition();
									nDataSize = freezeFrame.getFFCodeList().get(k).getDataSize();
								} else {
									nStartPosition = (pRxMsg.data[0] & 0x7F) + 2;
									nDataSize = freezeFrame.getFFCodeList().get(k).getDataSize();
								}
							} else {
								nStartPosition = freezeFrame.getFFCodeList().get(k).getStartPosition();
								nDataSize = freezeFrame.getFFCodeList().get(k).getDataSize();
							}

							// For 1120 the receive code is this DTC's own send code, not a value
							// taken from the reply.
							if (freezeFrame.getFFFunctionIndex() == 1120) {
								freezeFrame.setRecvCodeOrigin(strSendCode);
								freezeFrame.setRecvCode(freezeFrame.getRecvCodeOrigin());
							} else if (freezeFrame.getFFFunctionIndex() == 1160) {
								String strFullMessage = StructureConvertHelper.numToString(
										pRxMsg.data, 0,
										pRxMsg.dataSize);

								int nPosition = StructureConvertHelper.searchXPatternInString(strFullMessage,
										strResMessage, 1);

								strFullMessage = StructureConvertHelper.right(strFullMessage,
										strFullMessage.length() - (nPosition - 1));

								int nResMsgLen = strFullMessage.length();

								if (nResMsgLen < (nStartPosition - 1) * 2 + nDataSize * 2) {  
									strRecvMessage = "0000";
								} else {
									strRecvMessage = StructureConvertHelper.mid(strFullMessage,
											(nStartPosition - 1) * 2, nDataSize * 2);
								}

								freezeFrame.setRecvCodeOrigin(strRecvMessage);
								freezeFrame.setRecvCode(strRecvMessage);
							} else {
								// The table start position is 1-based, hence the -1 byte offset.
								freezeFrame.setRecvCodeOrigin(StructureConvertHelper.numToString(
										pRxMsg.data,
										nStartPosition - 1, nDataSize));
								freezeFrame.setRecvCode(freezeFrame.getRecvCodeOrigin());
							}

							// Empty, "00" and "0000" count as no code: this FF code fails with no
							// retry, and the loop moves to the next code.
							if ("".equals(freezeFrame.getRecvCode())
									|| "00".equals(freezeFrame.getRecvCode())
									|| "0000".equals(freezeFrame.getRecvCode()))
							{
								bResult = false;
								break;
							}

							// For 1100 the first two hex characters classify the reply: 07-09 and
							// 17-19 are the general type. Unless they are "C1", ENGINE rejects the
							// general type and AT rejects every other type.
							if (freezeFrame.getFFFunctionIndex() == 1100) {
								/* Check Freeze Frame Accepted DTC */
								if (freezeFrame.getRecvCode().length() < 2) {  
									bResult = false;
									break;
								}

								String strFirstTwoBytes = StructureConvertHelper
										.left(freezeFrame.getRecvCode(), 2);
								boolean bCDGeneralType = false;

								if (strFirstTwoBytes.equals("07") || strFirstTwoBytes.equals("08")
										|| strFirstTwoBytes.equals("09")) {  
									bCDGeneralType = true;
								}

								if (strFirstTwoBytes.equals("17") || strFirstTwoBytes.equals("18")
										|| strFirstTwoBytes.equals("19")) {  
									bCDGeneralType = true;
								}

								if (!strFirstTwoBytes.equals("C1")) { 
									if ((diagResult.get_strSystem().equals("ENGINE")
											&& bCDGeneralType == true)
											|| (diagResult.get_strSystem().equals("AT")
													&& bCDGeneralType == false))
									{

										bResult = false;
										break;
									}
								}
							}

							// Reply byte 3 equal to 7F ends the search with bResult still true.
							// The 7F check further down then marks the pass as having no freeze
							// frame.
							strTemp = StructureConvertHelper.numToString(pRxMsg.data, 3, 1L);

							if (strTemp.equals("7F")) {
								break;
							}

							// Inverse of convertDTCCodeToSendingCode for codes of 4 or more
							// characters. The first hex digit picks the letter and its remainder,
							// followed by the last three characters. Example: "5234" gives 5-4=1
							// under C, so "C1234".
							if (freezeFrame.getRecvCodeOrigin().length() >= 4) {  
								String strRecvCode = StructureConvertHelper
										.left(freezeFrame.getRecvCodeOrigin(), 1);
								int nCategoryType = StructureConvertHelper.stringToInt(strRecvCode, 16);

								if (nCategoryType >= 12) {  
									nCategoryType = nCategoryType - 12;
									freezeFrame.setRecvCode(String.format("U%X%s", nCategoryType,
											StructureConvertHelper.right(freezeFrame.getRecvCodeOrigin(),
													3)));
								} else if (nCategoryType >= 8) {  
									nCategoryType = nCategoryType - 8;
									freezeFrame.setRecvCode(String.format("B%X%s", nCategoryType,
											StructureConvertHelper.right(freezeFrame.getRecvCodeOrigin(),
													3)));
								} else if (nCategoryType >= 4) {  
									nCategoryType = nCategoryType - 4;
									freezeFrame.setRecvCode(String.format("C%X%s", nCategoryType,
											StructureConvertHelper.right(freezeFrame.getRecvCodeOrigin(),
													3)));
								} else {
									freezeFrame.setRecvCode(String.format("P%X%s", nCategoryType,
											StructureConvertHelper.right(freezeFrame.getRecvCodeOrigin(),
													3)));
								}
							}

							// Records which FF code produced the accepted reply.
							freezeFrame.setFFCodeIndex(nFFCodeIndex);

							bResult = true;
							break;
						}
					}

					if (bResult == true) {
						break;
					}
				}
			}

			// bLastItem true means no freeze frame is shown for this DTC, and the CDWorker thread
			// is not started.
			if (bResult != true) {
				bLastItem = true;
			}

			if ("7F".equals(strTemp)) {
				bLastItem = true;
			}

			if ("".equals(freezeFrame.getRecvCode()) || "00".equals(freezeFrame.getRecvCode())
					|| "0000".equals(freezeFrame.getRecvCode())) {
				// For the four add-function indexes an empty receive code does not stop the pass;
				// the outcome rests on bResult from their loader.
				if ((freezeFrame.getFFFunctionIndex() != 1280)
						&& (freezeFrame.getFFFunctionIndex() != 1290)
						&& (freezeFrame.getFFFunctionIndex() != 1330)
							&& (freezeFrame.getFFFunctionIndex() != 1360))
				{
						bLastItem = true;
				}
			}
		}

		if (!bLastItem) {
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame]  ## initFreezeFrame () ");
			LogHelper.getInstance().logDebug(TAG,
					" [DTCWorker] [initFreezeFrame]  ## FFGeneralOne.nFFFunctionIndex :  "
							+ freezeFrame.getFFFunctionIndex());

			// 1330 skips request rewriting and list loading here; its loader already ran above.
			if (freezeFrame.getFFFunctionIndex() != 1330)
			{
				cdWorker.modifyFFReqMsgs(freezeFrame, strSendCode);

				if (freezeFrame.getFFFunctionIndex() == 1100
						|| freezeFrame.getFFFunctionIndex() == 1130)
				{
					cdWorker.loadFFListItems();
				} else if (StdAfx.gbIsSupportFFperDtc
						&& freezeFrame.getFFFunctionIndex() == 1120)
				{
					cdWorker.loadFFListItems1120(nDtcListIndex);
				} else if (freezeFrame.getFFFunctionIndex() == 1240) {
					cdWorker.loadFFListItems1240(strRecvMessage);
				} else if (freezeFrame.getFFFunctionIndex() == 1310) {
					cdWorker.loadFFListItems1310(strRecvMessage, nDtcListIndex);
				} else if (freezeFrame.getFFFunctionIndex() == 1340) {
					cdWorker.LoadFFListItems1340(strRecvMessage, nDtcListIndex);
				} else {
					// Fallback for other indexes. Items are loaded only when the freeze-frame list
					// is non-empty, the CD function type is not one of the listed values, the
					// system is AIRBAG, and some but not all CD items have an empty or "0" freeze
					// value. Example: 2 empty out of 5 loads; 0 or 5 does not.
					CDGeneralVO cdGeneral = diagnosisDBParsing.cdGeneralOne;

					if ((diagnosisDBParsing.getFreezeFrameListArray().size() > 0)
							&& cdGeneral.nCDFunctionType != 4
									&& cdGeneral.nCDFunctionType != 5
										&& cdGeneral.nCDFunctionType != 8
											&& cdGeneral.nCDFunctionType != 9
												&& cdGeneral.nCDFunctionType != 10
													&& cdGeneral.nCDFunctionType != 11
														&& cdGeneral.nCDFunctionType != 14
															&& cdGeneral.nCDFunctionType != 13
																&& cdGeneral.nCDFunctionType != 15
																	&& cdGeneral.nCDFunctionType != 8501
																		&& cdGeneral.nCDFunctionType != 8502
																			&& cdGeneral.nCDFunctionType != 8503
																				&& cdGeneral.nCDFunctionType != 3)
					{
						int nEmptyFrameDataCount = 0; 

						for (int j = 0; j < cdGeneral.getCDItemCount(); j++) {
							CDItemVO cdItemData = cdGeneral.getCDItem(j);

							if (cdItemData.strFreeze.equals("")
									|| cdItemData.strFreeze.equals("0"))
							{
								nEmptyFrameDataCount++;
							}
						}

						if (diagResult.get_strSystem().equals("AIRBAG"))
						{
							if ((nEmptyFrameDataCount != 0)
									&& (nEmptyFrameDataCount != cdGeneral.getCDItemCount())) {
								cdWorker.loadFFListItems();
							}
						}
					}
				}
			}

			// An empty list gets one entry with that name key, so the thread never starts with
			// nothing to show.
			if (diagnosisDBParsing.getFreezeFrameListArray().size() < 1) {
				diagnosisDBParsing.getFreezeFrameListArray().clear();

				CDItemVO cdItem = new CDItemVO();
				cdItem.strFullName = "S3410_DTC_FFMSG4";

				LogHelper.getInstance().logDebug(TAG,
						" [DTCWorker] [initFreezeFrame] ######## " + cdItem.strFullName);
				diagnosisDBParsing.getFreezeFrameListArray().add(cdItem);
			}

			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] start - freeze - frame ------ ");
			startFreezeFrame();

			// Set after the thread starts. In the per-DTC loop, later initFreezeFrame calls then
			// pass the first check even when their send code is empty.
			StdAfx.gbIsSupportFF = true; 
		} else {
			LogHelper.getInstance().logDebug(TAG,
					" [DTCWorker] [initFreezeFrame] cdmodelManager.updateCD(false);  ");
		}
	}
	
	/**
	 * Finds the first add-function whose index matches, ignoring case. It builds the node from
	 * that entry's parsed index, description and first step, plus the DTC table's first request
	 * and response. It returns false and keeps the old node when nothing matches. The list and the
	 * first request node and step must exist, or the get calls throw.
	 */
	private boolean loadAddFunc1NodeData(String functionIndex)
	{
		boolean bResult = false;
		
		ArrayList<AddFunction> addFunctionList = diagnosisDBParsing.getAddFunctionList();
		
		for(int i=0; i<addFunctionList.size(); i++)
		{			
			AddFunction addFunction = addFunctionList.get(i);
			if(addFunction.getFuctionindex().equalsIgnoreCase(functionIndex))
			{
				addFunc1Node = new AddFunc1Node();
				addFunc1Node.functionindex = StructureConvertHelper.aToi(addFunction.getFuctionindex());
				addFunc1Node.functiondesc = addFunction.getFuctiondesc();		
							
				Dtc dtc = diagnosisDBParsing.getDtc();
				addFunc1Node.dtcRequestCode = dtc.getRequestCodeTree().getRequestNodeList().get(0).getRequest();
				addFunc1Node.dtcResponseCode = dtc.getRequestCodeTree().getRequestNodeList().get(0).getResponse();
				addFunc1Node.step = addFunction.getStepList().get(0);			
				bResult = true;
				break;
			}
		}

		return bResult;
	}
	
	
	/**
	 * Precondition: initFreezeFrame has already created cdWorker and set nDtcListIndex; before
	 * that, cdWorker is null. The thread runs for the stored DTC index.
	 */
	public void startFreezeFrame()
	{
		cdWorker.setIsRun(true);
		cdWorker.threadrun(this.nDtcListIndex);
	}
}
