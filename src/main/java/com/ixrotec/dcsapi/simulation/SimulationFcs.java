/*
 * Feeds a listener with canned FCS frames and builds a fixed diagnosis result for simulation.
 * Started as a thread, run pushes a start packet and, one second later, an end packet to the
 * callback given to the constructor, and tags both with the value 1. The static getDiagResult
 * needs no thread. It fills a DiagResult with fixed ECU fields and three trouble codes, then calls
 * setSimulationFF on each code so that every code carries the same list of 29 freeze-frame
 * entries. The stop flag set through setIsStop is the only state shared between a caller and the
 * running thread.
 */
package com.ixrotec.dcsapi.simulation;

import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.diagnosis.FFInfo;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

/**
 * @desc FCS데이터 시뮬레이션
 **/
public class SimulationFcs extends Thread {
	private PacketManager pktManager = null;
	/**
	 * Read once at the top of run. Setting it to true before start skips the start packet and the
	 * wait, but the end packet is still sent.
	 */
	private boolean isStoped = false;
	/**
	 * Receives every frame that run produces. It is not checked for null, so a null listener makes
	 * run fail with a NullPointerException at its first callback.
	 */
	private IFrameDataCallBack iFrameDataCallBack = null;

	public SimulationFcs(IFrameDataCallBack iFrameDataCallBack) {
		this.iFrameDataCallBack = iFrameDataCallBack;
		pktManager = new PacketManager();
		isStoped = false;
	}

	/**
	 * Has an effect only if called before run reaches its flag check. A call after that point
	 * changes nothing, because run never reads the flag again.
	 */
	public void setIsStop(boolean bl) {
		isStoped = bl;
	}

	@Override
	public void run() {
		byte[] byArrData;
		if (!isStoped) {
			// Builds the start packet with PacketManager's static helper and argument 0, then
			// hands it to the listener on this thread.
			byArrData = PacketManager.test_Res_Start_FCS_Data_Packet(0);
			iFrameDataCallBack.onFrameDataUpdate(byArrData, 1);
			try {
				// Keeps the start packet and the end packet one second apart, so a listener
				// receives them as separate updates.
				sleep(1 * 1000);
			} catch (InterruptedException e) {
				// An interrupt only prints the trace. The method then falls through and still
				// sends the end packet.
				e.printStackTrace();
			}
		}

		// Sent on every run, whether or not the start packet was sent, so the listener always gets
		// a closing frame.
		byArrData = PacketManager.test_Res_End_FCS_Data_Packet();
		iFrameDataCallBack.onFrameDataUpdate(byArrData, 1);
	}

	/*
	 * @desc 시뮬레이션 진단 결과를 생성해 반환한다.
	 */
	public static DiagResult getDiagResult() {

		// ECU 정보 얻기
		DiagResult diagResult = new DiagResult();
		// Each call builds a new result with the same fixed ECU, system and verdict values. Only
		// the FCS time differs between calls.
		diagResult.set_strEcuID("E0ZC");
		diagResult.set_strSystem("ENGINE");
		diagResult.set_strResult("NG");
		// Passes the current date through the helper's byte form and back again. The stored time
		// therefore has whatever string format bytesToCurrentDate produces, for the moment of this
		// call.
		String strDateTime = StructureConvertHelper.bytesToCurrentDate(StructureConvertHelper.currentDateToBytes());
		diagResult.set_strFCSTime(strDateTime);

		String strProtocolType = "0x20";
		diagResult.set_strProtocolID(strProtocolType);
		diagResult.set_bShow(true);
		diagResult.set_strCDFunctionType("261");

		diagResult.set_sttOdo("8077000");

		// 고장 코드 정보 얻기
		DTCInfo dtcInfo = null;
		// Holds the three trouble codes in the order they are added below.
		ArrayList<DTCInfo> arrDtcInfo = new ArrayList<DTCInfo>();

		// Each code is built with the same state and the byte 0x80, and gets its freeze-frame list
		// before it joins the list. The third code has an empty message string rather than none.
		dtcInfo = new DTCInfo("P010700", "P0107-1", "ACTIVE", (byte)0x80);
		dtcInfo.set_strClass("2B");
		dtcInfo.set_strTmsMsg("ATM7");
		setSimulationFF(dtcInfo);
		arrDtcInfo.add(dtcInfo);

		dtcInfo = new DTCInfo("P007800", "P0078", "ACTIVE", (byte)0x80);
		dtcInfo.set_strClass("2B");
		dtcInfo.set_strTmsMsg("ATM3");
		setSimulationFF(dtcInfo);
		arrDtcInfo.add(dtcInfo);

		dtcInfo = new DTCInfo("P011300", "P0113-A", "ACTIVE", (byte)0x80);
		dtcInfo.set_strClass("2B");
		dtcInfo.set_strTmsMsg("");
		setSimulationFF(dtcInfo);
		arrDtcInfo.add(dtcInfo);

		diagResult.set_arrDTCInfo(arrDtcInfo);
		return diagResult;
	}

	/**
	 * Gives the code a new list of 29 freeze-frame entries whose data, index, unit and system
	 * values are fixed. Only the DTC field varies, and it is copied from the code itself. Each
	 * call creates new entries, so two codes never share FFInfo objects. A null argument fails at
	 * once with a NullPointerException.
	 */
	public static void setSimulationFF(DTCInfo dtcInfo) {

		ArrayList<FFInfo> arrFFInfo = new ArrayList<FFInfo>();

		// Read once and stamped on every entry below, so each entry refers back to the code it
		// belongs to.
		String strDTC = dtcInfo.get_strDTC();

		FFInfo ffInfo = new FFInfo();
		// Data values are hex-digit strings of two or four characters, such as "03" here and
		// "8B0D" in the third entry. They are stored as text and never parsed in this method.
		ffInfo.set_strData("03");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("1010");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("30");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("5203");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("3");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("8B0D");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("8");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("5");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("98");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3417");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("24");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3500");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("23");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("20289");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("6");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("00");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("47");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("0");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("21");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("572");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("80");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("548");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("87");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("2053");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("17");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("9C");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("3");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("00");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("20379");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("11");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("00");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3541");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("B9");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3422");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("0E2F");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("20811");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("4");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("CB80");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3238");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("0");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("A000");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3295");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("42");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("01");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3540");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("00");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("603");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("26");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3497");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("10");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("37");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("11");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("6300");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("3421");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("2F");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("604");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("27");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("6134");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("3");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("4300");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("24");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("32");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("00");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("741");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("80");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("778");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("8");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("7D03");
		ffInfo.set_strDTC(strDTC);
		// Unlike the numeric indexes above, the last two indexes start with the letter A. They are
		// still plain strings.
		ffInfo.set_strIndex("A1150");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("11");
		arrFFInfo.add(ffInfo);

		ffInfo = new FFInfo();
		ffInfo.set_strData("30");
		ffInfo.set_strDTC(strDTC);
		ffInfo.set_strIndex("A2154");
		ffInfo.set_strSystem("ENGINE");
		ffInfo.set_strUnit("0");
		arrFFInfo.add(ffInfo);

		// The list is set only after all 29 entries are added, so the code never holds a partly
		// filled list.
		dtcInfo.set_arrFFInfo(arrFFInfo);
	}
}
