/*
 * Builds the freeze-frame item list for one selected DTC, links every listed item to a request
 * message in cdGeneral, then sends those requests and turns each reply into FFInfo records stored
 * on the DiagResult. One of the loadFFListItems variants fills the freeze-frame list shared
 * through the DiagnosisDBParsing singleton. Each variant reuses a message whose request code
 * already exists, or appends a new CDMsgVO and stores its position in the item's nRequestMsgIndex.
 * modifyFFReqMsgs rewrites request codes in place for a given function index. threadrun drives
 * updateCDLIstCtl, which calls makeRequestMsg and onReceiveMessage and reads and writes counters
 * held in StdAfx. A loader has to run before updateCDLIstCtl, because makeRequestMsg relies on the
 * nRequestMsgIndex values the loader set.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG_INFO;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunc1Node;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDGeneralVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDMsgVO;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.dcsapi.util.UtilGULV32ClassOLDHelper;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CDWorker {

    /**
     * CD items and their request messages. Replaced with the singleton's cdFFGeneralOne by the
     * constructor and by changeCDGeneral. Every loader appends messages to it, and modifyFFReqMsgs
     * edits it.
     */
    private CDGeneralVO cdGeneral = null;

    /**
     * Set to 1 when updateCDLIstCtl starts and to 0 before it returns from a stop or a failure.
     * The CONF_CD_TYPE2 send loop only keeps going while it is 1.
     */
    private int gnCDState;
    /**
     * The constructor sets this to true. While true, changeCDGeneral reloads, updateCDLIstCtl
     * stops after one good pass, and onReceiveMessage builds FFInfo records.
     */
    public boolean isFreezeFrameDisplay;

    /**
     * Read in onReceiveMessage to check whether function index 6008 needs its reply search done
     * again.
     */
    private FreezeFrame stcFreezeFrameData = null;

    /**
     * 1-based byte position where loadFFListItems1240 starts reading headers. Callers set it
     * before that call. It is also copied into the first item's nStartPos.
     */
    public int m_nFF1240StartPos = 0;

    /**
     * volatile so that setIsRun or stopThread called on another thread is seen by the loop in
     * updateCDLIstCtl. The flag is checked before each pass and after each write.
     */
    public volatile boolean isRun= true;

    /**
     * Requests for the current pass. Cleared and refilled by makeRequestMsg each time round the
     * loop in updateCDLIstCtl.
     */
    public ArrayList<PASSTHRU_MSG> CDRequestMsg =new ArrayList<PASSTHRU_MSG>();

    /**
     * Set in the first pass of onReceiveMessage. Every path there leaves it false.
     */
    private boolean m_bPending;

    private DiagResult diagResult;

    /**
     * Position in diagResult's DTC list that receives the FFInfo records. Stays -1 until threadrun
     * sets it.
     */
    private int nDtcListIndex = -1;

    private Context context;
    /**
     * Takes both the CD general set and the freeze-frame data from the DiagnosisDBParsing
     * singleton, just as changeCDGeneral does. The worker is therefore usable before any reload.
     */
    public CDWorker(DiagResult diagResult, Context context) {
        this.context= context;

        isFreezeFrameDisplay = true;

		this.isRun= true;

        this.diagResult = diagResult;

        cdGeneral = DiagnosisDBParsing.getInstance(context).cdFFGeneralOne;


        stcFreezeFrameData = DiagnosisDBParsing.getInstance(context).getFreezeFrame();
    }


    /**
     * Fetches cdGeneral and the freeze-frame data again, but only in freeze-frame mode.
     * makeRequestMsg calls it on every pass, so a general set swapped in the singleton is used on
     * the next send.
     */
    public void changeCDGeneral() {

        if(isFreezeFrameDisplay == true)
        {
            cdGeneral = DiagnosisDBParsing.getInstance(context).cdFFGeneralOne;
            stcFreezeFrameData = DiagnosisDBParsing.getInstance(context).getFreezeFrame();
        }
    }

    /**
     * Searches freezeIndexOfDtcItemTreeList in order for the first entry whose system equals
     * diagResult's system and whose DTC equals the DTC at nSelIndex, ignoring case in both.
     * Returns that entry's index string, or "" when nothing matches. nSelIndex has to be a valid
     * position in the DTC list, because it is read on every iteration.
     */
    public String getFFItemList4SelDTC(int nSelIndex) {

        String strRet = "";
        String strSystem = "";
        String strDTC = "";
        String strIndex = "";

        ArrayList<FFIndexInfo> freezeindexlist		= DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList;
        for(int i=0; i<freezeindexlist.size();i++) {
            FFIndexInfo ffinfo = freezeindexlist.get(i);
            strSystem = ffinfo.getSystem();
            strDTC = ffinfo.getDtcindex();
            strIndex = ffinfo.getIndex();

            if( diagResult.get_strSystem().equalsIgnoreCase(strSystem)&&
                    diagResult.get_arrDTCInfo().get(nSelIndex).get_strDTC().equalsIgnoreCase(strDTC))
            {
                strRet = strIndex;
                break;
            }
        }


        return strRet;
    }


    /**
     * Treats the selected DTC's index string as a sequence of bytes. Each nonzero byte is written
     * as two hex digits and compared with the pair mid() takes from each item's strFreeze at
     * offset 2. The first item that matches is listed and linked to a message. An empty index
     * string lists nothing.
     */
    public void loadFFListItems1120(int nSelIndex) {
        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();

        // The list is owned by the singleton and every loader clears it first, so only the result
        // of the last loader called is used by makeRequestMsg and onReceiveMessage.
        freezedatalist.clear();



        String strTemp;
        String strSelDTC= getFFItemList4SelDTC(nSelIndex);
        byte[] strSelDTCbuff = new byte[100];

        int uItemCount=0;
        if(strSelDTC.length() > 0)
        {
            // The return value is used as the count of bytes placed in strSelDTCbuff. The loop
            // below reads no more than that many.
            uItemCount= StructureConvertHelper.stringToNumWithCS(strSelDTC, strSelDTCbuff, 0);
        }
        // When there are no CD items, the method returns with the list already cleared. This also
        // protects getCDItem(0) on the next line.
        if( cdGeneral.getCDItemCount() < 1)
        {
            return;
        }

        int uDataSize = cdGeneral.getCDItem(0).nDataSize;
        for( int i=0; i<uItemCount; i++)
        {
            // A byte such as 0x0C becomes "0C" and a negative byte such as (byte)0xAB becomes
            // "AB", so the text always matches the two-digit hex form used in strFreeze.
            strTemp = String.format("%02X", strSelDTCbuff[i]);
            if(!strTemp.equals("00")) {

                int j = 0;
                for(j=0; j<cdGeneral.getCDItemCount(); j++) {

                    if(strTemp.equals(StructureConvertHelper.mid(cdGeneral.getCDItem(j).strFreeze, 2, 2) ))
                    {
                        break;
                    }
                }

                // After the search, j equals the item count when nothing matched. This test
                // therefore tells a found item from a miss.
                if( j >= 0 && j < cdGeneral.getCDItemCount())
                {
                    CDItemVO pCDItem = cdGeneral.getCDItem(j);
                    freezedatalist.add(pCDItem);


                    int k=0;
                    boolean bExist = false;
                    // Items with the same request code share one message, so makeRequestMsg sends
                    // that request once and all of those items read their values from the same
                    // reply.
                    for(k=0; k<cdGeneral.getCDMsgCount(); k++)
                    {
                        CDMsgVO pCDMsg = cdGeneral.getCDMsg(k);
                        if( pCDMsg.strRequestCode.equals(pCDItem.strRequestCode) )
                        {
                            pCDItem.nRequestMsgIndex = k;
                            bExist = true;
                            break;
                        }
                    }
                    if( bExist == false
                    )
                    {
                        CDMsgVO pCDMsg;
                        pCDMsg = new CDMsgVO();
                        pCDMsg.bIsFreezeMsg = true;
                        pCDMsg.nCDListIndex = j;
                        pCDMsg.nRequestSize = pCDItem.strRequestCode.length()/2;
                        pCDMsg.strRequestCode = pCDItem.strRequestCode;
                        pCDMsg.strResponsePattern = pCDItem.strResponse;
                        pCDMsg.bSent = false;
                        // The index is taken before addMsgs, so it equals the position where the
                        // new message lands.
                        pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                        cdGeneral.addMsgs(pCDMsg);
                    }
                }
            }
            else{
                int nItemDataSize = i < cdGeneral.getCDItemCount() ? cdGeneral.getCDItem(i).nDataSize : uDataSize;
            }
        }
    }

    /**
     * Walks strData, which is hex text with two characters per byte, and looks for two-byte
     * headers that match an item's strFFHeader. For a matching item it records where the item's
     * data starts and steps over the header and the data. Example: m_nFF1240StartPos 3 and i 0
     * read the header at characters 4 to 7. A match with nDataSize 2 sets i to 2, then nStartPos
     * to 5, then i to 4, so the next header is read at character 12.
     */
    public void loadFFListItems1240(String strData) {

        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();
        freezedatalist.clear();

        if( cdGeneral.getCDItemCount() < 1)
        {
            return;
        }
        cdGeneral.getCDItem(0).nStartPos = m_nFF1240StartPos;

        int i=0;
        // Continues only while a full four-character header fits. With start 3 and i 4, this needs
        // at least 16 characters.
        while( ( m_nFF1240StartPos+i-1 )*2+4<=strData.length() )
        {
            String strHeader =  StructureConvertHelper.mid(strData, ( m_nFF1240StartPos+i-1 )*2, 4);
            // Both header texts are parsed as hex numbers before comparing, so "0a1b" and "0A1B"
            // match.
            int nHeader = StructureConvertHelper.stringToInt(strHeader,16);

            boolean bExist = false;
            // This loop does not break on a match. Every item with the same header is listed, and
            // each one moves i forward.
            for( int j=0; j<cdGeneral.getCDItemCount(); ++j)
            {
                int nItemHeader = StructureConvertHelper.stringToInt(cdGeneral.getCDItem(j).strFFHeader,16);

                if( nHeader == nItemHeader)
                {
                    CDItemVO pCDItem = cdGeneral.getCDItem(j);
                    freezedatalist.add(pCDItem);

                    // An item whose header equals the previous item's header reads from the same
                    // start as that item. Only its own data size is added, with no new header
                    // skip.
                    if( j > 0 && cdGeneral.getCDItem(j).strFFHeader.equals(cdGeneral.getCDItem(j-1).strFFHeader) == true)
                    {
                        cdGeneral.getCDItem(j).nStartPos = cdGeneral.getCDItem(j-1).nStartPos;
                        i += cdGeneral.getCDItem(j).nDataSize;
                    }
                    else
                    {
                        // Steps over the two header bytes, so the item's data starts right after
                        // its header.
                        i += 2;
                        cdGeneral.getCDItem(j).nStartPos = m_nFF1240StartPos + i;
                        i += cdGeneral.getCDItem(j).nDataSize;
                    }

                    int k=0;
                    for(k=0; k<cdGeneral.getCDMsgCount(); k++)
                    {
                        CDMsgVO pCDMsg = cdGeneral.getCDMsg(k);
                        if( pCDMsg.strRequestCode.equals(pCDItem.strRequestCode) )
                        {
                            pCDItem.nRequestMsgIndex = k;
                            break;
                        }
                    }
                    // k reaching the message count means no message had this request code, so a
                    // new one is appended.
                    if( k>=cdGeneral.getCDMsgCount() )
                    {
                        CDMsgVO pCDMsg;
                        pCDMsg = new CDMsgVO();
                        pCDMsg.bIsFreezeMsg = true;
                        pCDMsg.nCDListIndex = j;
                        pCDMsg.nRequestSize = pCDItem.strRequestCode.length()/2;
                        pCDMsg.strRequestCode = pCDItem.strRequestCode;
                        pCDMsg.strResponsePattern = pCDItem.strResponse;
                        pCDMsg.bSent = false;
                        pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                        cdGeneral.addMsgs(pCDMsg);
                    }
                    bExist = true;
                }
            }

            // no header matched at this position: step one byte further
            if(bExist == false)
            {
                i++;
            }
        }
    }


    /**
     * Sends each request of the add-function step and reads support bitmaps from the replies to
     * decide which CD items to list. A response pattern containing "#" entries gives the byte
     * positions of the bitmaps and their bit order. A pattern without "#" switches to listing
     * every item. nlistindex starts at -1 and is set only to the list size right after an add. The
     * result compares it with 0.
     */
    public boolean loadFFListItems1280(AddFunc1Node pAddFunction,String strPIDList) {
        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();
        freezedatalist.clear();


        String strTemp;
        String strRans;
        String strRealPID;
        int j,l,nlen = 0,ncompareValue = 0,nlistindex = -1;
        byte cLoadByte;

        PASSTHRU_MSG Pmsg = new PASSTHRU_MSG();
        int nCnt=0;
        Pmsg.memset(0);

        PASSTHRU_MSG_INFO	protoItemInfo		=	 new PASSTHRU_MSG_INFO();

        protoItemInfo.protocolID		=	0;
        protoItemInfo.rxStatus			=	0;
        protoItemInfo.txFlags		=	0x00010000;
        protoItemInfo.timestamp		=	3000;

        protoItemInfo.timeout			=	3000;

        // Up to 15 "#" entries are kept for each request. nCnt resets to 0 after each request, so
        // each reply overwrites these arrays from the start.
        int  nResponse_LineNumber[]	=	new int[15];
        boolean	bResponse_MSB[]	=	new boolean[15];

        for(int n=0; n<15; n++) {
            nResponse_LineNumber[n]		= -1;
            bResponse_MSB[n] 			= false;
        }

        int nIndex=0;
        int ncheckNo=0;

        while((pAddFunction.step.getMessage().getRequestList().size() > nIndex))
        {
            String strPId		= pAddFunction.step.getMessage().getRequestList().get(nIndex).getRequestvalue();
            String strResponse	= pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getResponsevalue();
            // The loop ends at the first request with an empty value or a response shorter than
            // three characters. Later requests are not sent.
            if((strPId.equals("")) || (strResponse.length() < 3))
                break;

            // The placeholder is replaced only when a PID list was given and find reports it above
            // position 0.
            if( strPIDList.equals("")== false &&
                    StructureConvertHelper.find(strPId, "######") > 0 )
            {
                strPId = strPId.replaceAll("######", strPIDList);
            }

            String strPos		= "#";
            int nPosNo = StructureConvertHelper.find(strResponse,strPos,0);
            if(nPosNo >=0)
            {
                // The text before the first "#" becomes the response pattern passed to
                // writeReadSingleMsg. The "#" entries are parsed out of the full string first.
                strTemp=StructureConvertHelper.left(strResponse,nPosNo);

                // each "#" entry carries a line number and an optional "FF" (MSB first) marker
                nPosNo=-2;
                // nPosNo starts at -2, so the first search begins at 0 and each later search
                // begins two characters past the last hit. For a "#" at index 4, the line number
                // is read from characters 6 and 7 and the "FF" marker from characters 8 and 9.
                while((nPosNo=StructureConvertHelper.find(strResponse,strPos,nPosNo+2))!=-1)
                {
                    if(nCnt>14) break;
                    // The line number is parsed as decimal. Text that is not a number throws
                    // NumberFormatException and ends the method.
                    nResponse_LineNumber[nCnt]=Integer.parseInt(StructureConvertHelper.mid(strResponse,nPosNo+2,2));

                    if(StructureConvertHelper.mid(strResponse,nPosNo+4,2).equals("FF"))
                    {
                        bResponse_MSB[nCnt]=true;

                    }else
                        bResponse_MSB[nCnt]=false;
                    nCnt++;
                }

                strResponse=strTemp;
                // Each bitmap entry covers four reply bytes, which is 32 bits.
                nlen=4;

            }else{

                nCnt	 =	0;
                // ncheckNo is never set back to 0. Once one request has no "#", every later
                // successful reply takes the branch that lists all items.
                ncheckNo = 1;
            }


            // The same Pmsg is reused for every request. A request whose exchange fails adds
            // nothing, and the loop moves on to the next one.
            if(DiagnosisComm.getInstace().writeReadSingleMsg(strPId,protoItemInfo,strResponse,3000,true,Pmsg)== true)
            {
                strRans=StructureConvertHelper.numToString(Pmsg.data, 0, Pmsg.dataSize);
                if( nIndex== 0)
                {
                    // DTC text of the first response; it is not used further
                    int nItemCount = Integer.valueOf(pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getDatasize());
                    int daraSize = (Integer.valueOf(pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getStartposition())-1)*2;

                    String strTempstr = StructureConvertHelper.mid(strRans, daraSize ,nItemCount*2);

                    int	nRemovedLength = nItemCount*2;
                    String strRemovedCode ="";

                    // The first hex digit picks a letter and is reduced to match it. Example:
                    // "9123" gives 9, which is at least 8, so 9-8=1, giving "B1" followed by the
                    // last three characters, "B1123".
                    int	nRemoveHeaderValue = StructureConvertHelper.stringToInt(StructureConvertHelper.left (strTempstr, 1),16);

                    if(nRemoveHeaderValue >= 12)
                    {
                        nRemoveHeaderValue -= 12;
                        strRemovedCode = String.format("U%X%s", nRemoveHeaderValue, StructureConvertHelper.right(strTempstr , nRemovedLength - 1));
                    }
                    else if(nRemoveHeaderValue >= 8)
                    {
                        nRemoveHeaderValue -= 8;
                        strRemovedCode = String.format("B%X%s", nRemoveHeaderValue, StructureConvertHelper.right(strTempstr , nRemovedLength - 1));
                    }
                    else if(nRemoveHeaderValue >= 4)
                    {
                        nRemoveHeaderValue -= 4;
                        strRemovedCode = String.format("C%X%s", nRemoveHeaderValue, StructureConvertHelper.right(strTempstr ,nRemovedLength - 1));
                    }
                    else
                    {
                        strRemovedCode = String.format("P%X%s", nRemoveHeaderValue, StructureConvertHelper.right(strTempstr ,nRemovedLength - 1));
                    }

                }

                // List-all branch. Every CD item is listed, and its request code has the
                // placeholder replaced by strPIDList before being matched to a message, so it
                // matches what was actually sent.
                if(ncheckNo==1)
                {
                    for(j=0; j<cdGeneral.getCDItemCount(); j++) {

                        strRealPID = cdGeneral.getCDItem(j).strRequestCode;

                        if( StructureConvertHelper.find(strRealPID, "######") > 0 )
                        {
                            strRealPID = strRealPID.replaceAll("######", strPIDList);
                        }

                        freezedatalist.add(cdGeneral.getCDItem(j));
                        CDItemVO pCDItem = cdGeneral.getCDItem(j);


                        int k=0;
                        for(k=0; k<cdGeneral.getCDMsgCount(); k++)
                        {
                            CDMsgVO pCDMsg = cdGeneral.getCDMsg(k);
                            if( pCDMsg.strRequestCode.equals(strRealPID) )
                            {
                                pCDItem.nRequestMsgIndex = k;
                                break;
                            }
                        }

                        if( k>=cdGeneral.getCDMsgCount() )
                        {
                            CDMsgVO pCDMsg;
                            pCDMsg = new CDMsgVO();
                            pCDMsg.bIsFreezeMsg = true;
                            pCDMsg.nCDListIndex = j;
                            pCDMsg.nRequestSize = strRealPID.length()/2;
                            pCDMsg.strRequestCode = strRealPID;
                            pCDMsg.strResponsePattern = pCDItem.strResponse;
                            pCDMsg.bSent = false;
                            pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                            cdGeneral.addMsgs(pCDMsg);

                        }
                    }
                }else{

                    // Bitmap branch. For each "#" entry, it reads nlen bytes starting at that
                    // entry's 1-based line number in the reply.
                    for(int nMshCnt=0;(nCnt > nMshCnt);nMshCnt++){

                        for(int m=0; m<nlen; m++){

                            cLoadByte = Pmsg.data[nResponse_LineNumber[nMshCnt]-1+m];

                            for(l=0; l<8; l++)
                            {
                                int nBit = bResponse_MSB[nMshCnt] ? 7 - l : l;
                                // The cast makes the bit 7 mask -128. cLoadByte is sign-extended
                                // too, so the and-then-compare test still works for the top bit.
                                ncompareValue = (byte)(0x01 << nBit);

                                String.format(" [CDWorker] [loadFFListItems1280] i : %d, j : %d, l : %d, cLoadByte : %x, cCompareValue : %x  \n",
                                        Integer.valueOf(nIndex), Integer.valueOf(m), Integer.valueOf(l), Byte.valueOf(cLoadByte),
                                        Byte.valueOf((byte) ncompareValue));

                                if((cLoadByte & ncompareValue) == ncompareValue)
                                {
                                    // Both bit orders give the PID m*8+l+1+nMshCnt*32. The MSB
                                    // flag only decides which bit maps to the lowest PID. Example:
                                    // entry 1, byte 2, MSB, l=3 tests bit 4 and gives PID
                                    // 16+3+1+32=52.
                                    byte cPID = (byte)((bResponse_MSB[nMshCnt] ? m*8 + (7 - nBit) : m*8 + nBit) + 1 + nMshCnt*32);

                                    for(int k=0; k<cdGeneral.getCDItemCount(); k++)
                                    {
                                        String strCompareRqCode = cdGeneral.getCDItem(k).strRequestCode	;

                                        if( StructureConvertHelper.find(strCompareRqCode, "######") > 0 )
                                        {
                                            strCompareRqCode = strCompareRqCode.replaceAll("######", strPIDList);
                                        }

                                        // An item is listed only when its nRealPos equals the PID
                                        // and its request code, after substitution, equals the
                                        // request just sent, ignoring case.
                                        if(cPID == cdGeneral.getCDItem(k).nRealPos
                                                && strPId.equalsIgnoreCase(strCompareRqCode) )
                                        {
                                            CDItemVO pCDItem1 = cdGeneral.getCDItem(k);
                                            freezedatalist.add(pCDItem1);
                                            nlistindex = freezedatalist.size();

                                            String.format(" [CDWorker] [loadFFListItems1280] -- CD Item Supp_LID \ucd94\uac00 (listindex:%d, nDataIndex:%d \n",
                                                    Integer.valueOf(nlistindex), Integer.valueOf(k));

                                            int h;
                                            for(h=0; h<cdGeneral.getCDMsgCount(); h++)
                                            {
                                                CDMsgVO stcMsg = cdGeneral.getCDMsg(h);
                                                if( stcMsg.strRequestCode.equals(strCompareRqCode) )
                                                {
                                                    pCDItem1.nRequestMsgIndex = h;
                                                    break;
                                                }
                                            }

                                            if(h >=cdGeneral.getCDMsgCount() )
                                            {
                                                CDMsgVO stcMsg = new CDMsgVO();
                                                stcMsg.bIsFreezeMsg	  	=	true;
                                                stcMsg.nCDListIndex   	=	k;
                                                stcMsg.nRequestSize	  	=	strCompareRqCode.length()/2;
                                                stcMsg.strRequestCode	=	strCompareRqCode;
                                                stcMsg.strResponsePattern = pCDItem1.strResponse;
                                                stcMsg.bSent				= false;
                                                pCDItem1.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                                                cdGeneral.addMsgs(stcMsg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            nIndex++;
            // Resetting nCnt makes the next request parse its own "#" entries instead of adding to
            // the ones from this request.
            nCnt = 0;
        }

        return nlistindex != 0;
    }



    /**
     * Reads support bitmaps from a chain of requests. The first reply only checks whether any
     * support exists. Each later reply carries four bitmap bytes, and bit 7 of the last byte says
     * whether another range follows. Each set bit gives a PID, which is compared with the items'
     * strFFHeader parsed as hex. Returns false only when the first reply's data is "0000".
     */
    public boolean loadFFListItems1290(AddFunc1Node pAddFunction) {
        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();

        freezedatalist.clear();

        PASSTHRU_MSG				Pmsg;
        int 					nIndex = 0;
        String					strRans= "";

        Pmsg = new PASSTHRU_MSG();
        Pmsg.memset(0);

        PASSTHRU_MSG_INFO	protoItemInfo		=	 new PASSTHRU_MSG_INFO();
        protoItemInfo.protocolID			=	0;
        protoItemInfo.rxStatus				=	0;
        protoItemInfo.txFlags				=	0x00010000;
        protoItemInfo.timestamp				=	3000;
        protoItemInfo.timeout				=	3000;

        boolean			bGetResponse = false;
        CDMsgVO		stcMsg = null;

        // The loop stops when the requests run out or when a range reports that no further range
        // follows.
        while((pAddFunction.step.getMessage().getRequestList().size() > nIndex) && bGetResponse == false)
        {

            String strRequestcode	= String.format("%s", pAddFunction.step.getMessage().getRequestList().get(nIndex).getRequestvalue());
            String strResponsecode	= String.format("%s", pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getResponsevalue());

            int				n, i;

            if(DiagnosisComm.getInstace().writeReadSingleMsg(strRequestcode,protoItemInfo,strResponsecode,3000,true,Pmsg)== true) {

                strRans	= StructureConvertHelper.numToString(Pmsg.data, 0, Pmsg.dataSize);

                // The result is used as a 1-based position. The reply text is cut so that it
                // starts at the matched response pattern.
                int nCompareIndex = StructureConvertHelper.searchXPatternInString(strRans, strResponsecode, 1 );

                String strTempRans = StructureConvertHelper.right(strRans, strRans.length() - (nCompareIndex - 1)) ;
                String strResData = "";
                // Replies shorter than 14 hex characters leave strResData empty, so no data is
                // read from them.
                if(strTempRans.length() >=14) {


                    // Start position and data size come from the step's response entry as 1-based
                    // decimal byte counts and are doubled to get hex characters. Example: start 3
                    // and size 4 give 8 characters starting at character 4.
                    strResData = StructureConvertHelper.mid(strTempRans,
                            (StructureConvertHelper.stringToInt(pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getStartposition(), 10)-1)*2
                            ,
                            StructureConvertHelper.stringToInt(pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getDatasize(), 10)*2
                    );

                }



                if(nIndex==0)
                {
                    // A first reply whose data is "0000" means nothing is supported. The method
                    // returns false and the list stays empty.
                    if( strResData.equals("0000") )
                        return false;

                }else{

                    byte[]	bytes_1 = new byte[5];
                    StructureConvertHelper.stringToNumWithCS(strResData, bytes_1, 0);

                    for (n=0; n<4; n++)
                    {
                        // The mask starts at 0x80 and is halved on each step, so i=0 tests the top
                        // bit.
                        int m=0x01 << 7;
                        for (i=0; i<8; i++, m>>=1)
                        {

                            if ( (bytes_1[n] & m) != 0)
                            {
                                // last bit of the fourth byte only flags the next range
                                if(n==3 && i==7)continue;

                                // Bit i of byte n in request nIndex gives PID
                                // n*8+i+(nIndex-1)*32+1. Example: nIndex 2, n 1, i 2 gives
                                // 8+2+32+1=43, which matches an item with header "2B".
                                int	cPID = n*8+i+(nIndex-1)*32+1;

                                for(int k=0; k<cdGeneral.getCDItemCount(); k++)
                                {
                                    if(cPID== StructureConvertHelper.stringToInt(cdGeneral.getCDItem(k).strFFHeader	,16))
                                    {
                                        CDItemVO pCDItem = cdGeneral.getCDItem(k);
                                        freezedatalist.add(pCDItem);


                                        int l=0;
                                        for(l=0; l<cdGeneral.getCDMsgCount(); l++)
                                        {
                                            stcMsg = cdGeneral.getCDMsg(l);
                                            if( stcMsg.strRequestCode.equals(pCDItem.strRequestCode) )
                                            {
                                                pCDItem.nRequestMsgIndex = l;
                                                break;
                                            }
                                        }
                                        if( l>=cdGeneral.getCDMsgCount() )
                                        {
                                            stcMsg = new CDMsgVO();
                                            stcMsg.bIsFreezeMsg	  	=	true;
                                            stcMsg.nCDListIndex   	=	k;
                                            stcMsg.nRequestSize	  	=	pCDItem.strRequestCode.length()/2;
                                            stcMsg.strRequestCode	=	pCDItem.strRequestCode;
                                            stcMsg.strResponsePattern = pCDItem.strResponse;
                                            stcMsg.bSent			= false;
                                            pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                                            cdGeneral.addMsgs(stcMsg);

                                        }
                                    }

                                }
                            }else{

                                // A clear flag bit ends the while loop after this request. A set
                                // flag bit lets the next request run.
                                if(n==3 && i==7) bGetResponse = true;
                            }

                        }
                    }
                }
            }

            nIndex++;

        }
        // Returns true whenever the first reply did not report "0000", even if no request got an
        // answer.
        return true;
    }

    /**
     * Lists items from the selected DTC's comma-separated index string. Each token is a two-digit
     * code matched against the pair mid() takes from strFreeze at offset 2, or "00" or "-" for a
     * gap. A running 1-based position is assigned to each listed item as nRealPos. Example: tokens
     * "0C,00,0D", with 0C of size 2 and the item at index 1 of size 1, give 0C position 1, then
     * the gap moves the position to 4, and 0D gets position 4.
     */
    public void loadFFListItems1310(String aRespString, int nSelIndex) {
        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();
        freezedatalist.clear();
        // At most 30 tokens fit. A 31st token throws ArrayIndexOutOfBoundsException.
        String strNum[] = new String[30];
        String		strTemp,strSupportList;
        CDMsgVO		pCDMsg = null;
        int			nNum = 0;
        int			nRealPosition = 1;
        int			j,i ;

        strSupportList =  getFFItemList4SelDTC(nSelIndex);
        StringTokenizer str = new StringTokenizer(strSupportList,",");
        while (str.hasMoreElements()) {

            strNum[nNum] = str.nextToken();
            nNum++;
        }

        if( cdGeneral.getCDItemCount() < 1)
        {
            return;
        }

        int uDataSize = cdGeneral.getCDItem(0).nDataSize;
        boolean bExist = false;
        boolean bGoPass = false;

        for(i=0; i<nNum; i++)
        {
            bExist = false;
            bGoPass = false;
            if( StructureConvertHelper.findOneOf( strNum[i], "$" ) < 0 )
            {
                strTemp = String.format("%s",strNum[i] );
            }
            else
            {
                // "xx$..." entry: handle xx now and the remainder in the next pass
                strTemp = String.format("%s",StructureConvertHelper.left(strNum[i], StructureConvertHelper.findOneOf( strNum[i], "$" )) );
                // The first three characters ("xx$") are dropped and i-- below revisits the rest
                // of the token. Because the position is not advanced for the "xx" part, both codes
                // of an entry like "0C$0D" get the same nRealPos.
                strNum[i] = StructureConvertHelper.right(strNum[i], strNum[i].length() -3 );
                bGoPass = true;
            }
            strTemp = strTemp.toUpperCase();
            if( strTemp.equals("00")!= true
                    && strTemp.equals("-") != true )
            {
                for(j=0; j<cdGeneral.getCDItemCount(); j++) {
                    // Upper-cases strFreeze on the shared item itself, so the change stays for
                    // later calls and other loaders.
                    cdGeneral.getCDItem((j)).strFreeze = cdGeneral.getCDItem((j)).strFreeze.toUpperCase();
                    if( strTemp.equals(StructureConvertHelper.mid(cdGeneral.getCDItem((j)).strFreeze, 2, 2)) )
                    {
                        bExist = true;
                        break;
                    }
                }

                // An unknown code is skipped without advancing the running position.
                if(bExist == false)
                {
                    continue;
                }

                CDItemVO pCDItem = cdGeneral.getCDItem((j));
                freezedatalist.add(pCDItem);

                pCDItem.nRealPos = nRealPosition;
                if( bGoPass == false )
                {
                    nRealPosition += pCDItem.nDataSize;
                }

                int k;
                for( k=0; k<cdGeneral.getCDMsgCount(); k++)
                {
                    pCDMsg = cdGeneral.getCDMsg(k);
                    if( pCDMsg.strRequestCode.equals(pCDItem.strRequestCode) )
                    {
                        pCDItem.nRequestMsgIndex = k;
                        break;
                    }
                }
                if( k>=cdGeneral.getCDMsgCount() )
                {
                    pCDMsg = new CDMsgVO();
                    pCDMsg.bIsFreezeMsg	  = true;
                    pCDMsg.nCDListIndex   = j;
                    pCDMsg.nRequestSize	  = pCDItem.strRequestCode.length()/2;
                    pCDMsg.strRequestCode = pCDItem.strRequestCode;
                    pCDMsg.strResponsePattern = pCDItem.strResponse;
                    pCDMsg.bSent		  = false;
                    pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                    cdGeneral.addMsgs( pCDMsg );
                }
            }
            else if( bGoPass == false )
            {
                // A gap token advances the position by the size of the item whose index equals the
                // token's place in the list, not by any matched item.
                nRealPosition += cdGeneral.getCDItem(i).nDataSize;
                continue;
            }

            if( bGoPass == true )
            {
                // Parses the same slot again, which now holds only the part after "$".
                i--;
            }
        }
    }

    /**
     * First lists every item with an empty strFFHeader, so those items are shown whatever the DTC
     * is. It then lists the items whose strFFHeader equals a token of the selected DTC's
     * comma-separated index string, ignoring case. Each listed item is linked to a message as in
     * the other loaders. At most 70 tokens fit.
     */
    public void LoadFFListItems1340(String strPIDList, int nSelIndex) {
        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();
        freezedatalist.clear();
        String strNum[] = new String[70];
        String		strTemp,strSupportList;
        CDMsgVO		pCDMsg = null;
        int			nNum = 0;
        int i=0;
        strSupportList =  getFFItemList4SelDTC(nSelIndex);
        StringTokenizer str = new StringTokenizer(strSupportList,",");
        while (str.hasMoreElements()) {
            strNum[nNum] = str.nextToken();
            nNum++;
        }

        if( cdGeneral.getCDItemCount() < 1)
        {
            return;
        }

        int uDataSize = cdGeneral.getCDItem(0).nDataSize;
        boolean bExist = false;


        for(i=0; i<cdGeneral.getCDItemCount(); i++)
        {

            if( cdGeneral.getCDItem(i).strFFHeader.equals("") == true )
            {
                CDItemVO cdListItem = cdGeneral.getCDItem(i);
                freezedatalist.add(cdListItem);

                int j;
                for(j=0; j<cdGeneral.getCDMsgCount(); j++)
                {
                    pCDMsg = cdGeneral.getCDMsg(j);
                    if( pCDMsg.strRequestCode.equals(cdListItem.strRequestCode) )
                    {
                        cdListItem.nRequestMsgIndex = j;
                        break;
                    }
                }

                if( j>=cdGeneral.getCDMsgCount() )
                {
                    pCDMsg = new CDMsgVO();
                    pCDMsg.bIsFreezeMsg	  	=	true;
                    pCDMsg.nCDListIndex   	=	i;
                    pCDMsg.nRequestSize	  	=	cdListItem.strRequestCode.length()/2;
                    pCDMsg.strRequestCode	=	cdListItem.strRequestCode;
                    pCDMsg.strResponsePattern = cdListItem.strResponse;
                    pCDMsg.bSent			= false;
                    cdListItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                    cdGeneral.addMsgs(pCDMsg);
                }
            }
        }

        for(i=0; i<nNum; i++)
        {
            bExist = false;

            strTemp = strNum[i];
            int j;
            for(j=0; j<cdGeneral.getCDItemCount(); j++) {
                // Only the first item with this header is listed for each token.
                if( cdGeneral.getCDItem(j).strFFHeader.equalsIgnoreCase(strTemp) )
                {
                    bExist = true;
                    break;
                }
            }

            if(bExist == true)
            {

                CDItemVO pCDItem = cdGeneral.getCDItem(j);
                freezedatalist.add(pCDItem);

                int k=0;
                for(k=0; k<cdGeneral.getCDMsgCount(); k++)
                {

                    pCDMsg = cdGeneral.getCDMsg(k);
                    if( pCDMsg.strRequestCode.equals(pCDItem.strRequestCode)
                    )
                    {
                        pCDItem.nRequestMsgIndex = k;
                        break;
                    }
                }
                if( k>=cdGeneral.getCDMsgCount() )
                {
                    pCDMsg = new CDMsgVO();
                    pCDMsg.bIsFreezeMsg	  = true;
                    pCDMsg.nCDListIndex   = j;
                    pCDMsg.nRequestSize	  = pCDItem.strRequestCode.length()/2;
                    pCDMsg.strRequestCode = pCDItem.strRequestCode;
                    pCDMsg.strResponsePattern = pCDItem.strResponse;
                    pCDMsg.bSent		  = false;
                    pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                    cdGeneral.addMsgs(pCDMsg);


                }
            }
        }


    }

    /**
     * Sends each request of the add-function step, with the PID list filling "######". After each
     * successful reply it lists every item with an empty strFFHeader whose nStartPos is no larger
     * than the reply's byte count. Several successful replies can list the same item more than
     * once. Always returns true.
     */
    public boolean LoadFFListItems1360(AddFunc1Node pAddFunction,String strPIDList) {
        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();
        freezedatalist.clear();
        String strTemp;
        CDMsgVO		pCDMsg = null;
        int nIndex = 0;
        PASSTHRU_MSG				Pmsg;
        String					strRans= "";
        Pmsg = new PASSTHRU_MSG();
        Pmsg.memset(0);

        PASSTHRU_MSG_INFO	protoItemInfo		=	 new PASSTHRU_MSG_INFO();
        protoItemInfo.protocolID			=	0;
        protoItemInfo.rxStatus				=	0;
        protoItemInfo.txFlags				=	0x00010000;
        protoItemInfo.timestamp				=	3000;
        protoItemInfo.timeout				=	3000;
        while((pAddFunction.step.getMessage().getRequestList().size() > nIndex))
        {
            String strRequestcode			= pAddFunction.step.getMessage().getRequestList().get(nIndex).getRequestvalue();
            String strResponsecode			= pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getResponsevalue();

            // The loop ends at the first request with an empty value or a response shorter than
            // three characters.
            if(((strRequestcode.equals(""))) || (strResponsecode.length() < 3))
                break;

            if( strPIDList.equals("")== false &&
                    StructureConvertHelper.find(strRequestcode, "######") > 0 )
            {
                strRequestcode = strRequestcode.replaceAll("######", strPIDList);
            }

            if(DiagnosisComm.getInstace().writeReadSingleMsg(strRequestcode,protoItemInfo,strResponsecode,3000,true,Pmsg)== true) {
                strRans	= StructureConvertHelper.numToString(Pmsg.data, 0, Pmsg.dataSize);

                if(nIndex==0)
                {
                    // DTC text of the first response; it is not used further
                    int		nDataSize = 0;
                    int		nDataStartloc = 0;
                    nDataSize		= Integer.valueOf	(pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getDatasize());
                    nDataStartloc	= (Integer.valueOf	(pAddFunction.step.getMessage().getRequestList().get(nIndex).getResponseList().get(0).getStartposition())-1)*2;

                    strTemp=StructureConvertHelper.mid(strRans,nDataStartloc,nDataSize*2);

                    // Maps the first hex digit to U, B, C or P the same way as in
                    // loadFFListItems1280. strTempstr is not read afterwards.
                    int	x = StructureConvertHelper.stringToInt(StructureConvertHelper.left 	(strTemp, 1),16);
                    String strTempstr = "";
                    int nTempLength = nDataSize*2;
                    if(x >= 12)
					{
						x -= 12;
						strTempstr = String.format("U%X%s", x, StructureConvertHelper.right(strTemp ,nTempLength - 1));

					} else if(x >= 8) {
						x -= 8;
						strTempstr = String.format("B%X%s", x, StructureConvertHelper.right(strTemp , nTempLength - 1));

					} else if(x >= 4) {
						x -= 4;
						strTempstr = String.format("C%X%s", x, StructureConvertHelper.right(strTemp ,nTempLength - 1));

					} else {
						strTempstr = String.format("P%X%s", x, StructureConvertHelper.right(strTemp ,nTempLength - 1));
					}

                }

                for(int j=0; j<cdGeneral.getCDItemCount(); j++)
                {
                    // An item is listed only if the reply has at least as many bytes as its start
                    // position, so its data can come from this reply.
                    if( Pmsg.dataSize >= cdGeneral.getCDItem(j).nStartPos
                            && cdGeneral.getCDItem(j).strFFHeader.equals("") )
                    {
                        CDItemVO pCDItem = cdGeneral.getCDItem(j);
                        freezedatalist.add(pCDItem);

                        int k=0;
                        for(k=0; k<cdGeneral.getCDMsgCount(); k++)
                        {
                            pCDMsg = cdGeneral.getCDMsg(k);
                            if( pCDMsg.strRequestCode.equals(pCDItem.strRequestCode) )
                            {
                                pCDItem.nRequestMsgIndex = k;
                                break;
                            }
                        }
                        if( k>=cdGeneral.getCDMsgCount() )
                        {
                            pCDMsg = new CDMsgVO();
                            pCDMsg.bIsFreezeMsg	  = true;
                            pCDMsg.nCDListIndex   = j;
                            pCDMsg.nRequestSize	  = pCDItem.strRequestCode.length()/2;
                            pCDMsg.strRequestCode = pCDItem.strRequestCode;
                            pCDMsg.strResponsePattern = pCDItem.strResponse;
                            pCDMsg.bSent		  = false;
                            pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();

                            cdGeneral.addMsgs(pCDMsg);

                        }
                    }
                }
            }

            nIndex++;
        }

        return true;

    }

    /**
     * Passes an empty strTemp and moves the caller's second argument into strPidList, so only the
     * 1310 and 1340 branches and the default branch read it.
     */
    public int modifyFFReqMsgs(FreezeFrame stcFrzFrameInfo, String strTemp) {
        return modifyFFReqMsgs(stcFrzFrameInfo, "", strTemp);
    }

    /**
     * Rewrites each item's strRequestCode for the frame's function index. Most branches start
     * again from strRequestCodeOriginal, so repeated calls do not stack substitutions. Where the
     * item's nRequestMsgIndex is within range, the linked message's request code is updated to
     * match. Only the default branch counts items, so every other branch returns 0.
     */
    public int modifyFFReqMsgs(FreezeFrame stcFrzFrameInfo,String strTemp, String strPidList) {
        // The received code that fills the "$$$$" placeholders and selects items in the 6002 and
        // default branches.
        String strRealCode = stcFrzFrameInfo.getRecvCodeOrigin();
        int nDtcFrameList_i;
        String strReqCode;
        String strTampstr;

        int nFrameListCount = 0;

        // Index 1100 takes this branch only when gbIsSupportFF is set. Otherwise 1100 matches none
        // of the cases below and falls to the default branch.
        if( StdAfx.gbIsSupportFF &&
                stcFrzFrameInfo.getFFFunctionIndex() == 1100 ) {
            for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
            {
                // Every item gets the request and response of the selected FFCode. The linked
                // messages are not updated here.
                cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = stcFrzFrameInfo.getFFCodeList().get(stcFrzFrameInfo.getFFCodeIndex()).getRequestValue();
                cdGeneral.getCDItem(nDtcFrameList_i).strResponse = stcFrzFrameInfo.getFFCodeList().get(stcFrzFrameInfo.getFFCodeIndex()).getResponseValue();
            }
        }
        else
        {
            if( stcFrzFrameInfo.getFFFunctionIndex() == 1120 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;

                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$$$", "");

                    // Pads the message list with blank CDMsgVO entries until the item's index
                    // exists, then writes the request code into that message. Example: index 5
                    // with 3 messages adds messages 3, 4 and 5.
                    if(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex >= cdGeneral.cdMsgs.size())
                    {
                        while(true){

                            if(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex >= cdGeneral.cdMsgs.size())
                            {
                                CDMsgVO cdMsg = new CDMsgVO();
                                cdGeneral.addMsgs(cdMsg);
                            }else
                                break;
                        }

                        if(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount())
                            cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;

                    }else if(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount())
                    {
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                    }

                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 1130 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;

                    // 1130 only removes "####" from the original request. The linked messages keep
                    // their old request codes.
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("####", "");

                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 1310 ||
                    stcFrzFrameInfo.getFFFunctionIndex() == 1340 )
            {
                int		nFFCodeIndex;
                String	strRequestCode;
                String  result;


                nFFCodeIndex = stcFrzFrameInfo.getFFCodeIndex();
                FFCode ffCode = stcFrzFrameInfo.getFFCodeList().get(nFFCodeIndex);
                strRequestCode = ffCode.getRequestValue();

                // The PID list replaces "$$$$" in the selected FFCode's request. Without a PID
                // list, "$$$$" is removed. Every item then shares that request and response, and
                // both are written into the linked message.
                if( strPidList.length() > 0 )
                {
                    result = strRequestCode.replace("$$$$", strPidList);
                }
                else
                {
                    result = strRequestCode.replace("$$$$", "");
                }

                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = result;
                    cdGeneral.getCDItem(nDtcFrameList_i).strResponse = stcFrzFrameInfo.getFFCodeList().get(stcFrzFrameInfo.getFFCodeIndex()).getResponseValue();

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                    {
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strResponsePattern = cdGeneral.getCDItem(nDtcFrameList_i).strResponse;
                    }
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 1360 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    // 1360 resets the request and removes "######" from the response. The response
                    // pattern of the linked message is updated as well.
                    cdGeneral.getCDItem(nDtcFrameList_i).strResponse = cdGeneral.getCDItem(nDtcFrameList_i).strResponse.replace("######", "");


                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                    {
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strResponsePattern = cdGeneral.getCDItem(nDtcFrameList_i).strResponse;
                    }
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6000 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    // "##" is replaced with strTemp before "$$$$" is replaced with the received
                    // code.
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("##", strTemp);
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$$$", strRealCode);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6001 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$$$",strRealCode);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }

            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6002 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    // 6002 only touches items whose strFreeze has at least eight characters with
                    // the received code at characters 4 to 7. All other items keep their current
                    // request code.
                    if( cdGeneral.getCDItem(nDtcFrameList_i).strFreeze.length() < 8
                            || StructureConvertHelper.mid(cdGeneral.getCDItem(nDtcFrameList_i).strFreeze, 4, 4).equals(strRealCode) == false )
                        continue;

                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$$$",strRealCode);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6004 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("##", strTemp);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6008 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    // In 6008, strTemp fills "##$$$$$$". A request that ends in "CS" then gets
                    // that text replaced by the checksum.
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("##$$$$$$", strTemp);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.length()>2 &&
                            StructureConvertHelper.right(cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode, 2).equals("CS") )
                    {
                        byte[]	nCheckSum = new byte[]{ 0x00, };

                        nCheckSum[0] = StructureConvertHelper.getCStringCheckSum(cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode);
                        // Stores the two's complement of the checksum byte. Example: a sum of 0x34
                        // gives 0x100-0x34=0xCC, written as "CC".
                        nCheckSum[0] = (byte)( 0x100 - nCheckSum[0] );

                        strReqCode = String.format("%02X", nCheckSum[0]);
                        cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("CS",strReqCode);

                    }

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6011 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("##", strTemp);
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$$$", strRealCode);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6012 ||
                    stcFrzFrameInfo.getFFFunctionIndex() == 6023 || stcFrzFrameInfo.getFFFunctionIndex() == 8003 || stcFrzFrameInfo.getFFFunctionIndex() == 6029 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    // For 6012, 6023, 8003 and 6029, strTemp fills "$$$$".
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$$$", strTemp);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6021 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    // For 6021, strTemp fills "$$".
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$", strTemp);

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6025 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    // For 6025, strTemp carries its own checksum in its last two characters.
                    // Example: "1A2B3C" puts "1A2B" into "$$" and "3C" into "CS".
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$", StructureConvertHelper.left(strTemp, strTemp.length() - 2));
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("CS", StructureConvertHelper.right(strTemp, 2));

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                }
            }
            else if( stcFrzFrameInfo.getFFFunctionIndex() == 6031 )
            {
                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++)
                {
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    // For 6031, strTemp fills "$$$$$$". Blank messages are appended until the
                    // item's index exists, and the response pattern is copied into the message
                    // too.
                    cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.replace("$$$$$$", strTemp);

                    while(true){
                        if(cdGeneral.getCDMsgCount() > cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex)
                            break;

                        CDMsgVO cdMsg = new CDMsgVO();
                        cdGeneral.addMsgs(cdMsg);
                    }

                    if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                    {
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                        cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strResponsePattern = cdGeneral.getCDItem(nDtcFrameList_i).strResponse;
                    }
                }
            }
            else
            {
                // Default branch. Finds a run of "$" as long as the received code in each original
                // request and puts the code in its place. Example: code "0123" and original
                // "1902$$$$CS" give "19020123CS". The trailing checksum then becomes the low byte
                // of 0x19+0x02+0x01+0x23=0x3F, giving "190201233F".
                int i;
                int	nTempCount;
                String strMakeTemp="";

                // placeholder of "$" as long as the received code
                for(i=0; i<strRealCode.length(); i++) {
                    strMakeTemp += "$";
                }
                nFrameListCount = 0;

                for( nDtcFrameList_i=0; nDtcFrameList_i<cdGeneral.getCDItemCount(); nDtcFrameList_i++ )
                {
                    strReqCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCodeOriginal;
                    nTempCount = StructureConvertHelper.find(strReqCode,strMakeTemp );
                    // An empty received code gives an empty placeholder, so no item is changed.
                    // Each item is reset to its original request.
                    if( strMakeTemp.length() >=1 && nTempCount >= 0 )
                    {
                        cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = StructureConvertHelper.left(strReqCode, nTempCount) + strRealCode
                                +	StructureConvertHelper.right(strReqCode,strReqCode.length() - (nTempCount + strRealCode.length()));

                        if( StructureConvertHelper.right(cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode , 2).equals("CS"))
                        {
                            int nCode;
                            int nCheckSum =0;
                            strTampstr = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;

                            // Adds every hex pair before the trailing "CS". Only the last two hex
                            // digits of the sum are kept, so a sum of 0x1A5 gives "A5".
                            for(nCode=0;nCode< (strTampstr.length() - 2);)
                            {
                                nCheckSum += Integer.parseInt(StructureConvertHelper.mid(cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode, nCode, 2),16);
                                nCode+=2;
                            }

                            String strCSTemp = String.format("%X", nCheckSum);
                            String strTrueCS = StructureConvertHelper.right(strCSTemp, 2);

                            cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = StructureConvertHelper.left(cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode, cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode.length() - 2 );

                            cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode += strTrueCS;


                            // The linked message is updated only inside this checksum case. A
                            // filled request without "CS" changes only the item.
                            if( cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex < cdGeneral.getCDMsgCount() )
                            {
                                if(null != cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex)){
                                    cdGeneral.getCDMsg(cdGeneral.getCDItem(nDtcFrameList_i).nRequestMsgIndex).strRequestCode = cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode;
                                }
                            }
                        }
                        // Counts the items whose placeholder was filled. This count is the
                        // method's result.
                        nFrameListCount++;
                    }
                    else
                    {
                        cdGeneral.getCDItem(nDtcFrameList_i).strRequestCode = strReqCode;
                    }
                }
            }
        }

        return nFrameListCount;
    }



    /**
     * Lists every CD item in order. An existing message is reused only when both its request code
     * and its response pattern match the item's, which is stricter than the other loaders, where
     * the request code alone decides. Returns the number of items listed.
     */
    public int loadFFListItems() {
        int nItemCount = 0;
        CDItemVO	pCDItem;
        CDMsgVO		pCDMsg;
        ArrayList<CDItemVO>  freezedatalist	=	DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();
        freezedatalist.clear();

        for(int i=0; i<cdGeneral.getCDItemCount(); i++) {

            pCDItem = cdGeneral.getCDItem(i);
            freezedatalist.add(pCDItem);
            int j;
            for( j=0; j<cdGeneral.getCDMsgCount(); j++)
            {
                pCDMsg = cdGeneral.getCDMsg(j);
                if( pCDMsg.strRequestCode.equals(pCDItem.strRequestCode)	&&
                        pCDMsg.strResponsePattern.equals( pCDItem.strResponse) )
                {
                    pCDItem.nRequestMsgIndex = j;
                    break;
                }
            }
            if( j >= cdGeneral.getCDMsgCount() )
            {
                pCDMsg = new CDMsgVO();
                pCDMsg.bIsFreezeMsg = true;
                pCDMsg.nCDListIndex = i;
                pCDMsg.nRequestSize = pCDItem.strRequestCode.length()/2;
                pCDMsg.strRequestCode = pCDItem.strRequestCode;
                pCDMsg.strResponsePattern = pCDItem.strResponse;
                pCDMsg.bSent = false;
                pCDItem.nRequestMsgIndex = cdGeneral.getCDMsgCount();
                cdGeneral.addMsgs(pCDMsg);
            }

            nItemCount++;
        }
        return nItemCount;
    }

    public void setIsRun(boolean bState) {
        isRun = bState;
    }

    /**
     * Runs on the caller's thread. It sets the DTC index that onReceiveMessage writes to, runs one
     * update, and then clears isRun. Any exception is swallowed and also leaves isRun false.
     */
    public void threadrun(int aDtcListIndex) {
        try {

            nDtcListIndex= aDtcListIndex;
            this.updateCDLIstCtl();
            isRun=false;

        } catch(Exception e) {

            isRun=false;
        }
    }

    /**
     * Only clears the flag. updateCDLIstCtl notices at its next check and returns.
     */
    public void stopThread() {
        isRun=false;
    }

    /**
     * Result of the last write in updateCDLIstCtl. After a failure that ends the loop, it is set
     * to 8 or 0.
     */
    public long glLastCommError;

    /**
     * Polls the listed items. Each round builds the requests, and in CONF_CD_TYPE2 mode writes
     * each one and collects its reply in pMsg, then passes the replies to onReceiveMessage. In
     * freeze-frame mode it stops after one good round. Otherwise it keeps polling until isRun is
     * cleared. Returns 1 when stopped before a round or after a failure, and 0 when isRun is
     * cleared during a round.
     */
    public int updateCDLIstCtl() {
        // One reply slot for each request, so one round can hold at most 100 requests.
        PASSTHRU_MSG[] pMsg= new PASSTHRU_MSG[100];

        for(int i=0; i<100; i++) {
            pMsg[i]= new PASSTHRU_MSG();
            pMsg[i].memset(0);
        }

        StdAfx.gnCommErrorCDCount = 0;


        gnCDState = 1;
        long lRet= 0;

        // The inner loop breaks only after a good round, which brings control back here with retry
        // and nSize reset. In freeze-frame mode stopThread has already run, so the next isRun
        // check returns 1.
        while(true){
            int retry = 0;
            int nSize = -1;

            while(true)
            {
                if(this.isRun==false){
                    gnCDState = 0;
                    return 1;
                }

                StdAfx.gnCDMsgsSentCount = 0;
                CDRequestMsg.clear();

                makeRequestMsg();

                if( StdAfx.gbIsConfCDType2	)
                {
                    for( int i=0; i<CDRequestMsg.size(); i++ ){
                        // Two is subtracted so that the index bytes appended by makeRequestMsg are
                        // not transmitted. They stay in data and are copied onto the reply below.
                        CDRequestMsg.get(i).dataSize -= 2;
                    }
                }

                long lRxMsgCount;

                if( StdAfx.gbIsConfCDType2 )
                {
                    // With nothing to send, it waits 10 ms. In freeze-frame mode it stops, so the
                    // next check returns 1 instead of spinning.
                    if( CDRequestMsg.size() < 1 )
                    {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(isFreezeFrameDisplay == true )
                            this.stopThread();
                        continue;
                    }

                    int i;
                    for( i=0; i<CDRequestMsg.size() && gnCDState == 1; i++)
                    {
                        PASSTHRU_MSG pRequest = CDRequestMsg.get(i);
                        String.format(" [CDWorker] [updateCDLIstCtl] -- CONF_CD_TYPE2 -- OutMsg Buffer \uc791\uc131 -   (%d / %d ) \n",
                                Integer.valueOf(i + 1), Integer.valueOf(CDRequestMsg.size()));
                        lRet = DiagnosisComm.getInstace().passThruWriteMsgs( pRequest , 3000, pMsg[i]);

                        if(this.isRun==false){
                            return 0;
                        }

                        if ( lRet == 0 )
                        {
                            // append the two trailing bytes (0x00, message index) of the request
                            pMsg[i].data[pMsg[i].dataSize] = pRequest.data[pRequest.dataSize];
                            pMsg[i].data[pMsg[i].dataSize +1] = pRequest.data[pRequest.dataSize+1];
                            pMsg[i].dataSize = pMsg[i].dataSize+2;

                            if(nSize < pMsg[i].dataSize )
                            {
                                nSize = pMsg[i].dataSize;
                            }
                        }
                        else
                        {
                            // A failed slot is cleared and the round pauses 1200 ms before the
                            // next request. After the loop, lRet holds only the last request's
                            // result.
                            pMsg[i].memset(0);
                            try {
                                Thread.sleep(1200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The number of requests written, which is also the number of reply slots
                    // onReceiveMessage reads.
                    lRxMsgCount = i;
                }
                else
                    lRxMsgCount = 1;

                glLastCommError = lRet;

                if( this.isRun==false)
                        return 0;

                if( lRet != 0 )
                {
                    retry++;
                    StdAfx.gnCommErrorCDCount++;


                    // The loop tries once more only while this is the first retry and fewer than
                    // three errors have been counted. Example: the first failure gives retry 1 and
                    // count 1 and tries again, and a second failure stops.
                    if( retry < 2 && StdAfx.gnCommErrorCDCount < 3 )
                        continue;

                    gnCDState = 0;
                    this.stopThread();
                    // 8: device not connected
                    if ( lRet == 8 )
                        glLastCommError = 8;
                    else
                        glLastCommError = 0;

                    if( glLastCommError == 0 )
                    {
                        LogHelper.getInstance().logDebug ( "devtrace", " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Success in UpdateCDListCtrl \n");
                    }
                    else
                    {

                        if ( glLastCommError == 8 )
                        {
                            StdAfx.gnCommErrorCDCount++;

                            LogHelper.getInstance().logDebug ( "devtrace", " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Fail - <ERR_DEVICE_NOT_CONNECTED> in UpdateCDListCtrl \n");
                        }
                        else
                        {
                            StdAfx.gnCommErrorCDCount++;

                            LogHelper.getInstance().logDebug ( "devtrace", " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Fail in UpdateCDListCtrl \n");
                        }

                    }

                    this.stopThread();
                }
                else if( pMsg[0].dataSize < 3 )
                {
                    // A first reply shorter than 3 bytes counts as an error and follows the same
                    // retry limits as a write failure.
                    retry++;
                    StdAfx.gnCommErrorCDCount++;

                    if( retry < 2 && lRet != 8 && StdAfx.gnCommErrorCDCount < 3 )
                        continue;

                    gnCDState= 0;
                    this.stopThread();

                    if( StdAfx.gbIsConfCDType2	== false)
                    {
                        glLastCommError = 0;

                        LogHelper.getInstance().logDebug ( "devtrace", " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Success in UpdateCDListCtrl \n");
                    }
                }
                else
                {
                    // A usable reply clears the shared error count, so earlier failures no longer
                    // count toward the limit of three.
                    StdAfx.gnCommErrorCDCount = 0;


                    try {

                        // Exceptions from decoding are caught, so one bad reply does not end
                        // polling.
                        if(	lRxMsgCount >	0	)
                        {
                            onReceiveMessage( pMsg, lRxMsgCount );

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // After a good round, freeze-frame mode stops. Otherwise the break starts the
                    // next round.
                    if(this.isRun==true){
                        if( isFreezeFrameDisplay == true )
                        {
                            this.stopThread();
                        }
                        break;
                    }
                }

                // Reached after a failure branch that did not retry. Polling ends and the method
                // returns 1.
                gnCDState = 0;
                return 1;
            }
        }
    }

    /**
     * Builds one PASSTHRU_MSG for each distinct message used by the listed items. The request hex
     * is followed by two bytes, 0x00 and the message index, so a reply can be matched back to its
     * message. Every message's bSent flag is cleared first, and each flag is set when its request
     * is built, so items that share a message are requested only once.
     */
    public void makeRequestMsg() {
        int j;
        int nRequestMsgIndex;
        CDMsgVO stcMsg;
        ArrayList<CDItemVO>  freezedatalist=DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();




        this.changeCDGeneral();

        for( j=0; j<cdGeneral.getCDMsgCount(); j++)
        {
            stcMsg =cdGeneral.getCDMsg(j);
            stcMsg.bSent = false;
        }

        // Does nothing when there are no CD items, even if the list still has entries.
        for( j=0; j<freezedatalist.size() && cdGeneral.getCDItemCount() >= 1; j++)
        {
            nRequestMsgIndex = freezedatalist.get(j).nRequestMsgIndex;
            stcMsg = cdGeneral.getCDMsg(nRequestMsgIndex);
            // A null message ends the loop, so the items after it get no request in this round.
            if( null== stcMsg )
            {
                break;
            }

            if(	stcMsg.bSent	== false	)
            {
                PASSTHRU_MSG Pmsg = new PASSTHRU_MSG();
                Pmsg.protocolID = 0;
                Pmsg.rxStatus = 0;
                Pmsg.txFlags =  0x00010000;
                Pmsg.timestamp = 3000;
                int nLen = 0;


                nLen = StructureConvertHelper.stringToNumWithCS(stcMsg.strRequestCode,Pmsg.data,0);
                Pmsg.data[nLen] =0x00;

                // The index is stored as one byte. onReceiveMessage reads it back from the last
                // two hex digits of the reply.
                Pmsg.data[nLen+1] = (byte) nRequestMsgIndex;

                Pmsg.dataSize = nLen + 2;
                // Marks where the two appended bytes start, just after the request bytes.
                Pmsg.extraDataIndex = nLen;
                stcMsg.bSent	= true;
                CDRequestMsg.add(Pmsg);

                StdAfx.gnCDMsgsSentCount++;
            }

        }
    }

    /**
     * Runs two passes over the replies. The first reads each reply's message index and marks as an
     * error any reply that is too short or lacks the response pattern. It also counts replies that
     * carry any data. If none do, it adds to the shared error count and returns -1. The second
     * pass extracts each listed item's value, applies per-type adjustments, and stores FFInfo
     * records in freeze-frame mode. Returns 0 after the second pass.
     */
    public int onReceiveMessage( PASSTHRU_MSG[] pszMsg, long lNumMsg) {
        // Works on copies of the replies in 100 fresh slots, so the edits below do not touch the
        // caller's buffers.
        PASSTHRU_MSG[]  pMsg= new PASSTHRU_MSG[100];

        for(int i=0; i<100; i++) {
            pMsg[i]= new PASSTHRU_MSG();
            pMsg[i].memset(0);

        }

        int		nFFListIndexWithData[]	=	new int[100];
        boolean freezeFramerecvPASSTHRU_Msg[] = new boolean[100];
        int nMsgCount = (int) lNumMsg;
        int i;

        for (i = 0; i < nMsgCount; i++)
        {
            UtilGULV32ClassOLDHelper.memcpy_PASSTHRU_MSG(pMsg[i], pszMsg[i]);
        }

        for (i = 0; i < 100; i++) {
            freezeFramerecvPASSTHRU_Msg[i] = false;
        }

        int nValidCount = 0;
        for (int nCurMsgCount = 0; nCurMsgCount < nMsgCount; ++nCurMsgCount) {
            // the last byte holds the index of the CD message that was sent
            int nNewMsgCount = StructureConvertHelper.stringToInt(StructureConvertHelper.right(StructureConvertHelper.numToString(pMsg[nCurMsgCount].data, 0, pMsg[nCurMsgCount].dataSize), 2), 16);
            // The reply as hex text without the two appended index bytes.
            String strTempRans =StructureConvertHelper.numToString(pMsg[nCurMsgCount].data, 0, pMsg[nCurMsgCount].dataSize-2);

            // Any reply with at least one hex byte counts as valid, even one later marked as an
            // error.
            if (strTempRans.length() > 1) {
                nValidCount++;
            }

            if (nNewMsgCount >= 0 && nNewMsgCount < cdGeneral.getCDMsgCount()) {
                CDMsgVO stcMsg = cdGeneral.getCDMsg(nNewMsgCount);
                // The minimum length comes from the item at the message's nCDListIndex and is
                // doubled to get hex characters.
                int nMinLength = cdGeneral.getCDItem(stcMsg.nCDListIndex).nMinRecvCodeByte * 2;
                if (strTempRans.length() < nMinLength) {
                    m_bPending = false;
                    freezeFramerecvPASSTHRU_Msg[nCurMsgCount] = true;
                } else {
                    nFFListIndexWithData[nCurMsgCount] = StructureConvertHelper.searchXPatternInString(strTempRans, stcMsg.strResponsePattern, 1);
                    if (nFFListIndexWithData[nCurMsgCount] < 1) {
                        // Pending or not, an answer without the pattern is marked as an error, and
                        // m_bPending ends false in both cases.
                        if (DiagnosisComm.getInstace().isPendingMsg(stcMsg.strRequestCode, strTempRans)) {
                            if (!m_bPending) {
                                m_bPending = true;
                            }
                            m_bPending = false;
                            freezeFramerecvPASSTHRU_Msg[nCurMsgCount] = true;
                        } else {
                            m_bPending = false;
                            freezeFramerecvPASSTHRU_Msg[nCurMsgCount] = true;
                        }
                    }
                }
            } else if (nNewMsgCount != 255) {
                m_bPending = false;
                freezeFramerecvPASSTHRU_Msg[nCurMsgCount] = true;
            }
        }

        if (nValidCount < 1) {
            StdAfx.gnCommErrorCDCount++;
            return -1;
        }

        m_bPending = false;
        int nValue = 0;
        for (int nCurMsgCount = 0; nCurMsgCount < nMsgCount; nCurMsgCount++) {
            int nNewMsgCount = StructureConvertHelper.stringToInt(StructureConvertHelper.right(StructureConvertHelper.numToString(pMsg[nCurMsgCount].data, 0, pMsg[nCurMsgCount].dataSize), 2), 16);
            String strTempRans = StructureConvertHelper.numToString(pMsg[nCurMsgCount].data, 0, pMsg[nCurMsgCount].dataSize - 2);
            // Cuts the reply so that it starts where the response pattern was found in the first
            // pass.
            String strRans = StructureConvertHelper.right(strTempRans, strTempRans.length() - (nFFListIndexWithData[nCurMsgCount] - 1));

            if (nNewMsgCount == 255) {
                continue;
            }

            // Function type 7 raises the byte at hex characters 66 and 67 to at least 25 (0x19).
            // Example: "0A" becomes "19".
            if (cdGeneral.nCDFunctionType == 7) {
                if (strRans.length() > 68
                        && StructureConvertHelper.stringToInt(StructureConvertHelper.mid(strRans, 66, 2), 16) < 25) {
                    String strLimit = String.format("%x", Integer.valueOf(25));
                    strRans = StructureConvertHelper.left(strRans, 66) + strLimit
                            + StructureConvertHelper.right(strRans, strRans.length() - 68);
                }
            } else if (cdGeneral.nCDFunctionType == 12) {
                // Function type 12 joins two replies. It takes the first 6 characters, then 10
                // characters from offset 6 padded with "0", then 16 characters from the next
                // reply's offset 6 when that reply has at least 20 characters. For the last reply,
                // the next slot is one of the untouched copies.
                int nNext = nCurMsgCount + 1;
                String strNextRans = StructureConvertHelper.numToString(pMsg[nNext].data, 0, pMsg[nNext].dataSize - 2);
                String strFirst;
                if (strRans.length() > 16) {
                    strFirst = StructureConvertHelper.mid(strRans, 6, 10);
                } else {
                    strFirst = StructureConvertHelper.mid(strRans, 6, strRans.length() - 6);
                    int nLength = strFirst.length();
                    for (int k = 0; k < 10 - nLength; k++) {
                        strFirst = strFirst + "0";
                    }
                }
                String strSecond = strNextRans.length() >= 20 ? StructureConvertHelper.mid(strNextRans, 6, 16) : "";
                strRans = StructureConvertHelper.left(strRans, 6) + strFirst + strSecond;
            }

            for (int n = 0; n < 1; n++) {
                ArrayList<CDItemVO> freezedatalist = DiagnosisDBParsing.getInstance(context).getFreezeFrameListArray();
                for (int k = 0; k < freezedatalist.size(); k++) {
                    // Only items of the selected system that are tied to this reply's message are
                    // updated.
                    if (freezedatalist.get(k).nSystemNameIndex == StdAfx.gnSelectedSystemIndex
                            && nNewMsgCount == freezedatalist.get(k).nRequestMsgIndex) {
                        CDItemVO pCDItem = freezedatalist.get(k);
                        if (freezeFramerecvPASSTHRU_Msg[nCurMsgCount]) {
                            // Errors are counted by list position. When the count reaches both
                            // CDLIST_NOTSUPPORTED_COUNT and the set's request time, it resets and
                            // a -1 graph value is added. Before that, the previous value is
                            // repeated.
                            StdAfx.stcFirstCDListStatus[k].nErrorCount++;
                            if (StdAfx.stcFirstCDListStatus[k].nErrorCount >= StdAfx.CDLIST_NOTSUPPORTED_COUNT
                                    && StdAfx.stcFirstCDListStatus[k].nErrorCount >= cdGeneral.nCDRequestTime) {
                                StdAfx.stcFirstCDListStatus[k].nErrorCount = 0;
                                pCDItem.addGraphValue(-1, k);
                            } else {
                                pCDItem.addPreviousData(k);
                            }
                        } else {
                            StdAfx.stcFirstCDListStatus[k].nErrorCount = 0;
                            if (isFreezeFrameDisplay) {
                                LogHelper.getInstance().logDebug("devtrace",
                                        " [CDWorker] [onReceiveMessage]  -- OnReceiveMessage  24 -- \n");
                                // For 6008, the pattern is searched again in the raw reply, first
                                // with the occurrence argument 2 and then without it. An item
                                // whose pattern is not found is skipped.
                                if (stcFreezeFrameData.getFFFunctionIndex() == 6008) {
                                    strRans = StructureConvertHelper.numToString(pMsg[nCurMsgCount].data, 0,
                                            pMsg[nCurMsgCount].dataSize - 2);
                                    int nCompareIndex = StructureConvertHelper.searchXPatternInString(strRans,
                                            pCDItem.strResponse, 2);
                                    if (nCompareIndex < 1) {
                                        nCompareIndex = StructureConvertHelper.searchXPatternInString(strRans,
                                                pCDItem.strResponse);
                                    }
                                    if (nCompareIndex < 1) {
                                        continue;
                                    }
                                    strRans = StructureConvertHelper.right(strRans, strRans.length() - (nCompareIndex - 1));
                                }
                                // Item offset in hex characters. Example: nStartPos 4 and nRealPos
                                // 3 give (3+2)*2=10.
                                int nDataStart = (pCDItem.nStartPos - 1 + (pCDItem.nRealPos - 1)) * 2;
                                if (cdGeneral.nCDFunctionType == 26) {
                                    // The length byte at characters 6 and 7, times two plus 8,
                                    // gives the reply's real length in hex characters. Example:
                                    // 0x03 gives 14. With nDataStart 12, 14 is less than 16, so
                                    // the reply is cut to 14 characters and "000000" is added.
                                    int nRecvLength = StructureConvertHelper.stringToInt(StructureConvertHelper.mid(strRans, 6, 2), 16) * 2 + 8;
                                    if (nRecvLength < nDataStart + 4) {
                                        strRans = String.format("%s000000", StructureConvertHelper.left(strRans, nRecvLength));
                                    }
                                }
                                String strData = StructureConvertHelper.mid(strRans, nDataStart, pCDItem.nDataSize * 2);
                                // Multi-byte values of data type 2 are byte-swapped with msbToLsb
                                // before they are parsed.
                                if (pCDItem.nDataType == 2 && pCDItem.nDataSize >= 2) {
                                    strData = StructureConvertHelper.msbToLsb(strData);
                                }
                                nValue = StructureConvertHelper.stringToInt(strData, 16);
                                FFInfo ffInfo = new FFInfo();
                                ffInfo.set_strData(strData);
                                // Uses the DTC index set by threadrun. With the initial value of
                                // -1, this get throws.
                                ffInfo.set_strDTC(diagResult.get_arrDTCInfo().get(nDtcListIndex).get_strDTC());
                                ffInfo.set_strSystem(diagResult.get_strSystem());
                                ffInfo.set_strIndex(pCDItem.strIndex);
                                ffInfo.set_strUnit(String.valueOf(pCDItem.nUnit));
                                diagResult.get_arrDTCInfo().get(nDtcListIndex).get_arrFFInfo().add(ffInfo);
                            }
                            // nValue keeps the last decoded value, and outside freeze-frame mode
                            // it stays at its earlier value.
                            pCDItem.addValueData(nValue, "");
                        }
                    }
                }
            }
        }

        // Any reply that got this far clears the shared error count, even if some of its items
        // were marked as errors.
        StdAfx.gnCommErrorCDCount = 0;
        return 0;
    }

}
