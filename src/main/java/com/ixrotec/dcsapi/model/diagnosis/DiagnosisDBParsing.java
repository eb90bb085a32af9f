/*
 * Loads a vehicle diagnosis database and serves lookups over it. doXmlFileParsing first has
 * doDecryptDiagnosisDB turn the encrypted file into an XML file next to it. It then streams that
 * XML with a pull parser into SystemTree objects held in fcsTree, and deletes the XML afterwards.
 * Callers then pick one system, either with setSystemTreeIndex or by name, and the getters,
 * loadFFData, loadCDData and loadFreezeFrameListArray read only that system. The getFind methods
 * instead search every parsed system by ECU id. All of this state lives in one lazily created
 * instance, and the freeze-frame loaders also set static flags in StdAfx.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.FcsTree;
import com.ixrotec.dcsapi.model.diagnosis.db.SystemTree;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AfterDelay;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.ComCode;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.DataInput;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.ImageNode;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.KeyString;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Loop;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Message;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Request;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Response;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Step;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDGeneralVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.Acknowledge;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.CommSet;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.Commdown;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.StartComm;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.ConvRule;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.CurrentData;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.CurrentDataNode;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.FreezeIndex;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.RequestCodeTree;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DiagnosisDBParsing
{
	/**
	 * Used only to resolve the database directory when test mode is off. getInstance overwrites it
	 * with every non-null argument, so the most recent caller's context is the one used.
	 */
	private static Context context = null;
	/**
	 * The single instance returned by getInstance. The parsed tree, the selected index and the
	 * loaded lists all live in it for the life of the process.
	 */
	private static DiagnosisDBParsing diagnosisDBParsing = null;

	/**
	 * Created once in the constructor and only appended to by doXmlFileParsing, never cleared. A
	 * second parse therefore adds its systems after those already in the list, and the earlier
	 * indexes stay where they were.
	 */
	private FcsTree fcsTree = null;
	/**
	 * Index into fcsTree's system list that the getters and loaders read. -1 means no system is
	 * selected, and they then return null or false. No range check is made, so an index past the
	 * list end makes ArrayList.get throw.
	 */
	private int systemTreeIndex = -1;
	/**
	 * Rebuilt by loadCDData. It holds the general current-data fields plus every item whose freeze
	 * code does not start with "01" or with 02, 04, 05, 06 or 07.
	 */
	public CDGeneralVO cdGeneralOne = null;
	/**
	 * Rebuilt by loadCDData with the same general fields, but its items are only the nodes whose
	 * freeze code starts with "01".
	 */
	public CDGeneralVO cdFFGeneralOne = null;
	/**
	 * Replaced on every loadFFData call. When freeze-frame support is found it is also attached to
	 * the selected SystemTree, where getFreezeFrame reads it.
	 */
	public FreezeFrame freezeFrame = null;
	/**
	 * Filled by loadFreezeFrameListArray with the "01" freeze items and returned by
	 * getFreezeFrameListArray. It stays null until that method runs on a system that has
	 * current-data nodes.
	 */
	private ArrayList<CDItemVO> cdFFItemOneList = null;
	/**
	 * Filled by loadFreezeFrameListArray with the nodes whose freeze code is empty or starts with
	 * "00".
	 */
	public ArrayList<CDItemVO> cdItemOneList = null;
	public ArrayList<FFIndexInfo> freezeIndexOfDtcItemTreeList = new ArrayList<FFIndexInfo>();
	
	/**
	 * Private, so getInstance is the only way to obtain the object. The empty tree is created
	 * here, before any parse.
	 */
	private DiagnosisDBParsing()
	{
		fcsTree = new FcsTree();
	};
	
	/**
	 * Lazily creates the shared instance on the first call. A null argument keeps the stored
	 * context, so callers that have no context can still fetch the instance after one was supplied
	 * earlier.
	 */
	public static DiagnosisDBParsing getInstance(Context context_)
	{
		if(context_ != null)
			context = context_;
		
		if(diagnosisDBParsing == null)
			diagnosisDBParsing = new DiagnosisDBParsing();
		
		return diagnosisDBParsing;
	}
	
	/**
	 * FCS 진단 DB 를 XML로 변환
	 */
	private boolean doDecryptDiagnosisDB() 
	{
		LogHelper.getInstance().logDebug("devlog01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Extract Start ~~~ ");
		
		// The source and output paths differ only in their extension. The base directory is the
		// fixed old path in test mode and otherwise comes from the context, followed by the model
		// folder and the file name taken from vehicleInfo.
		String encryptFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".git";
		String decryptFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml";

		LogHelper.getInstance().logDebug("devlog01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB encryptFilePath = " + encryptFilePath);
		LogHelper.getInstance().logDebug("devlog01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB decryptFilePath = " + decryptFilePath);
		NativeCore nativeCore = new NativeCore();
    	// The boolean from decodeFileToFile is only logged. The return value of this method is
    	// decided by the file-size check below.
    	if(!nativeCore.decodeFileToFile(encryptFilePath, decryptFilePath, "FCS_DB_KEY_PLACEHOLDER"))
    	{
    		LogHelper.getInstance().logDebug("devlog01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Extract Fail Fail Fail !!! ");
    	}
    	else
    	{
    		LogHelper.getInstance().logDebug("devlog01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Extract OK OK OK ~~~ ");
    	}

    	// File.length() is 0 for a missing file as well as an empty one, so both return false. A
    	// non-empty file at the output path counts as success even when the decode call reported
    	// failure.
    	if(new File(decryptFilePath).length() > 0)
    	{
    		LogHelper.getInstance().logDebug("devlog01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Xml is Exist ~~~ OK ~~~ ");
    		return true;
    	}
    	else
    	{
    		LogHelper.getInstance().logError("devlog01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Xml is not Exist !!! Fail !!! ");
    		return false;
    	}
	}
	
	/**
	 * Returns false if decryption fails, the XML is missing, or a parser or I/O error occurs. A
	 * negative nTotalSystemCount keeps every system in the document. A value k of 0 or more keeps
	 * only the k-th depth-2 element, counted from zero, and stops as soon as its end tag is
	 * handled. The decrypted XML is deleted in the finally block whichever path is taken.
	 */
	public boolean doXmlFileParsing(int nTotalSystemCount)
	{
		// nLoopCount counts the depth-2 elements already skipped. nFindCount alternates 0 and 1
		// between an element's start tag and its end tag, so each element raises nLoopCount
		// exactly once.
		int nLoopCount = 0;  
		int nFindCount = 0;
		
		boolean isDecryptDiagnosisDB = doDecryptDiagnosisDB();
		if(false == isDecryptDiagnosisDB)
		{
			LogHelper.getInstance().logError("devlog01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Extract Fail !!! Git -> Xml !!!");
			return false;
		}
		
		// This is the same path doDecryptDiagnosisDB wrote to. It is rebuilt here so that
		// existence is checked once more before the stream is opened.
		String filePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml";
		boolean isExist = FileFolderHelper.isExist(filePath);

		if(false == isExist)
		{
			LogHelper.getInstance().logError("devlog01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not Exist !!! / filePath = " + filePath);
			return false;
		}

		FileInputStream fis = null;
		int nEventType;
		// Becomes true once the requested single system has been stored. The while loop then ends
		// without reading the rest of the document.
		boolean bLoop = false;
		try
		{
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = xmlPullParserFactory.newPullParser();	
	        fis = new FileInputStream(filePath);  
			// A null encoding lets the parser take the encoding from the document itself.
			xmlParser.setInput(fis, null); 

			nEventType = xmlParser.getEventType();

			// Each tmp object is created at its start tag and handed to its parent at its matching
			// end tag. They live across loop iterations, so a child's end tag always refers to the
			// most recently opened object of that kind.
			SystemTree tmpSystemTree = null;
			CommSet tmpCommSet = null;
			StartComm tmpStartComm = null;
			Commdown tmpCommdown = null;
			RequestNode tmpReqNodeAB = null;
			Acknowledge tmpAcknowledge = null;
			Dtc tmpDtc = null;
			RequestCodeTree tmpRequestCodeTree = null;
			DtcItemTree tmpDtcItemTree = null;
			FreezeIndex tmpFreezeIndex = null;
			CurrentData tmpCurrentData = null;
			CurrentDataNode tmpCurrentDataNode = null;
			ConvRule tmpConvRule = null;
			AddFunction tmpAddFunction = null;
			Step tmpStep = null;
			ImageNode tmpImageNode = null;
			KeyString tmpKeyString = null;
			Message tmpMessage = null;
			DataInput tmpDataInput = null;
			Loop tmpLoop = null;
			Request tmpRequest = null;
			AfterDelay tmpAfterDelay = null;
			Response tmpResponse = null;
			ComCode tmpComcode = null;
			
			// These flags record which container is currently open. They decide how a tag is read
			// when its name is not one of the names tested first. For example, inside startcomm
			// any tag other than startcomm, acknowledge or commdown is taken as a request node.
			boolean bInCommSet = false;
			boolean bInStartComm = false;
			boolean bInCommdown = false;
			boolean bInDtc = false;
			boolean bInRequestCodeTree = false;
			boolean bInDtcItemTree = false;
			boolean bInCurrentData = false;
			boolean bInCurrentDataNode = false;	
			boolean bInAddFunction = false;
			boolean bInStep = false;
			boolean bInMessage = false;
			boolean bInRequest = false;
			boolean bInResponse = false;
			
			// Each pass handles the current event and then advances at the bottom with next(). The
			// skip block below is the exception: it advances with nextTag() and uses continue.
			while(nEventType != XmlPullParser.END_DOCUMENT && bLoop == false) 
			{
				// Event Tag name
				String strEventTagName  = xmlParser.getName(); 

				// 특정 시스템만 파싱
				if(nTotalSystemCount > -1)
				{
					// 대상 시스템 전까지 depth 2 가 아닌 Tag 는 건너뜀
					if(xmlParser.getDepth() != 2 && nLoopCount != nTotalSystemCount)
					{
						// nextTag() moves straight to the next start or end tag and skips
						// whitespace text, so while skipping, the loop walks from tag to tag.
						nEventType = xmlParser.nextTag();
						continue;
					}
					
					// depth 2 Tag 의 시작/종료 한 쌍마다 시스템 카운트 증가
					if(nLoopCount != nTotalSystemCount)
					{
						// Trace with nTotalSystemCount 1. The first depth-2 start tag sets
						// nFindCount to 1, and its depth-3 and deeper children are skipped above.
						// Its depth-2 end tag then raises nLoopCount to 1. nextTag has already
						// landed on the second element's start tag, so the next pass parses that
						// element normally.
						nEventType = xmlParser.nextTag();
						if(nFindCount == 1)
						{
							nLoopCount++;
							nFindCount = 0;
						}
						else
						{
							nFindCount++;
						}
						continue;
					}
				}

				// getName() is null for text events, but the name is only compared inside the two
				// tag cases, which always have a name. All name tests ignore case.
				switch(nEventType)
				{
					case XmlPullParser.START_TAG:
						// systemtree
						if(strEventTagName.compareToIgnoreCase("systemtree") == 0)
						{
							// getAttributeValue returns null for an attribute the tag lacks, and
							// that null is stored as it is. Later readers such as the getFind
							// methods call methods on these values.
							tmpSystemTree = new SystemTree();
							
							tmpSystemTree.setAuthor(xmlParser.getAttributeValue(null, "author"));
							tmpSystemTree.setDate(xmlParser.getAttributeValue(null, "date"));
							tmpSystemTree.setVersion(xmlParser.getAttributeValue(null, "version"));
							tmpSystemTree.setMmcType(xmlParser.getAttributeValue(null, "mmcType"));
							tmpSystemTree.setMmcId(xmlParser.getAttributeValue(null, "mmcId"));
							tmpSystemTree.setHistory(xmlParser.getAttributeValue(null, "history"));
							tmpSystemTree.setEcuId(xmlParser.getAttributeValue(null, "ECUID"));
							tmpSystemTree.setSystem(xmlParser.getAttributeValue(null, "SYSTEM"));
							tmpSystemTree.setSystemId(xmlParser.getAttributeValue(null, "systemid"));
						}
						// commset
						else if(strEventTagName.compareToIgnoreCase("commset") == 0)
						{
							tmpCommSet = new CommSet();
							
							tmpCommSet.setProtocolid(xmlParser.getAttributeValue(null, "protocolid"));
							
							bInCommSet = true;
						}
						//dtc
						else if(strEventTagName.compareToIgnoreCase("dtc") == 0)
						{
							tmpDtc = new Dtc();
							
							tmpDtc.setFunctionid(xmlParser.getAttributeValue(null, "functionid"));
							tmpDtc.setFunctionname(xmlParser.getAttributeValue(null, "functionname"));
							tmpDtc.setFunctiontype(xmlParser.getAttributeValue(null, "functiontype"));
							tmpDtc.setRequesttime(xmlParser.getAttributeValue(null, "requesttime"));
							tmpDtc.setSearchtype(xmlParser.getAttributeValue(null, "searchtype"));
							tmpDtc.setStartpos(xmlParser.getAttributeValue(null, "startpos"));
							tmpDtc.setReadno(xmlParser.getAttributeValue(null, "readno"));
							tmpDtc.setSkipno(xmlParser.getAttributeValue(null, "skipno"));
							tmpDtc.setTotalmasking(xmlParser.getAttributeValue(null, "totalmasking"));
							
							bInDtc = true;
						}
						// currentdata
						else if(strEventTagName.compareToIgnoreCase("currentdata") == 0)
						{
							tmpCurrentData = new CurrentData();
							
							tmpCurrentData.setFunctionid(xmlParser.getAttributeValue(null, "functionid"));
							tmpCurrentData.setFunctionname(xmlParser.getAttributeValue(null, "functionname"));
							tmpCurrentData.setFunctiontype(xmlParser.getAttributeValue(null, "functiontype"));
							tmpCurrentData.setRequesttime(xmlParser.getAttributeValue(null, "requesttime"));
							tmpCurrentData.setDisplaytype(xmlParser.getAttributeValue(null, "displaytype"));
							
							bInCurrentData = true;
						}
						//  addfunction
						else if(strEventTagName.compareToIgnoreCase("addfunction") == 0)
						{
							tmpAddFunction = new AddFunction();
							
							tmpAddFunction.setFuctionindex(xmlParser.getAttributeValue(null, "fuctionindex"));
							tmpAddFunction.setFuctiondesc(xmlParser.getAttributeValue(null, "fuctiondesc"));
							
							bInAddFunction = true;
						}
						else if(bInCommSet == true)
						{
							// startcomm
							if(strEventTagName.compareToIgnoreCase("startcomm") == 0)
							{
								tmpStartComm = new StartComm();
								
								bInStartComm = true;
							}
							// acknowledge
							else if(strEventTagName.compareToIgnoreCase("acknowledge") == 0)
							{
								// Add Tag
								tmpAcknowledge = new Acknowledge();

								tmpAcknowledge.setRequest(xmlParser.getAttributeValue(null, "request"));
								tmpAcknowledge.setResponse(xmlParser.getAttributeValue(null, "response"));
							}
							// commdown
							else if(strEventTagName.compareToIgnoreCase("commdown") == 0)
							{
								// Add Tag
								tmpCommdown = new Commdown();
								
								bInCommdown = true;
							}
							// requestnode StartComm
							else if(bInStartComm == true)
							{
								// Add Tag
								tmpReqNodeAB = new RequestNode();
								
								tmpReqNodeAB.setRequest(xmlParser.getAttributeValue(null, "request"));
								tmpReqNodeAB.setResponse(xmlParser.getAttributeValue(null, "response"));
							}
							// requestnode Commdown
							else if(bInCommdown == true)
							{
								// Add Tag
								tmpReqNodeAB = new RequestNode();
								
								tmpReqNodeAB.setRequest(xmlParser.getAttributeValue(null, "request"));
								tmpReqNodeAB.setResponse(xmlParser.getAttributeValue(null, "response"));
							}
						}
						else if(bInDtc == true)
						{
							// requestcodetree
							if(strEventTagName.compareToIgnoreCase("requestcodetree") == 0)
							{
								tmpRequestCodeTree = new RequestCodeTree();
								
								bInRequestCodeTree = true;
							}
							// dtcitemtree
							else if(strEventTagName.compareToIgnoreCase("dtcitemtree") == 0)
							{
								tmpDtcItemTree = new DtcItemTree();
								
								tmpDtcItemTree.setHeader(xmlParser.getAttributeValue(null, "header"));
								tmpDtcItemTree.setIndex(xmlParser.getAttributeValue(null, "index"));
								tmpDtcItemTree.setMaskingvalue(xmlParser.getAttributeValue(null, "maskingvalue"));
								tmpDtcItemTree.setCommcode(xmlParser.getAttributeValue(null, "commcode"));
								tmpDtcItemTree.setCompid(xmlParser.getAttributeValue(null, "compid"));
								
								bInDtcItemTree = true;
							}
							// requestnode
							else if(bInRequestCodeTree == true)
							{	
								// Add Tag
								tmpReqNodeAB = new RequestNode();
								
								tmpReqNodeAB.setIndex(xmlParser.getAttributeValue(null, "index"));
								tmpReqNodeAB.setRequest(xmlParser.getAttributeValue(null, "request"));
								tmpReqNodeAB.setResponse(xmlParser.getAttributeValue(null, "response"));
							}
							// freezeindex
							else if(bInDtcItemTree == true)
							{
								tmpFreezeIndex = new FreezeIndex();
								
								tmpFreezeIndex.setIndex(xmlParser.getAttributeValue(null, "index"));
							}
						}
						else if(bInCurrentData == true)
						{
							// currentdatanode
							if(strEventTagName.compareToIgnoreCase("currentdatanode") == 0)
							{
								tmpCurrentDataNode = new CurrentDataNode();
								
								tmpCurrentDataNode.setHeader(xmlParser.getAttributeValue(null, "header"));
								tmpCurrentDataNode.setIndex(xmlParser.getAttributeValue(null, "index"));
								tmpCurrentDataNode.setRequestcode(xmlParser.getAttributeValue(null, "requestcode"));
								tmpCurrentDataNode.setResponse(xmlParser.getAttributeValue(null, "response"));
								tmpCurrentDataNode.setStartpos(xmlParser.getAttributeValue(null, "startpos"));
								tmpCurrentDataNode.setRealpos(xmlParser.getAttributeValue(null, "realpos"));
								tmpCurrentDataNode.setDatasize(xmlParser.getAttributeValue(null, "datasize"));
								tmpCurrentDataNode.setDatatype(xmlParser.getAttributeValue(null, "datatype"));
								tmpCurrentDataNode.setUnit(xmlParser.getAttributeValue(null, "unit"));
								tmpCurrentDataNode.setFloatrange(xmlParser.getAttributeValue(null, "floatrange"));
								tmpCurrentDataNode.setFreeze(xmlParser.getAttributeValue(null, "freeze"));
								
								bInCurrentDataNode = true;
							}
							// convrule
							else if(bInCurrentDataNode == true)
							{
								// Add Tag
								tmpConvRule = new ConvRule();
								
								tmpConvRule.setConvtype(xmlParser.getAttributeValue(null, "convtype"));
								tmpConvRule.setA(xmlParser.getAttributeValue(null, "A"));
								tmpConvRule.setB(xmlParser.getAttributeValue(null, "B"));
								tmpConvRule.setC(xmlParser.getAttributeValue(null, "C"));
								tmpConvRule.setD(xmlParser.getAttributeValue(null, "D"));
								tmpConvRule.setE(xmlParser.getAttributeValue(null, "E"));
								tmpConvRule.setF(xmlParser.getAttributeValue(null, "F"));
							}
						}
						else if(bInAddFunction == true)
						{
							// step
							if(strEventTagName.compareToIgnoreCase("step") == 0)
							{
								tmpStep = new Step();
								
								tmpStep.setStepno(xmlParser.getAttributeValue(null, "stepno"));
								tmpStep.setStepdesc(xmlParser.getAttributeValue(null, "stepdesc"));
								tmpStep.setScreenmode(xmlParser.getAttributeValue(null, "screenmode"));
								
								bInStep = true;
							}
							else if(bInStep == true)
							{
								// imageNode
								if(strEventTagName.compareToIgnoreCase("imagenode") == 0)
								{
									tmpImageNode = new ImageNode();

									tmpImageNode.setFilename(xmlParser.getAttributeValue(null, "filename"));
									tmpImageNode.setXposition(xmlParser.getAttributeValue(null, "xposition"));
									tmpImageNode.setYposition(xmlParser.getAttributeValue(null, "yposition"));
									tmpImageNode.setWidth(xmlParser.getAttributeValue(null, "width"));
									tmpImageNode.setHeight(xmlParser.getAttributeValue(null, "height"));
									tmpImageNode.setCompid(xmlParser.getAttributeValue(null, "compid"));
								}
								else if(strEventTagName.compareToIgnoreCase("keystring") == 0)
								{
									tmpKeyString = new KeyString();
									
									tmpKeyString.setYposition(xmlParser.getAttributeValue(null, "yposition"));
									tmpKeyString.setXposition(xmlParser.getAttributeValue(null, "xposition"));
									tmpKeyString.setFilename(xmlParser.getAttributeValue(null, "filename"));
									tmpKeyString.setJumpstep(xmlParser.getAttributeValue(null, "jumpstep"));
									tmpKeyString.setValue(xmlParser.getAttributeValue(null, "value"));
									tmpKeyString.setType(xmlParser.getAttributeValue(null, "type"));
								}
								// message
								else if(strEventTagName.compareToIgnoreCase("message") == 0)
								{
									tmpMessage = new Message();
									
									tmpMessage.setHeight(xmlParser.getAttributeValue(null, "height"));
									tmpMessage.setWidth(xmlParser.getAttributeValue(null, "width"));
									tmpMessage.setYposition(xmlParser.getAttributeValue(null, "yposition"));
									tmpMessage.setXposition(xmlParser.getAttributeValue(null, "xposition"));
									tmpMessage.setMessagedisplaytype(xmlParser.getAttributeValue(null, "messagedisplaytype"));
									tmpMessage.setMessageindex(xmlParser.getAttributeValue(null, "messageindex"));
									tmpMessage.setMessagetype(xmlParser.getAttributeValue(null, "messagetype"));
									
									bInMessage = true;
								}
								else if(bInMessage == true)
								{
									// datainput
									if(strEventTagName.compareToIgnoreCase("datainput") == 0)
									{
										tmpDataInput = new DataInput();		
										
										tmpDataInput.setReadno(xmlParser.getAttributeValue(null, "readno"));
										tmpDataInput.setDatatype(xmlParser.getAttributeValue(null, "datatype"));
										tmpDataInput.setInputno(xmlParser.getAttributeValue(null, "inputno"));
										tmpDataInput.setInputtype(xmlParser.getAttributeValue(null, "inputtype"));							
									}
									// loop
									else if(strEventTagName.compareToIgnoreCase("loop") == 0)
									{
										tmpLoop = new Loop();
										
										tmpLoop.setRequestno(xmlParser.getAttributeValue(null, "requestno"));
										tmpLoop.setRepeattime(xmlParser.getAttributeValue(null, "repeattime"));
										tmpLoop.setLooptime(xmlParser.getAttributeValue(null, "looptime"));
										tmpLoop.setBeforedelaytime(xmlParser.getAttributeValue(null, "beforedelaytime"));
									}
									// request
									else if(strEventTagName.compareToIgnoreCase("request") == 0)
									{
										tmpRequest = new Request();
										
										tmpRequest.setRepeattime(xmlParser.getAttributeValue(null, "repeattime"));
										tmpRequest.setLooptime(xmlParser.getAttributeValue(null, "looptime"));
										tmpRequest.setRequestvalue(xmlParser.getAttributeValue(null, "requestvalue"));
										tmpRequest.setResponseno(xmlParser.getAttributeValue(null, "responseno"));
										tmpRequest.setDelaytime(xmlParser.getAttributeValue(null, "delaytime"));
										
										bInRequest = true;
									}
									// afterdelay
									else if(strEventTagName.compareToIgnoreCase("afterdelay") == 0)
									{
										tmpAfterDelay = new AfterDelay();
										
										tmpAfterDelay.setAfterdelaytime(xmlParser.getAttributeValue(null, "afterdelaytime"));
									}
									else if(bInRequest == true)
									{
										// response
										if(strEventTagName.compareToIgnoreCase("response") == 0)
										{
											tmpResponse = new Response();
											
											tmpResponse.setMaskingvalue(xmlParser.getAttributeValue(null, "maskingvalue"));
											tmpResponse.setDatasize(xmlParser.getAttributeValue(null, "datasize"));
											tmpResponse.setIfmessagedisplay(xmlParser.getAttributeValue(null, "ifmessagedisplay"));
											tmpResponse.setFlagid(xmlParser.getAttributeValue(null, "flagid"));
											tmpResponse.setStartposition(xmlParser.getAttributeValue(null, "startposition"));
											tmpResponse.setResponsevalue(xmlParser.getAttributeValue(null, "responsevalue"));

											bInResponse = true;
										}
										else if(bInResponse == true)
										{
											// convrule
											if(strEventTagName.compareToIgnoreCase("convrule") == 0)
											{
												tmpConvRule = new ConvRule();
												
												tmpConvRule.setF(xmlParser.getAttributeValue(null, "F"));
												tmpConvRule.setE(xmlParser.getAttributeValue(null, "E"));
												tmpConvRule.setD(xmlParser.getAttributeValue(null, "D"));
												tmpConvRule.setC(xmlParser.getAttributeValue(null, "C"));
												tmpConvRule.setB(xmlParser.getAttributeValue(null, "B"));
												tmpConvRule.setA(xmlParser.getAttributeValue(null, "A"));
												tmpConvRule.setConvtype(xmlParser.getAttributeValue(null, "convtype"));
											}
											// comcode
											else if(strEventTagName.compareToIgnoreCase("comcode") == 0)
											{
												tmpComcode = new ComCode();
												
												tmpComcode.setJumpstep(xmlParser.getAttributeValue(null, "jumpstep"));
												tmpComcode.setCompare(xmlParser.getAttributeValue(null, "compare"));
												tmpComcode.setCode(xmlParser.getAttributeValue(null, "code"));
											}
										}
									}
								}
							}
						}
						break;

					case XmlPullParser.END_TAG:							
						// systemtree
						if(strEventTagName.compareToIgnoreCase("systemtree") == 0)
						{
							// 조건에 맞는 Tag
							if(nTotalSystemCount > -1)
							{
								// During the skip phase every earlier depth-2 element was already
								// counted, so equality here means the element now closing is the
								// requested one.
								if(nLoopCount == nTotalSystemCount)
								{
									LogHelper.getInstance().logWarn("devlog01", "[FCS] in to system : " + tmpSystemTree.getSystem() + ", id : " + tmpSystemTree.getEcuId());
									fcsTree.getSystemTreeList().add(tmpSystemTree);
									bLoop = true;
								}							
							}
							// 전체 System
							else
							{
								fcsTree.getSystemTreeList().add(tmpSystemTree);
							}
						}
						else if(strEventTagName.compareToIgnoreCase("commset") == 0)
						{
							// Clearing the flag at the end tag stops later tags from being read as
							// commset children. tmpSystemTree must already exist, so commset has
							// to sit inside a systemtree.
							bInCommSet = false;
							
							tmpSystemTree.setCommSet(tmpCommSet);
						}
						else if(strEventTagName.compareToIgnoreCase("dtc") == 0)
						{
							bInDtc = false;
							
							tmpSystemTree.setDtc(tmpDtc);
						}
						else if(strEventTagName.compareToIgnoreCase("currentdata") == 0)
						{
							bInCurrentData = false;
							
							tmpSystemTree.setCurrentData(tmpCurrentData);
						}
						else if(strEventTagName.compareToIgnoreCase("addfunction") == 0)
						{
							bInAddFunction = false;
							
							tmpSystemTree.getAddFunctionList().add(tmpAddFunction);
						}
						else if(bInCommSet == true)
						{
							if(strEventTagName.compareToIgnoreCase("startcomm") == 0)
							{
								bInStartComm = false;
								
								tmpCommSet.setStartComm(tmpStartComm);
							}
							else if(strEventTagName.compareToIgnoreCase("acknowledge") == 0)
							{
								tmpCommSet.setAcknowledge(tmpAcknowledge);
							}
							else if(strEventTagName.compareToIgnoreCase("commdown") == 0)
							{
								bInCommdown = false;
								
								tmpCommSet.setCommdown(tmpCommdown);
							}
							// requestnode StartComm
							else if(bInStartComm == true)
							{
								// Every closing tag inside startcomm that is not one of the named
								// ones appends tmpReqNodeAB. Each request-node element therefore
								// adds exactly one entry.
								tmpStartComm.getRequestNodeList().add(tmpReqNodeAB);
							}
							// requestnode Commdown
							else if(bInCommdown == true)
							{
								tmpCommdown.getRequestNodeList().add(tmpReqNodeAB);
							}
						}
						else if(bInDtc == true)
						{
							if(strEventTagName.compareToIgnoreCase("requestcodetree") == 0)
							{
								bInRequestCodeTree = false;
								
								tmpDtc.setRequestCodeTree(tmpRequestCodeTree);
							}
							else if(strEventTagName.compareToIgnoreCase("dtcitemtree") == 0)
							{
								bInDtcItemTree = false;
								
								// Each dtcitemtree is appended when it closes, so
								// getDtcItemTreeList keeps document order. getFindDtcCommCode
								// relies on that order when it returns the first matching header.
								tmpDtc.getDtcItemTreeList().add(tmpDtcItemTree);
							}
							// requestnode DTC
							else if(bInRequestCodeTree == true)
							{
								tmpRequestCodeTree.getRequestNodeList().add(tmpReqNodeAB);
							}
							// freezeindex
							else if(bInDtcItemTree == true)
							{
								// Appends the FreezeIndex created at the matching start tag. A
								// dtcitemtree with no children keeps an empty list.
								tmpDtcItemTree.getFreezeIndexList().add(tmpFreezeIndex);
							}
						}
						else if(bInCurrentData == true)
						{
							// currentdatanode
							if(strEventTagName.compareToIgnoreCase("currentdatanode") == 0)
							{
								bInCurrentDataNode = false;
								
								tmpCurrentData.getCurrentDataNodeList().add(tmpCurrentDataNode);
							}
							// convrule CurrentData
							else if(bInCurrentDataNode == true)
							{
								// Each closing tag inside an open currentdatanode appends the
								// current rule. loadCDData later reads only the first rule of each
								// node.
								tmpCurrentDataNode.getConvRuleList().add(tmpConvRule);
							}
						}
						else if(bInAddFunction == true)
						{
							// step
							if(strEventTagName.compareToIgnoreCase("step") == 0)
							{
								bInStep = false;
								
								tmpAddFunction.getStepList().add(tmpStep);
							}
							else if(bInStep == true)
							{
								if(strEventTagName.compareToIgnoreCase("imagenode") == 0)
								{
									tmpStep.setImageNode(tmpImageNode);
								}
								else if(strEventTagName.compareToIgnoreCase("keystring") == 0)
								{
									tmpStep.setKeyString(tmpKeyString);
								}
								else if(strEventTagName.compareToIgnoreCase("message") == 0)
								{
									bInMessage = false;
									
									tmpStep.setMessage(tmpMessage);
								}
								else if(bInMessage == true)
								{
									// datainput
									if(strEventTagName.compareToIgnoreCase("datainput") == 0)
									{
										tmpMessage.setDataInput(tmpDataInput);
									}
									// loop
									else if(strEventTagName.compareToIgnoreCase("loop") == 0)
									{
										tmpMessage.setLoop(tmpLoop);
									}
									else if(strEventTagName.compareToIgnoreCase("request") == 0)
									{
										bInRequest = false;
										
										tmpMessage.getRequestList().add(tmpRequest);
									}
									// afterdelay
									else if(strEventTagName.compareToIgnoreCase("afterdelay") == 0)
									{
										tmpMessage.setAfterDelay(tmpAfterDelay);
									}
									else if(bInRequest == true)
									{
										if(strEventTagName.compareToIgnoreCase("response") == 0)
										{
											bInResponse = false;
											
											tmpRequest.getResponseList().add(tmpResponse);
										}
										else if(bInResponse == true)
										{
											// convrule AddFunction
											if(strEventTagName.compareToIgnoreCase("convrule") == 0)
											{
												// A response keeps a single ConvRule: a second
												// convrule in the same response replaces the first.
												// comcode entries, by contrast, accumulate in a
												// list.
												tmpResponse.setConvRule(tmpConvRule);
											}
											// comcode
											else if(strEventTagName.compareToIgnoreCase("comcode") == 0)
											{
												tmpResponse.getComCodeList().add(tmpComcode);
											}
										}
									}
								}
							}
						}
						break;
				}
				// next() is used here rather than nextTag(), so text and other events also pass
				// through the loop. They match neither case and are simply stepped over.
				nEventType = xmlParser.next();				
			}
		}
		catch (XmlPullParserException e) 
		{
			// All three catch blocks log the error and return false. Any systems appended before
			// the error stay in fcsTree.
			LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch Error / XmlPullParserException e = " +e.toString());
			return false;
		}
		catch (FileNotFoundException e)
		{
			LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch Error / FileNotFoundException e = " + e.toString());
			return false;
		}	
		catch (IOException e) 
		{
			LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch Error / IOException e = " +e.toString());
			return false;
		}				
		finally
		{
			// Runs on every exit path. It closes the stream and then removes the decrypted XML, so
			// the plain XML does not stay on disk after parsing.
			try 
			{
				if(fis != null)
					fis.close();

				isExist = FileFolderHelper.isExist((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
				
				if(isExist == true)
				{
					FileFolderHelper.deleteFile((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath(), GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
					LogHelper.getInstance().logDebug("devlog01",  "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is deleted... / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
				}
				else
				{
					LogHelper.getInstance().logError("devlog01",  "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not deleted !!! / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
				}
			} 
			catch (IOException e) 
			{
				LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + e.toString());
				// A close failure skips the deletion above, because both steps share this try.
				// Returning from finally then makes the whole method return false.
				return false;
			}	
		}
		
		return true;
	}	
	
	/**
	 * Sets the selection directly with no bounds check. The caller must pass -1 or a valid index
	 * into the parsed system list.
	 */
	public void setSystemTreeIndex(int systemTreeIndex_)
	{
		systemTreeIndex = systemTreeIndex_;
	}
	
	public int getSystemTreeIndex()
	{
		return systemTreeIndex;
	}
	
	/**
	 * SystemName 으로 SystemTree 인덱스를 찾아 저장
	 * @param systemName_
	 */
	public void setSystemTreeIndexFromSystemName(String systemName_)
	{
		int nSystemTreeCount = getSystemTreeCount();
		int nSystemTreeIndex = -1;
		for(int i = 0; i < nSystemTreeCount; i++)
		{
			SystemTree systemTree = fcsTree.getSystemTreeList().get(i);
			String systemName = systemTree.getSystem();
			if(systemName.equalsIgnoreCase(systemName_))
			{
				nSystemTreeIndex = i;
				break;
			}			
		}
		
		if(nSystemTreeIndex == -1)
			LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [setSystemTreeIndexFromSystemName] Not Match system Name in SystemTreeIndex !!!");
		
		systemTreeIndex = nSystemTreeIndex;
	}
	
	public int getSystemTreeCount()
	{
		// Returns 0 only if fcsTree is null; otherwise it is the number of systems parsed so far.
		if (fcsTree == null) return 0;
		else  return fcsTree.getSystemTreeList().size();
	}
	
	/**
	 * [Getter]
	 * 1. DB - Communication DataSet
	 * @return CommSet
	 */
	public CommSet getCommset()
	{
		if (fcsTree == null) return null;
				
		if(systemTreeIndex == -1)
		{
			LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [getCommset] systemTreeIndex is -1 !!!");
			return null;
		}
		
		return fcsTree.getSystemTreeList().get(systemTreeIndex).getCommSet();
	}
	
	/**
	 * [Getter]
	 * 2. DB - DTC Info DataSet
	 * @return Dtc
	 */
	public Dtc getDtc()
	{
		if (fcsTree == null) return null;
		
		if(systemTreeIndex == -1)
		{
			LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [getDtc] systemTreeIndex is -1 !!!");
			return null;
		}
		
		return fcsTree.getSystemTreeList().get(systemTreeIndex).getDtc();
	}
	
	/**
	 * [Getter]
	 * 3. DB - Live Data Info DataSet
	 * @return CurrentData
	 */
	public CurrentData getCurrentData()
	{
		if (fcsTree == null) return null;
		
		if(systemTreeIndex == -1)
		{
			LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [getCurrentData] systemTreeIndex is -1 !!!");
			return null;
		}
		
		return fcsTree.getSystemTreeList().get(systemTreeIndex).getCurrentData();
	}
	
	/**
	 *  [Getter]
	 *  4. AddFunction Info DataSet
	 */
	public ArrayList<AddFunction> getAddFunctionList()
	{
		if (fcsTree == null) return null;
		
		if(systemTreeIndex == -1)
		{
			LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [getAddFunctionList] systemTreeIndex is -1 !!!");
			return null;
		}
		
		return fcsTree.getSystemTreeList().get(systemTreeIndex).getAddFunctionList();
	}
	
	/**
	 * 5. Get Gear Mode
	 */
	public String getGearMode()
	{
		// Returns "AT" only if fcsTree is null. Otherwise the default becomes "MT" and is switched
		// back to "AT" only when some system's name equals "AT", ignoring case.
		LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [getGearMode] getGearMode start ~~~");	
		String strGmodde = "AT";
		
		if (fcsTree == null)
		{
			LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [getGearMode] getGearMode ERORR !!!");
			return strGmodde;
		}
		
		ArrayList<SystemTree> systemTreeList = fcsTree.getSystemTreeList();
		// Examples: systems [ENG, at] give "AT", systems [ENG, ABS] give "MT", and an empty list
		// gives "MT".
		strGmodde = "MT";
		
		for(int i=0; i<systemTreeList.size(); i++)
		{
			SystemTree systemTree = systemTreeList.get(i);
			
			String strAT = systemTree.getSystem();
			if(strAT.equalsIgnoreCase("AT"))
			{
				strGmodde = "AT";
				break;
			}
		}
		
		return strGmodde;
	}
	
	
	/**
	 * Ignores systemTreeIndex and searches every parsed system by ECU id, ignoring case. It
	 * returns the first match's system name, or "" when the id is null, empty or not found.
	 */
	public String getFindSystem(String strRequestEcuID)
	{
		LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [getFindSystem] getFindSystem start ~~~ " + strRequestEcuID);
		
		String strRetSystem = "";

		if (strRequestEcuID == null || strRequestEcuID.length() == 0) return strRetSystem;
		
		ArrayList<SystemTree> systemTreeList = fcsTree.getSystemTreeList();
		
		for(int i = 0; i < systemTreeList.size(); i++)
		{
			SystemTree systemTree = systemTreeList.get(i);
			
			LogHelper.getInstance().logError("devlog01","# [DiagnosisDBParsing] [getFindSystem] tree id : " + systemTree.getEcuId());
			
			if(systemTree.getEcuId().equalsIgnoreCase(strRequestEcuID))
			{
				strRetSystem = systemTree.getSystem();
				break;
			}	
		}
		
		return strRetSystem;
	}
	
	
	/**
	 * Same ECU-id search as getFindSystem, but returns the first matching system's Dtc, or null
	 * when the id is null, empty or not found.
	 */
	public Dtc getFindDtc(String strRequestEcuID)
	{
		LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [getFindDtc] getDtc start ~~~");
		// Find DTC
		
		Dtc dtc = null;

		if (strRequestEcuID == null || strRequestEcuID.length() == 0) return dtc;
		
		ArrayList<SystemTree> systemTreeList = fcsTree.getSystemTreeList();
		
		for(int i = 0; i < systemTreeList.size(); i++)
		{
			SystemTree systemTree = systemTreeList.get(i);
			
			if(systemTree.getEcuId().equalsIgnoreCase(strRequestEcuID))
			{
				dtc = systemTree.getDtc();
				break;
			}	
		}
		
		return dtc;
	}
	
	public String getFindProtocolID(String strRequestEcuID)
	{
		LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [getFindProtocolID] getFindProtocolID start ~~~");
		// Find ProtocolID
		
		String strProtocolID = "";

		if (strRequestEcuID == null || strRequestEcuID.length() == 0) return strProtocolID;
		
		ArrayList<SystemTree> systemTreeList = fcsTree.getSystemTreeList();

		for(int i = 0; i < systemTreeList.size(); i++)
		{
			SystemTree systemTree = systemTreeList.get(i);
			
			if(systemTree.getEcuId().equalsIgnoreCase(strRequestEcuID))
			{
				// Reads the protocolid attribute through the matching system's CommSet, so that
				// system must have had a commset element.
				strProtocolID = systemTree.getCommSet().getProtocolid();
				break;
			}	
		}
		
		return strProtocolID;
	}
	
	public String getFindCDFunctionType(String strRequestEcuID)
	{
		LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [getFindCDFunctionType] getFindCDFunctionType start ~~~");
		// Find CD FunctionType
	
		String strCDFunctionType = "";
	
		if (strRequestEcuID == null || strRequestEcuID.length() == 0) return strCDFunctionType;
		
		ArrayList<SystemTree> systemTreeList = fcsTree.getSystemTreeList();
		
		for(int i = 0; i < systemTreeList.size(); i++)
		{
			SystemTree systemTree = systemTreeList.get(i);
			
			if(systemTree.getEcuId().equalsIgnoreCase(strRequestEcuID))
			{
				// Reads functiontype from the matching system's current data. The result can be
				// null if the attribute was absent in the XML.
				strCDFunctionType = systemTree.getCurrentData().getFunctiontype();
				break;
			}	
		}
		
		return strCDFunctionType;
	}
	
	/**
	 * Needs both an ECU id and a header. It returns "" when either is null or empty, or when no
	 * item matches.
	 */
	public String getFindDtcCommCode(String strRequestEcuID, String strHeader)
	{
		LogHelper.getInstance().logError("devlog01", "# [DiagnosisDBParsing] [getFindDtcCommCode] getFindDtcCommCode start ~~~");

		// Find CommCode
		String strCommCode = "";

		if (strRequestEcuID == null || strRequestEcuID.length() == 0 || 
			strHeader == null || strHeader.length() == 0) return strCommCode;
		
		ArrayList<SystemTree> systemTreeList = fcsTree.getSystemTreeList();
		
		for(int i = 0; i < systemTreeList.size(); i++)
		{
			SystemTree systemTree = systemTreeList.get(i);
			
			if(systemTree.getEcuId().equalsIgnoreCase(strRequestEcuID))
			{
				ArrayList<DtcItemTree> dtcItemTreeList = systemTree.getDtc().getDtcItemTreeList();
				
				for(int j = 0; j < dtcItemTreeList.size(); j++)
				{
					DtcItemTree dtcItemTree = dtcItemTreeList.get(j);
					
					// Returns the commcode of the first item whose header matches, ignoring case.
					// If a matching system has no such item, the search goes on to later systems
					// with the same ECU id.
					if(dtcItemTree.getHeader().equalsIgnoreCase(strHeader))
					{
						return dtcItemTree.getCommcode();
					}
				}
			}	
		}
		
		return strCommCode;
	}		
	
	/**
	 * Decides whether the selected system supports freeze frames, marks the kind of support in the
	 * static StdAfx flags, and then builds the freeze frame with loadFF. It returns false when no
	 * system is selected, no candidate add function is found, or loadFF collects no codes.
	 */
	public boolean loadFFData()
	{
		freezeFrame = new FreezeFrame();
		
		int nIndex = 1030;
		freezeFrame.setFFCodeIndex(0);

		searchLoop:
		for(nIndex = 1030; nIndex <= 1360; nIndex += 10)
		{
			// Stepping by 10 from 1030 to 1360 and skipping these values leaves 16 candidates:
			// 1030, 1040, 1050, 1100, 1120, 1130, 1160, 1240, 1280, 1290, 1300, 1310, 1330, 1340,
			// 1350 and 1360. They are tried in ascending order, so the lowest candidate present
			// among the add functions wins.
			if(nIndex == 1060)		continue;
			if(nIndex == 1070)		continue;
			if(nIndex == 1080)		continue;
			if(nIndex == 1090)		continue;
			if(nIndex == 1110)		continue;   
			if(nIndex == 1140)		continue;   
			if(nIndex == 1150)		continue;   
			if(nIndex == 1170)		continue;   
			if(nIndex == 1180)		continue;   
			if(nIndex == 1190)		continue;   
			if(nIndex == 1200)		continue;   
			if(nIndex == 1220)		continue;   
			if(nIndex == 1230)		continue;   
			if(nIndex == 1260)		continue;   
			if(nIndex == 1270)		continue;   
			if(nIndex == 1210)		continue;   
			if(nIndex == 1320)		continue;   
			if(nIndex == 1250)		continue;   
			
			// The check sits inside the loop, so with no selection it fires on the first
			// candidate. freezeFrame has already been replaced with a new, empty object at that
			// point.
			if(systemTreeIndex == -1)
			{
				LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [loadFFData] systemTreeIndex is -1 !!!");
				return false;
			}
			
			ArrayList<AddFunction> addFunctionList = fcsTree.getSystemTreeList().get(systemTreeIndex).getAddFunctionList();
			for(int i = 0; i < addFunctionList.size(); i++)
			{
				// aToi turns the string fuctionindex attribute into an int for comparison with the
				// candidate.
				if(StructureConvertHelper.aToi(addFunctionList.get(i).getFuctionindex()) == nIndex)
				{
					// PerDTC 인 경우 Frame Data
					if( (nIndex == 1120) ||
						(nIndex == 1130) ||
						(nIndex == 1310) ||
						(nIndex == 1330) ||
						(nIndex == 1340) ||
						(nIndex == 1360) )
					{
						StdAfx.gbIsSupportFFperDtc = true;
					}
					else
					{
						StdAfx.gbIsSupportFF = true;
					}

					freezeFrame.setFFFunctionIndex(nIndex);
					
					// The labelled break leaves both loops as soon as the first matching candidate
					// has been recorded.
					break searchLoop;
				}
			}
		}
		
		// PerDTC 시 Index 미지정이면 Add Function만으로 판단
		if((StdAfx.gbIsSupportFF == false) && (StdAfx.gbIsSupportFFperDtc == false))
		{
			ArrayList<AddFunction> addFunctionList2 = fcsTree.getSystemTreeList().get(systemTreeIndex).getAddFunctionList();
			for(int i = 0; i < addFunctionList2.size(); i++)
			{
				int nAddFunctionIndex = StructureConvertHelper.aToi(addFunctionList2.get(i).getFuctionindex());

				// Add functions are walked in list order, and the first one with any listed index
				// sets per-DTC support. The check below then makes that index the function index.
				// Add functions with other indices are passed over.
				if( 
					(nAddFunctionIndex == 8001) ||
					(nAddFunctionIndex == 8002) ||
					(nAddFunctionIndex == 8003) ||
					(nAddFunctionIndex == 8004) ||
					(nAddFunctionIndex == 8005) ||
					(nAddFunctionIndex == 8006) ||
					
					(nAddFunctionIndex == 6000) ||			
					(nAddFunctionIndex == 6001) ||			
					(nAddFunctionIndex == 6002) ||			
					(nAddFunctionIndex == 6004) ||			
					(nAddFunctionIndex == 6008) ||			
					
					(nAddFunctionIndex == 6011) ||
					(nAddFunctionIndex == 6012) ||
					
					(nAddFunctionIndex == 6021) ||			
					(nAddFunctionIndex == 6023) ||			
					(nAddFunctionIndex == 6025) ||			
					(nAddFunctionIndex == 6029) ||			
					(nAddFunctionIndex == 6031) ||			
					(nAddFunctionIndex == 6034)
				)
				{
					StdAfx.gbIsSupportFFperDtc = true;
				}

				if((StdAfx.gbIsSupportFFperDtc == true) || (StdAfx.gbIsSupportFF == true))
				{
					freezeFrame.setFFFunctionIndex(nAddFunctionIndex);
					break;
				}
			}
		}

		if ((StdAfx.gbIsSupportFF == true || StdAfx.gbIsSupportFFperDtc == true))
		{
			int nFFFunctionIndex = freezeFrame.getFFFunctionIndex();
			
			// A function index of 0 ends the method with false. Otherwise the freeze frame is
			// attached to the selected system before its codes are loaded, so it is attached even
			// if loadFF then finds nothing.
			if(nFFFunctionIndex != 0)
			{
				fcsTree.getSystemTreeList().get(systemTreeIndex).setFreezeFrame(freezeFrame);	
				return loadFF(systemTreeIndex, nFFFunctionIndex, freezeFrame);
			}
			else
				return false;
		}
		else
		{
			return false;
		}		
	}
	
	// FreezeFrame Load
	private boolean loadFF(int systemIndex, int nFFFunctionIndex, FreezeFrame freezeFrame)
	{		
		// Fills freezeFrame's code list from every add function whose index matches, reading only
		// the first step's message. Example: two requests with 3 and 2 responses give 5 FFCodes,
		// in request order and then response order, and FFCodeCount becomes 5.
		ArrayList<AddFunction> addFunctionList = fcsTree.getSystemTreeList().get(systemIndex).getAddFunctionList();
		for(int i = 0; i < addFunctionList.size(); i++)
		{
			AddFunction addFunction = addFunctionList.get(i);
			if(StructureConvertHelper.aToi(addFunction.getFuctionindex()) == nFFFunctionIndex)
			{
				// An add function with no steps ends the whole method with false, even when codes
				// were already gathered from an earlier matching add function.
				if(addFunction.getStepList().size() == 0)
				{
					return false;
				}
				
				Step step = addFunction.getStepList().get(0);
				Message message = step.getMessage();
				ArrayList<Request> requestList = message.getRequestList();
				// A message with no requests moves on to the next add function rather than
				// failing.
				if(requestList.size() <= 0)
				{
					// Request Error
					continue;
				}
				
				for(int j = 0; j < requestList.size(); j++)
				{
					Request request = requestList.get(j);
					
					ArrayList<Response> responseList = request.getResponseList();
					
					for(int k = 0; k < responseList.size(); k++)
					{
						Response response = responseList.get(k);

						FFCode ff = new FFCode();
						// Request value, response value and mask are copied as strings. Start
						// position and data size go through aToi into ints.
						ff.setRequestValue(request.getRequestvalue());

						ff.setResponseValue(response.getResponsevalue());

						ff.setStartPosition(StructureConvertHelper.aToi(response.getStartposition()));

						ff.setDataSize(StructureConvertHelper.aToi(response.getDatasize()));

						ff.setMaskingValue(response.getMaskingvalue());

						freezeFrame.getFFCodeList().add(ff);
					}

					// The count is refreshed after each request, so gbIsSupportDTC reflects the
					// codes gathered so far. Its final value comes from the last request
					// processed.
					freezeFrame.setFFCodeCount(freezeFrame.getFFCodeList().size());
					
					if(freezeFrame.getFFCodeCount() <= 0)
						StdAfx.gbIsSupportDTC = false;		
					else
						StdAfx.gbIsSupportDTC = true;
				}
			}
		}
		
		// The result depends only on the final count, so codes gathered from any matching add
		// function make it true.
		if(freezeFrame.getFFCodeCount() > 0)
			return true;
		else
			return false;
	}
	
	public FreezeFrame getFreezeFrame()
	{
		if (fcsTree == null) return null;
		
		if(systemTreeIndex == -1)
		{
			LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [getFreezeFrame] systemTreeIndex is -1 !!!");
			return null;
		}
		
		// Returns whatever loadFFData last attached to the selected system.
		return fcsTree.getSystemTreeList().get(systemTreeIndex).getFreezeFrame();
	}
	
	// 실시간 데이터 데이터 목록 읽어 오기
	public boolean loadCDData()
	{
		if(fcsTree == null)
			return false;
		
		// Both public VOs are replaced before any check. An early false therefore leaves them new
		// and only partly filled.
		cdGeneralOne = new CDGeneralVO();
		cdFFGeneralOne = new CDGeneralVO();
		CDItemVO cdItemVo = new CDItemVO();
				
		if(systemTreeIndex == -1)
		{
			LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [loadCDData] systemTreeIndex is -1 !!!");
			return false;
		}
		
		CurrentData currentData = fcsTree.getSystemTreeList().get(systemTreeIndex).getCurrentData();
		if(currentData == null)
			return false;

		// The id, name, type and request time are each required: a null one returns false. Each is
		// copied into both VOs. A missing display type is stored as aToi("0") instead of failing.
		String temp = currentData.getFunctionid();
		if(temp == null) 
			return false;		
		cdGeneralOne.strCDFunctionId = temp;
		
		temp = currentData.getFunctionid();
		if(temp == null) 
			return false;
		cdFFGeneralOne.strCDFunctionId = temp;
		
		temp = currentData.getFunctionname();
		if(temp == null) 
			return false;
		cdGeneralOne.strCDFunctionName = temp;
		
		temp = currentData.getFunctionname();
		if(temp == null) 
			return false;
		cdFFGeneralOne.strCDFunctionName = temp;
		
		temp = currentData.getFunctiontype();
		if(temp == null) 
			return false;
		cdGeneralOne.nCDFunctionType = StructureConvertHelper.aToi(temp);
		
		temp = currentData.getFunctiontype();
		if(temp == null) 
			return false;
		cdFFGeneralOne.nCDFunctionType = StructureConvertHelper.aToi(temp);
		
		temp = currentData.getDisplaytype();
		if(temp == null) 
			cdGeneralOne.nCDDisplayType = StructureConvertHelper.aToi("0");
		else
			cdGeneralOne.nCDDisplayType = StructureConvertHelper.aToi(temp);
		
		temp = currentData.getDisplaytype();
		if(temp == null) 
			cdFFGeneralOne.nCDDisplayType = StructureConvertHelper.aToi("0");
		else
			cdFFGeneralOne.nCDDisplayType = StructureConvertHelper.aToi(temp);
		
		temp = currentData.getRequesttime();
		if(temp == null) 
			return false;
		cdGeneralOne.nCDRequestTime = StructureConvertHelper.aToi(temp);
		
		temp = currentData.getRequesttime();
		if(temp == null) 
			return false;
		cdFFGeneralOne.nCDRequestTime = StructureConvertHelper.aToi(temp);

        // There are two independent counters, so freeze items are numbered 0, 1, 2… and non-freeze
        // items are numbered 0, 1, 2… separately, in node order.
        int nHeader = 0;		// Freeze Frame : Input Order Number
		int nNHeader = 0;		// Non-Freeze Frame

        ArrayList<CurrentDataNode> currnetDataNodeList = currentData.getCurrentDataNodeList();
        for(int i = 0; i < currnetDataNodeList.size(); i++)
        {
        	CurrentDataNode currentDataNode = currnetDataNodeList.get(i);

			String tempStr;
			String tempCode;
			// Whitespace is stripped before the prefix test, so a freeze attribute of "0 1" counts
			// as "01". A node without a freeze attribute would make this call throw.
			tempCode = currentDataNode.getFreeze().replaceAll("\\s","");
			

			// These prefixes get a fresh item that is never stored. Such nodes are dropped and
			// neither counter advances.
			if(StructureConvertHelper.left(tempCode, 2).equals("02") || StructureConvertHelper.left(tempCode, 2).equals("04") || StructureConvertHelper.left(tempCode, 2).equals("05") || StructureConvertHelper.left(tempCode, 2).equals("06") ||StructureConvertHelper.left(tempCode, 2).equals("07") )	
			{
				cdItemVo = new CDItemVO();
			}				
			else if(StructureConvertHelper.left(tempCode, 2).equals("01"))			
			{
				cdItemVo = new CDItemVO();
				// Post-increment: the first freeze item gets 0 and the counter moves to 1.
				cdItemVo.nHeader = nHeader++;		
				
				tempStr = currentDataNode.getHeader().replaceAll("\\s","");
				// linkup_ACT splits the whitespace-free header on commas, so "A1, B2" becomes
				// ["A1", "B2"]. The uppercase copy is what goes into strFFHeader.
				cdItemVo.linkup_ACT = tempStr.split(",");
				
				tempStr = tempStr.toUpperCase().trim();
				cdItemVo.strFFHeader = tempStr;
			
				//Index number 
				tempStr = currentDataNode.getIndex().replaceAll("\\s","");
				cdItemVo.strIndex = tempStr;
			
				//Request Code
				tempStr = currentDataNode.getRequestcode().replaceAll("\\s","");
				cdItemVo.strRequestCode = tempStr;
				cdItemVo.strRequestCodeOriginal = tempStr;
				cdItemVo.nRequestCodeLength = tempStr.length();
				
				//Response Code
				tempStr = currentDataNode.getResponse().replaceAll("\\s","");
				cdItemVo.strResponse = tempStr;
			
				//Start Position
				tempStr = currentDataNode.getStartpos().replaceAll("\\s","");
				cdItemVo.nStartPos = StructureConvertHelper.aToi(tempStr);
			
				//RealPos 
				tempStr = currentDataNode.getRealpos().replaceAll("\\s","");
				cdItemVo.nRealPos = StructureConvertHelper.aToi(tempStr);
			
				//Data Size
				tempStr = currentDataNode.getDatasize().replaceAll("\\s", "");
				cdItemVo.nDataSize = StructureConvertHelper.aToi(tempStr);
			
				//Data Type
				tempStr = currentDataNode.getDatatype().replaceAll("\\s", "");
				cdItemVo.nDataType = StructureConvertHelper.aToi(tempStr);

				//Unit
				tempStr = currentDataNode.getUnit().replaceAll("\\s", "");
				cdItemVo.nUnit = StructureConvertHelper.aToi(tempStr);
		
				//Float Range
				tempStr = currentDataNode.getFloatrange().replaceAll("\\s", "");
				cdItemVo.nFloatRange = StructureConvertHelper.aToi(tempStr);
		

				//Freeze
				tempStr = currentDataNode.getFreeze().replaceAll("\\s","");
				cdItemVo.strFreeze = tempStr;
				//ConvRule
				ConvRule convRule = currentDataNode.getConvRuleList().get(0);
				if(convRule == null)							
					return false;
				cdItemVo.stcConvRule = new ConvRule();
				cdItemVo.stcConvRule.setConvtype(convRule.getConvtype());	
                // A blank coefficient, even one made only of spaces, becomes "0". A non-blank one
                // is kept with its original spacing.
                cdItemVo.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA());
                cdItemVo.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB());
                cdItemVo.stcConvRule.setC(convRule.getC().trim().equalsIgnoreCase("") ? "0" : convRule.getC());
                cdItemVo.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
                cdItemVo.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
                cdItemVo.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());
				
                //Array 입력
				cdFFGeneralOne.addCDItem(cdItemVo);
			}
			else
			{		
				// Any prefix other than "01" and 02 or 04 to 07 reaches this branch, so those
				// nodes end up as non-freeze items.
				int nVariCode = tempCode.length();
				if((nVariCode >= 1)&&(StructureConvertHelper.left(tempCode, 2).equals("02") || StructureConvertHelper.left(tempCode, 2).equals("04") || StructureConvertHelper.left(tempCode, 2).equals("05") || StructureConvertHelper.left(tempCode, 2).equals("06")|| StructureConvertHelper.left(tempCode, 2).equals("07")))
				{
					cdItemVo = new CDItemVO();
				}
				else 
	    		{
	    			// nHeader and nSortindex take the same counter value before it is incremented,
	    			// so the third non-freeze item has both set to 2.
	    			cdItemVo = new CDItemVO();	    			
	    			cdItemVo.nHeader = nNHeader;
	    			cdItemVo.nSortindex = nNHeader++;
	    			cdItemVo.strDtc = "ZZZZZ"; // Non Freeze 값
	    			
	    			//Index number 
	    			tempStr = currentDataNode.getIndex().replaceAll("\\s","");
	    			cdItemVo.strIndex = tempStr;
	    			
	    			//Request Code
	    			tempStr = currentDataNode.getRequestcode().replaceAll("\\s","");
	    			// The whitespace-free request code is kept as the original and later copied
	    			// into strRequestCode. The response code is kept both as strResponse and as
	    			// the original.
	    			cdItemVo.strRequestCodeOriginal = tempStr;
	    			
	    			//Response Code
	    			tempStr = currentDataNode.getResponse().replaceAll("\\s","");
	    			cdItemVo.strResponse = tempStr;
	    			cdItemVo.strResponseCodeOriginal = tempStr;
					
	    			//Start Position
	    			tempStr = currentDataNode.getStartpos().replaceAll("\\s","");
	    			cdItemVo.nStartPos = StructureConvertHelper.aToi(tempStr);
					cdItemVo.nStartPosOriginal = cdItemVo.nStartPos;
					
					//RealPos 
					tempStr = currentDataNode.getRealpos().replaceAll("\\s","");
					cdItemVo.nRealPos = StructureConvertHelper.aToi(tempStr);
					
					//Data Size
					tempStr = currentDataNode.getDatasize().replaceAll("\\s", "");
					cdItemVo.nDataSize = StructureConvertHelper.aToi(tempStr);
					
					//Data Type
					tempStr = currentDataNode.getDatatype().replaceAll("\\s", "");
					cdItemVo.nDataType = StructureConvertHelper.aToi(tempStr);
				
					//Unit
					tempStr = currentDataNode.getUnit().replaceAll("\\s", "");
					cdItemVo.nUnit = StructureConvertHelper.aToi(tempStr);
					
					//Float Range
					tempStr = currentDataNode.getFloatrange().replaceAll("\\s", "");
					cdItemVo.nFloatRange = StructureConvertHelper.aToi(tempStr);			
					
					//Freeze
					tempStr = currentDataNode.getFreeze().replaceAll("\\s","");
					cdItemVo.strFreeze = tempStr;
										
					//Header	    			
	    			tempStr = currentDataNode.getHeader().replaceAll("\\s","");
	    			tempStr = tempStr.toUpperCase().trim();
	    			cdItemVo.strHeader = tempStr;
	    			
	    			tempStr = currentDataNode.getHeader().replaceAll("\\s","");
	    			cdItemVo.linkup_ACT = tempStr.split(",");
					
	    			//string 형태의 request Code
					cdItemVo.strRequestCode = cdItemVo.strRequestCodeOriginal;
	    			cdItemVo.nRequestCodeLength = cdItemVo.strRequestCode.length(); 
	    			
	    			// Receive Code Offset
	    			cdItemVo.nMinRecvCodeByte = (cdItemVo.nStartPos) + (cdItemVo.nRealPos - 1) + (cdItemVo.nDataSize - 1);
	    			

	    			ConvRule   convRule = currentDataNode.getConvRuleList().get(0);
	    			cdItemVo.stcConvRule = new ConvRule();
	    			cdItemVo.stcConvRule.setConvtype(convRule.getConvtype());	
	                // In this branch A and B are trimmed. C to F keep their original spacing when
	                // they are not blank.
	                cdItemVo.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA().trim());
	                cdItemVo.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB().trim());
	    			if(convRule.getC().trim().equalsIgnoreCase(""))
	    			{
	    				// C 0
	                    cdItemVo.stcConvRule.setC("0");
	    			}
	    			else
	    			{
	    				// A C value starting with "0x", in either case, is stored unchanged. If
	    				// that setC call throws, loadCDData ends with false.
	    				if(StructureConvertHelper.left(convRule.getC().trim(), 2).toLowerCase().equals("0x"))
	    				{						
	    					// C 0x
	    					try
	    					{
	                            cdItemVo.stcConvRule.setC(convRule.getC());
	    					}
	    					catch(Exception e)
	    					{
	    						return false;
	    					}

	    				}
	    				else
	    				{
	                        cdItemVo.stcConvRule.setC(convRule.getC());
	    				}
	    			}

	                cdItemVo.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
	                cdItemVo.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
	                cdItemVo.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());
	    				
	                //Array 입력
					cdGeneralOne.addCDItem(cdItemVo);


					// nSysorderid is filled from nSortindex only while it is still 0, after the
					// item has been handed to addCDItem.
					if(cdItemVo.nSysorderid == 0)
						cdItemVo.nSysorderid = cdItemVo.nSortindex;
				}		    		
			}
        }        

		return true;
	}
	
	public ArrayList<CDItemVO> getFreezeFrameListArray()
	{
		// Returns the list built by the last loadFreezeFrameListArray call, or null if it has
		// never produced one.
		return cdFFItemOneList;
	}
	
	public void loadFreezeFrameListArray()
	{
		if (fcsTree == null) return;
				
		if(systemTreeIndex == -1)
		{
			LogHelper.getInstance().logDebug("devlog01", " [DiagnosisDBParsing] [loadFreezeFrameListArray] systemTreeIndex is -1 !!!");
			return;
		}
		
		// The selected system must have a currentdata element, because getCurrentData() is
		// dereferenced directly.
		ArrayList<CurrentDataNode> currnetDataNodeList = fcsTree.getSystemTreeList().get(systemTreeIndex).getCurrentData().getCurrentDataNodeList();
		
		// The lists are replaced only when there are nodes. With no nodes, the lists from an
		// earlier call, or null, stay in place.
		if(currnetDataNodeList.size() > 0)
		{			
			cdFFItemOneList = new ArrayList<CDItemVO>();
			cdItemOneList = new ArrayList<CDItemVO>();
		}
		
		int nHeader = 0;
	    int nNHeader = 0;
		
        for(int i = 0; i < currnetDataNodeList.size(); i++)
        {
        	CurrentDataNode currentDataNode = currnetDataNodeList.get(i);

			String tempStr;
			String tempCode;
            CDItemVO cdItemVo = null;
			
			tempCode = currentDataNode.getFreeze().replaceAll("\\s","");

			// Here the "01" test ignores case, unlike loadCDData, which uses equals.
			if(StructureConvertHelper.left(tempCode,2).equalsIgnoreCase("01"))
			{
				cdItemVo = new CDItemVO();
				
				cdItemVo.nHeader = nHeader++;
	    		
	    		tempStr = currentDataNode.getHeader().replaceAll("\\s","");
	    		cdItemVo.linkup_ACT = tempStr.split(",");
				
	    		tempStr = tempStr.toUpperCase().trim();
				// Here the freeze header is stored in strHeader, whereas loadCDData puts it in
				// strFFHeader.
				cdItemVo.strHeader = tempStr;
			
				//Index number 
				tempStr = currentDataNode.getIndex().replaceAll("\\s", "");
	    		cdItemVo.strIndex = tempStr;
			
				//Request Code
				tempStr = currentDataNode.getRequestcode().replaceAll("\\s", "");
				cdItemVo.strRequestCode = tempStr;
				cdItemVo.strRequestCodeOriginal = tempStr;
	    		cdItemVo.nRequestCodeLength = tempStr.length();

	    		//Response Code
	    		tempStr = currentDataNode.getResponse().replaceAll("\\s", "");
	    		cdItemVo.strResponse = tempStr;
			
				//Start Position	    		
	    		tempStr = currentDataNode.getStartpos().replaceAll("\\s", "");
	    		cdItemVo.nStartPos = StructureConvertHelper.aToi(tempStr);
			
				//RealPos
				tempStr = currentDataNode.getRealpos().replaceAll("\\s", "");
	    		cdItemVo.nRealPos = StructureConvertHelper.aToi(tempStr);
			
				//Data Size 
	    		tempStr = currentDataNode.getDatasize().replaceAll("\\s", "");
	    		cdItemVo.nDataSize = StructureConvertHelper.aToi(tempStr);
			
				//Data Type
	    		tempStr = currentDataNode.getDatatype().replaceAll("\\s", "");
	    		cdItemVo.nDataType = StructureConvertHelper.aToi(tempStr);
			
				//Unit 
	    		tempStr = currentDataNode.getUnit().replaceAll("\\s", "");
	    		cdItemVo.nUnit = StructureConvertHelper.aToi(tempStr);
			
			
				//Float Range
	    		tempStr = currentDataNode.getFloatrange().replaceAll("\\s", "");
	    		cdItemVo.nFloatRange = StructureConvertHelper.aToi(tempStr);
			
	    		//Freeze
	    		tempStr = currentDataNode.getFreeze().replaceAll("\\s", "");
	    		cdItemVo.strFreeze = tempStr;

				ConvRule convRule = currentDataNode.getConvRuleList().get(0);

				cdItemVo.stcConvRule = new ConvRule();

				cdItemVo.stcConvRule.setConvtype(convRule.getConvtype());	

                cdItemVo.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA());
                cdItemVo.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB());
                cdItemVo.stcConvRule.setC(convRule.getC().trim().equalsIgnoreCase("") ? "0" : convRule.getC());
                cdItemVo.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
                cdItemVo.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
                cdItemVo.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());

				cdFFItemOneList.add(cdItemVo);
			}
			else if(StructureConvertHelper.left(tempCode,2).equals("02") || StructureConvertHelper.left(tempCode,2).equals("04") || StructureConvertHelper.left(tempCode,2).equals("05") || StructureConvertHelper.left(tempCode,2).equals("06") ||StructureConvertHelper.left(tempCode,2).equals("07") )	
			{
				cdItemVo = new CDItemVO();
			}				
			else if((tempCode.length() < 1)||StructureConvertHelper.left(tempCode,2).equals("00"))
			{		
				LogHelper.getInstance().logDebug("devlog01", "3. stcCDItems");
				
				cdItemVo = new CDItemVO();   			
				cdItemVo.nHeader = nNHeader;
				cdItemVo.nSortindex = nNHeader++;
	    		cdItemVo.strDtc = "ZZZZZ"; // Non Freeze 값
	    		
	    		 	//Index number 
					tempStr = currentDataNode.getIndex().replaceAll("\\s","");
					cdItemVo.strIndex = tempStr;
	    			
	    			//Request Code
	    			tempStr = currentDataNode.getRequestcode().replaceAll("\\s","");
	    			cdItemVo.strRequestCodeOriginal = tempStr;
	    			
	    			//Response Code
	    			tempStr = currentDataNode.getResponse().replaceAll("\\s","");
	    			cdItemVo.strResponse = tempStr;
					cdItemVo.strResponseCodeOriginal = tempStr;
					
					//Start Position
	    			tempStr = currentDataNode.getStartpos().replaceAll("\\s","");
					cdItemVo.nStartPos = StructureConvertHelper.aToi(tempStr);
					cdItemVo.nStartPosOriginal = cdItemVo.nStartPos;
					
					//RealPos 
					tempStr = currentDataNode.getRealpos().replaceAll("\\s","");
					cdItemVo.nRealPos = StructureConvertHelper.aToi(tempStr);
					
					//Data Size
					tempStr = currentDataNode.getDatasize().replaceAll("\\s", "");
					cdItemVo.nDataSize = StructureConvertHelper.aToi(tempStr);
					
					//Data Type
					tempStr = currentDataNode.getDatatype().replaceAll("\\s", "");
					cdItemVo.nDataType = StructureConvertHelper.aToi(tempStr);
				
					//Unit
					tempStr = currentDataNode.getUnit().replaceAll("\\s", "");
					cdItemVo.nUnit = StructureConvertHelper.aToi(tempStr);
					
					//Float Range
					tempStr = currentDataNode.getFloatrange().replaceAll("\\s", "");
					cdItemVo.nFloatRange = StructureConvertHelper.aToi(tempStr);			
					
					//Freeze
					tempStr = currentDataNode.getFreeze().replaceAll("\\s","");
					cdItemVo.strFreeze = tempStr;
	    			
	    			//Header	    			
	    			tempStr = currentDataNode.getHeader().replaceAll("\\s","");
	    			tempStr = tempStr.toUpperCase().trim();
	    			cdItemVo.strHeader = tempStr;

	    			tempStr = currentDataNode.getHeader().replaceAll("\\s","");
	    			cdItemVo.linkup_ACT = tempStr.split(",");
					
	    			//string 형태의 request Code
					cdItemVo.strRequestCode = cdItemVo.strRequestCodeOriginal;
	    			cdItemVo.nRequestCodeLength = cdItemVo.strRequestCode.length(); 
	    			
	    			// Receive Code Offset
	    			cdItemVo.nMinRecvCodeByte = (cdItemVo.nStartPos) + (cdItemVo.nRealPos - 1) + (cdItemVo.nDataSize - 1);
	    			

	    			ConvRule   convRule = currentDataNode.getConvRuleList().get(0);
	    			cdItemVo.stcConvRule = new ConvRule();
	    			cdItemVo.stcConvRule.setConvtype(convRule.getConvtype());	
	                cdItemVo.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA());
	                cdItemVo.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB());
	    			if(convRule.getC().trim().equalsIgnoreCase(""))
	    			{
	    				// C 0		
	                    cdItemVo.stcConvRule.setC("0");
	    			}
	    			else
	    			{
	    				if(StructureConvertHelper.left(convRule.getC().trim(), 2).toLowerCase().equals("0x"))
						{
	    					// C 0x
	    					try
	    					{
	                            // Unlike loadCDData, a throw here is swallowed: C is left unset
	                            // and processing continues.
	                            cdItemVo.stcConvRule.setC(convRule.getC());
	    					}
	    					catch(Exception e)
	    					{
	    					}
	    				}
	    				else
	    				{
	                        cdItemVo.stcConvRule.setC(convRule.getC());
	    				}
	    			}

	                cdItemVo.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
	                cdItemVo.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
	                cdItemVo.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());

	                //Array 입력
	                cdItemOneList.add(cdItemVo);

					// The order id falls back to nSortindex only while it is still 0.
					if(cdItemVo.nSysorderid == 0)
						cdItemVo.nSysorderid = cdItemVo.nSortindex;

					// Each stored non-freeze item is logged through its toString().
					LogHelper.getInstance().logDebug("devlog01", ""+cdItemVo.toString());
			}
        }
    }	
}
