/*
 * Decodes saved byte records into one of two results. A "#DRV" tag gives drive statistics in a
 * DriveSavedInfo; any other tag gives a fault-code diagnosis in a DiagResult. parsingRecvState
 * reads a two-byte status header. parsingRecvData reads byte 0 as a sequence number and picks the
 * branch from bytes 1-4. The drive branch walks a fixed byte layout whose length and prv decide
 * which optional blocks exist. The other branch hands the body to FCSParsing, then fills class,
 * message, system and protocol data from database lookups. Each call overwrites only the result of
 * its own branch, so callers check isDriveSaveData() before reading a getter.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.model.drivegauge.DriveSavedInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

/**
 * Holds the outcome of the latest parse in fields. An instance is not meant for interleaved
 * records from different sources, since every call overwrites that shared state.
 */
public class VCISaveDataProcessParsing
{
	/**
	 * Stays null until setContext is called. The diagnosis branch passes it to every database
	 * lookup, so callers set it before parsing non-drive records.
	 */
	private Context 		context = null;

	/**
	 * Set by parsingRecvState from the first header byte. It is true only when that byte is
	 * exactly 0x01.
	 */
	private boolean 		isRecvSameRequestCount = false;
	/**
	 * Unsigned second header byte, from 0 to 255.
	 */
	private int				recvTotalCount = 0;
	/**
	 * Unsigned byte 0 of the last record passed to parsingRecvData.
	 */
	private int				sequenceNum = 0;
	/**
	 * Replaced by each "#DRV" record. A later diagnosis record leaves it unchanged.
	 */
	private DriveSavedInfo  driveSavedInfo = null;
	/**
	 * Replaced by each diagnosis record, or set to null when FCS parsing throws. A later drive
	 * record leaves it unchanged.
	 */
	private DiagResult		diagResult = null;

	/**
	 * Reused for every diagnosis record. Its DTC and commcode lists are read right after
	 * getParsingData fills them.
	 */
	private FCSParsing		fcsParsing = null;
	private DiagnosisLevelParsing diagnosisLevelParsing = null;

	/**
	 * Tells the caller which of driveSavedInfo and diagResult the last parsingRecvData call
	 * refreshed.
	 */
	private boolean isDriveSaveData = false;
	
	public VCISaveDataProcessParsing()
	{
		super();
		
		fcsParsing = new FCSParsing();
		// context is still null at this point. parsingRecvData hands the real one to this parser
		// through setContext before it is used.
		diagnosisLevelParsing = new DiagnosisLevelParsing(this.context);
	}
	
	public void setContext(Context c)
	{
		context = c;
	}
	
	public boolean isRecvSameRequestCount()
	{
		return isRecvSameRequestCount;
	}
	
	public int	getTotalCount()
	{
		return recvTotalCount;
	}
	
	public int getSequenceNum()
	{
		return sequenceNum;
	}
	
	public boolean isDriveSaveData()
	{
		return isDriveSaveData;
	}
	
	public DriveSavedInfo getDriveSavedInfo()
	{
		return driveSavedInfo;
	}
	
	public DiagResult getVCIFcsSaveDataInfo()
	{
		return diagResult;
	}
		
	/**
	 * Expects at least two bytes. For example, bytes 01 C8 give isRecvSameRequestCount true and
	 * recvTotalCount 200.
	 */
	public void parsingRecvState(byte[] data)
	{
		byte[] bData = new byte[2];
		System.arraycopy(data, 0, bData, 0, bData.length);
		if( bData[0] == 0x01 ) {
			isRecvSameRequestCount = true;
		} else {
			isRecvSameRequestCount = false;
		}
		// The 0xff mask turns the signed byte into 0-255, so 0xC8 becomes 200 rather than -56.
		recvTotalCount = bData[1] & 0xff;
	}
	
	/**
	 * Length of the shortest drive layout: header, time, totals, speeds, five acceleration
	 * counters and five profile values, ending at byte 75.
	 */
	private static final int DRIVESAVEDAT_OLD_SIZE = 76;
	/**
	 * Length of the prv 1 extended layout, whose last field is the cornering byte at index 128.
	 */
	private static final int DRIVESAVEDAT_VER2_SIZE = 129;
	
	/**
	 * A null record returns at once and leaves all fields as they were. Other records must be as
	 * long as their layout needs; only the last three drive values are read under a catch.
	 */
	public void parsingRecvData(byte[] data, int prv)
	{
		if( data == null )
			return;
		int iSize = data.length;
		byte[] bData = new byte[iSize];
		System.arraycopy(data, 0, bData, 0, bData.length);
	
		byte[] bShort = new byte[2];
		byte[] bInt   = new byte[4];
		
		// Masked to 0-255 so that sequence numbers above 127 stay positive.
		sequenceNum = bData[0] & 0xff;
		LogHelper.getInstance().logError("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] sequenceNum = " + sequenceNum + " / protocolVer = " + prv);
		
		bInt[0] = bData[1];
		bInt[1] = bData[2];
		bInt[2] = bData[3];
		bInt[3] = bData[4];
		
		// The four tag bytes at indexes 1-4 decide the branch. The comparison ignores case.
		String strInfoType = StructureConvertHelper.bytesToAsciiString( bInt );

		if( strInfoType.equalsIgnoreCase("#DRV")) {
			isDriveSaveData = true;
			
			bShort[0] = bData[5];
			bShort[1] = bData[6];
			// The returned value is discarded, so bytes 5-6 are skipped.
			StructureConvertHelper.bytesToShort(bShort, 2);
			
			// Each ++iIndex reads the next byte, so iIndex always points at the last byte
			// consumed. The date takes bytes 7-13 and engine run takes bytes 14-17.
			int iIndex = 7;			
			byte[] bYear = new byte[7];
			bYear[0] = bData[iIndex];
			bYear[1] = bData[++iIndex];
			bYear[2] = bData[++iIndex];
			bYear[3] = bData[++iIndex];
			bYear[4] = bData[++iIndex];
			bYear[5] = bData[++iIndex];
			bYear[6] = bData[++iIndex];
            		
			String strSaveTime = StructureConvertHelper.bytesToCurrentDate( bYear );

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			int iEngineRun = StructureConvertHelper.bytesToInt(bInt, 2);

			// The float fields are loaded in reverse order: byte 18 goes to bInt[3] and byte 21
			// goes to bInt[0]. The integer fields keep stream order.
			bInt[3] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[0] = bData[++iIndex];
			float dFuelEfficiency = StructureConvertHelper.bytesToFloat(bInt, 2);

			bInt[3] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[0] = bData[++iIndex];
			float dTotalFuel = StructureConvertHelper.bytesToFloat(bInt, 2);
			// Scaled by 0.264172 only when the volume unit is "gal". Any other unit keeps the raw
			// value.
			if( GlobalConstant.volumeUnit.equalsIgnoreCase("gal"))
			{
				dTotalFuel = dTotalFuel * 0.264172f;
			}

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			// The raw integer is scaled by 0.001, then by 0.621371 when the unit is not "km". For
			// example, 12345 gives 12.345 in km, or about 7.67 otherwise.
			float fOdometerRun  = StructureConvertHelper.bytesToInt(bInt, 2);
			{
				if( GlobalConstant.distanceUnit.equalsIgnoreCase("km"))
					fOdometerRun = fOdometerRun * 0.001f;	
				else
					fOdometerRun = (fOdometerRun * 0.001f) * 0.621371f;
			}
			
			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			float fOdometerTrip = StructureConvertHelper.bytesToInt(bInt, 2);
			{
				if( GlobalConstant.distanceUnit.equalsIgnoreCase("km"))
					fOdometerTrip = fOdometerTrip * 0.001f;
				else	
					fOdometerTrip = (fOdometerTrip * 0.001f) * 0.621371f;
			}

			bInt[0] = bData[++iIndex];
			// One unsigned byte, so 0-255. The MPH conversion truncates: 100 becomes 62.
			int iHighSpeed		= bInt[0] & 0xff; // 최고속도 (Km/h)
			if( GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
				iHighSpeed = (int)(((float) iHighSpeed) * 0.621371f);

			bInt[0] = bData[++iIndex];
			int iAvgSpeed       = bInt[0] & 0xff; // 평균속도 (Km/h)
			if( GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
				iAvgSpeed = (int)(((float) iAvgSpeed) * 0.621371f);
			
			// These five counters sit at bytes 36-55 in every layout.
			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			int fAccSpeed0    = StructureConvertHelper.bytesToInt(bInt, 2);

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			int fAccSpeed1    = StructureConvertHelper.bytesToInt(bInt, 2);

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			int fAccSpeed2    = StructureConvertHelper.bytesToInt(bInt, 2);

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			int fAccSpeed3    = StructureConvertHelper.bytesToInt(bInt, 2);

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			int fAccSpeed4    = StructureConvertHelper.bytesToInt(bInt, 2);

			// Counters 5-15 stay zero for a 76-byte record.
			int fAccSpeed5 = 0;
			int fAccSpeed6 = 0;
			int fAccSpeed7 = 0;
			int fAccSpeed8 = 0;
			int fAccSpeed9 = 0;
			int fAccSpeed10 = 0;
			int fAccSpeed11 = 0;
			int fAccSpeed12 = 0;
			int fAccSpeed13 = 0;
			int fAccSpeed14 = 0;
			int fAccSpeed15 = 0;
			// Records longer than 76 bytes carry ten more counters at bytes 56-95.
			if( iSize > DRIVESAVEDAT_OLD_SIZE ) {
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed5    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed6    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed7    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed8    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed9    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed10    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed11    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed12    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed13    = StructureConvertHelper.bytesToInt(bInt, 2);
	
				bInt[0] = bData[++iIndex];
				bInt[1] = bData[++iIndex];
				bInt[2] = bData[++iIndex];
				bInt[3] = bData[++iIndex];
				fAccSpeed14    = StructureConvertHelper.bytesToInt(bInt, 2);
                // Only prv 1 records carry a sixteenth counter at bytes 96-99. This shifts every
                // later field in a prv 1 record by four bytes.
                if (prv == 1) {
					bInt[0] = bData[++iIndex];
					bInt[1] = bData[++iIndex];
					bInt[2] = bData[++iIndex];
					bInt[3] = bData[++iIndex];
					fAccSpeed15 = StructureConvertHelper.bytesToInt(bInt, 2);
				}
			}

			int iDriveProfile1 = 0;
			int iDriveProfile2 = 0;
			int iDriveProfile3 = 0;
			int iDriveProfile4 = 0;
			int iDriveProfile5 = 0;
			
			// The five profile values sit at bytes 56-75 in the old layout. Otherwise they sit at
			// 96-115, or at 100-119 when prv is 1.
			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			iDriveProfile1		= StructureConvertHelper.bytesToInt(bInt, 2);
			
			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			iDriveProfile2		= StructureConvertHelper.bytesToInt(bInt, 2);

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			iDriveProfile3		= StructureConvertHelper.bytesToInt(bInt, 2);

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			iDriveProfile4		= StructureConvertHelper.bytesToInt(bInt, 2);

			bInt[0] = bData[++iIndex];
			bInt[1] = bData[++iIndex];
			bInt[2] = bData[++iIndex];
			bInt[3] = bData[++iIndex];
			iDriveProfile5		= StructureConvertHelper.bytesToInt(bInt, 2);

			int iRetardation  	= 0;
			int iAcceleration 	= 0;
			int iRpmMax 		= 0;
			int iRpmAver 		= 0;
			int iCornering	    = 0;
			if( iSize > DRIVESAVEDAT_OLD_SIZE ) {
				bShort[0] = bData[++iIndex];
				bShort[1] = bData[++iIndex];
				// Masked to an unsigned 16-bit value, 0-65535.
				iRetardation = (int)StructureConvertHelper.bytesToShort(bShort, 2)  & 0xffff;
				
				bShort[0] = bData[++iIndex];
				bShort[1] = bData[++iIndex];
				iAcceleration = (int)StructureConvertHelper.bytesToShort(bShort, 2)  & 0xffff;
				
				bShort[0] = bData[++iIndex];
				bShort[1] = bData[++iIndex];
				iRpmMax = (int)StructureConvertHelper.bytesToShort(bShort, 2)  & 0xffff;
				
				bShort[0] = bData[++iIndex];
				bShort[1] = bData[++iIndex];
				iRpmAver = (int)StructureConvertHelper.bytesToShort(bShort, 2)  & 0xffff;

				// The cornering byte at index 128 exists only when prv is 1, which makes that
				// layout exactly 129 bytes.
				if( prv == 1) {
					iCornering	    = bData[++iIndex] & 0xff;
				}
			}

			int nUpdateInfoIiFuelRemain = 0;
			float mfRegenerativeBrakingEnergy = 0;
			String mstrBootLoaderVer = "";
			String mstrFwVer = "";
			String mStrDbName = "";
			String mstrDbVer = "";
			int miProtocolVer = 0;

			int accelerationHC = 0;
			int retardationHC = 0;
			int suddenStartAccelHC = 0;
			// The trailer is read only when the record is longer than 129 bytes. For prv 1 it
			// starts at index 129 and uses 18 bytes up to the protocol byte at 146.
			if (iSize > DRIVESAVEDAT_VER2_SIZE) {
				byte[] byInt8 = new byte[4];

				byte byteTemp = bData[++iIndex];
				nUpdateInfoIiFuelRemain = (byteTemp & 0xff);
				byte[] byteTest = {byteTemp};
				LogHelper.getInstance().logDebug("usr7351", "savedataadd, remain of fuel : " + StructureConvertHelper.bytesToHexaString2(byteTest) + ", value : " + nUpdateInfoIiFuelRemain);

				// Loaded in reverse byte order, like the other float fields.
				byInt8[3] = bData[++iIndex];
				byInt8[2] = bData[++iIndex];
				byInt8[1] = bData[++iIndex];
				byInt8[0] = bData[++iIndex];
				mfRegenerativeBrakingEnergy = StructureConvertHelper.bytesToFloat(byInt8, 2);
				LogHelper.getInstance().logDebug("usr7351", "savedataadd, regene : " + StructureConvertHelper.bytesToHexaString2(byInt8) + ", value : " + mfRegenerativeBrakingEnergy);

				bShort[0] = bData[++iIndex];
				bShort[1] = bData[++iIndex];
				mstrBootLoaderVer = (StructureConvertHelper.bytesToShort(bShort, 2) & 0xffff) + "";
				// The unsigned value goes through a decimal string and is printed as hex. For
				// example, 258 becomes "102".
				mstrBootLoaderVer = String.format("%X", (Long.parseLong(mstrBootLoaderVer, 10)));
				LogHelper.getInstance().logDebug("usr7351", "savedataadd, 1bootloader : " + StructureConvertHelper.bytesToHexaString2(bShort) + ", value : " + mstrBootLoaderVer);

				bShort[0] = bData[++iIndex];
				bShort[1] = bData[++iIndex];
				mstrFwVer = (StructureConvertHelper.bytesToShort(bShort, 2) & 0xffff) + "";
				// The firmware string starts with the boot loader string. For example, a boot
				// loader of 258 and firmware of 517 give "102,205".
				mstrFwVer = mstrBootLoaderVer + "," + String.format("%X", (Long.parseLong(mstrFwVer, 10)));
				LogHelper.getInstance().logDebug("usr7351", "savedataadd, fw ver : " + StructureConvertHelper.bytesToHexaString2(bShort) + ", value : " + mstrFwVer);

				byte[]byDbName = new byte[6];
				byDbName[0] = bData[++iIndex];
				byDbName[1] = bData[++iIndex];
				byDbName[2] = bData[++iIndex];
				byDbName[3] = bData[++iIndex];
				byDbName[4] = bData[++iIndex];
				byDbName[5] = bData[++iIndex];
				mStrDbName = StructureConvertHelper.bytesToString(byDbName, 1);
				LogHelper.getInstance().logDebug("usr7351", "savedataadd, db name : " + StructureConvertHelper.bytesToHexaString2(byDbName) + ", value : " + mStrDbName);

				bShort[0] = bData[++iIndex];
				bShort[1] = bData[++iIndex];
				mstrDbVer = (StructureConvertHelper.bytesToShort(bShort, 2) & 0xffff) + "";
				mstrDbVer = String.format("%X", (Long.parseLong(mstrDbVer, 10)));
				LogHelper.getInstance().logDebug("usr7351", "savedataadd, db ver : " + StructureConvertHelper.bytesToHexaString2(bShort) + ", value : " + mstrDbVer);

				byteTemp = bData[++iIndex];
				miProtocolVer = byteTemp & 0xff;
				byte[] byteTest2 = {byteTemp};
				LogHelper.getInstance().logDebug("usr7351", "savedataadd, pro ver : " + StructureConvertHelper.bytesToHexaString2(byteTest2) + ", value : " + miProtocolVer);

				// accelerationHC, retardationHC, suddenStartAccelHC
				try{
					LogHelper.getInstance().logDebug("usr7351", "etcinfo, slow parsing 1 in F002, prv : " + prv + ", length : " + iSize + ", index : " + (iIndex + 1));
					// Three unsigned shorts follow the protocol byte. If the record ends early,
					// the exception is caught and logged. Values read before the failure are kept,
					// and the rest stay 0.
					if( iSize > 100) {
						bShort[0] = bData[++iIndex];
						bShort[1] = bData[++iIndex];
						accelerationHC = StructureConvertHelper.bytesToShort(bShort, 2) & 0xffff;

						bShort[0] = bData[++iIndex];
						bShort[1] = bData[++iIndex];
						retardationHC = StructureConvertHelper.bytesToShort(bShort, 2) & 0xffff;

						bShort[0] = bData[++iIndex];
						bShort[1] = bData[++iIndex];
						suddenStartAccelHC = StructureConvertHelper.bytesToShort(bShort, 2) & 0xffff;

						LogHelper.getInstance().logDebug("usr7351", "etcinfo, gauge center in F002, accHC : " + accelerationHC + ", retaHC : " + retardationHC + ", suStartHC : " + suddenStartAccelHC);

					}
				}
				catch( Exception ex) {
					LogHelper.getInstance().logError("usr7351", "hy acc Exception : " + ex.toString());
				}
				LogHelper.getInstance().logDebug("usr7351", "remain fuel : " + nUpdateInfoIiFuelRemain);
				LogHelper.getInstance().logDebug("usr7351", "regene energy : " + mfRegenerativeBrakingEnergy);
				LogHelper.getInstance().logDebug("usr7351", "boot loader : " + mstrBootLoaderVer);
				LogHelper.getInstance().logDebug("usr7351", "fw ver : " + mstrFwVer);
				LogHelper.getInstance().logDebug("usr7351", "db name : " + mStrDbName);
				LogHelper.getInstance().logDebug("usr7351", "db ver : " + mstrDbVer);
				LogHelper.getInstance().logDebug("usr7351", "protocol ver : " + miProtocolVer);
			}
			
			// A fresh object per drive record, so no value carries over from an earlier record.
			driveSavedInfo = new DriveSavedInfo();

			driveSavedInfo.set_strSaveTime(strSaveTime);

			driveSavedInfo.set_iEngineRun(iEngineRun);
			driveSavedInfo.set_dFuelEfficiency(dFuelEfficiency);
			driveSavedInfo.set_dTotalFuel(dTotalFuel);
			driveSavedInfo.set_fOdometerRun(fOdometerRun);
			driveSavedInfo.set_fOdometerTrip(fOdometerTrip);
			
			driveSavedInfo.set_iHighSpeed(iHighSpeed);
			driveSavedInfo.set_iAvgSpeed(iAvgSpeed);
		
			driveSavedInfo.set_fAccSpeed0(fAccSpeed0);
			driveSavedInfo.set_fAccSpeed1(fAccSpeed1);
			driveSavedInfo.set_fAccSpeed2(fAccSpeed2);
			driveSavedInfo.set_fAccSpeed3(fAccSpeed3);
			driveSavedInfo.set_fAccSpeed4(fAccSpeed4);

			driveSavedInfo.set_fAccSpeed5(fAccSpeed5);
			driveSavedInfo.set_fAccSpeed6(fAccSpeed6);
			driveSavedInfo.set_fAccSpeed7(fAccSpeed7);
			driveSavedInfo.set_fAccSpeed8(fAccSpeed8);
			driveSavedInfo.set_fAccSpeed9(fAccSpeed9);

			driveSavedInfo.set_fAccSpeed10(fAccSpeed10);
			driveSavedInfo.set_fAccSpeed11(fAccSpeed11);
			driveSavedInfo.set_fAccSpeed12(fAccSpeed12);
			driveSavedInfo.set_fAccSpeed13(fAccSpeed13);
			driveSavedInfo.set_fAccSpeed14(fAccSpeed14);
			driveSavedInfo.set_fAccSpeed15(fAccSpeed15);

			driveSavedInfo.set_fDPattern0(iDriveProfile1);
			driveSavedInfo.set_fDPattern1(iDriveProfile2);
			driveSavedInfo.set_fDPattern2(iDriveProfile3);
			driveSavedInfo.set_fDPattern3(iDriveProfile4);
			driveSavedInfo.set_fDPattern4(iDriveProfile5);

			driveSavedInfo.set_iRetardation(iRetardation);
			driveSavedInfo.set_iAcceleration(iAcceleration);
			driveSavedInfo.set_iRpmMax(iRpmMax);
			driveSavedInfo.set_iRpmAver(iRpmAver);
			driveSavedInfo.set_iCornering(iCornering);
			
			// The trailer and the three extra values are copied only when this flag is set.
			// Otherwise they keep whatever default DriveSavedInfo gives them.
			if (GlobalConstant.isAutoLinkBasicApp) {
				driveSavedInfo.setMiFuelRemain(nUpdateInfoIiFuelRemain);
				driveSavedInfo.setMfRegenerativeBrakingEnergy(mfRegenerativeBrakingEnergy);
				driveSavedInfo.setMstrBootLoaderVer(mstrBootLoaderVer);
				driveSavedInfo.setMstrFwVer(mstrFwVer);
				driveSavedInfo.setmStrDbName(mStrDbName);
				driveSavedInfo.setMstrDbVer(mstrDbVer);
				driveSavedInfo.setMiProtocolVer(miProtocolVer);

				driveSavedInfo.setAccelerationHC(accelerationHC);
				driveSavedInfo.setRetardationHC(retardationHC);
				driveSavedInfo.setSuddenStartAccelHC(suddenStartAccelHC);
			}
		} 
		else {
			
			// Bytes 5-6 are skipped here as well. diagResult is rebuilt below, while
			// driveSavedInfo keeps its last drive record.
			isDriveSaveData = false;
			
			bShort[0] = bData[5];
			bShort[1] = bData[6];
			StructureConvertHelper.bytesToShort(bShort, 2);

	        // Everything after the 7-byte header goes to fcsParsing, and a 7-byte record passes an
	        // empty array. A failure is logged and leaves no DiagResult for this record.
	        try{
	        	byte[] byteFcsParsing = new byte[iSize - 7];
	        	System.arraycopy(bData, 7, byteFcsParsing, 0, byteFcsParsing.length);
	        	fcsParsing.getParsingData(byteFcsParsing, this.context);
	        }
	        catch(Exception ex){
	        	LogHelper.getInstance().logError("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] fcsParsing.getParsingData occur !!! / Exception e = " + ex.toString());
	        	diagResult = null;
	        	return;
	        }
	        			
			diagResult = new DiagResult();

			String strEcuID = fcsParsing.getEcuId();
			// The stored ID carries the vehicle's area. Every database lookup below still uses the
			// plain ID from fcsParsing.
			String strEcuIDWithArea = StructureConvertHelper.getEcuIdWithArea(GlobalConstant.vehicleInfo.get_strArea(), strEcuID);
			diagResult.set_strEcuID(strEcuIDWithArea);
			
			String strSystem = DiagnosisDBParsing.getInstance(this.context).getFindSystem(strEcuID);
			
			diagResult.set_strSystem(strSystem);
			
			// The level parser got a null context in the constructor, so the current one is
			// supplied before checkClassLevel loads its lists.
			diagnosisLevelParsing.setContext(context);
			diagnosisLevelParsing.checkClassLevel(strSystem);
			
			// bShow starts false and becomes true only when an ACTIVE code matches a database
			// entry. Once set, later codes do not clear it.
			boolean fisFind = false;									
			diagResult.set_bShow(fisFind);

			ArrayList<DTCInfo> arrDTCInfo = diagResult.get_arrDTCInfo();
			ArrayList<DTCInfo> fcsParsingDTCInfo = fcsParsing.getDTCInfoList();
			// Each parsed code is annotated in place. Only the first case-insensitive match in the
			// database list is used, because of the break.
			for( int i=0; i<fcsParsingDTCInfo.size(); i++) {
				
				String strDTC = fcsParsingDTCInfo.get(i).get_strDTC();
					
				// The code, level and description lists are read by the same index j, so they are
				// expected to line up. A null level is stored as an empty string.
				ArrayList<String> findDtcList = diagnosisLevelParsing.getDBDtcList();
				String strFindClass = "";
				String strFindTmsMsg = "";

				for( int j=0; j<findDtcList.size(); j++) {
					if( strDTC.equalsIgnoreCase(findDtcList.get(j))) {
						strFindClass = diagnosisLevelParsing.getlevelList().get(j);
						if( strFindClass == null ) {
							fcsParsingDTCInfo.get(i).set_strClass("");
						}
						else {
							fcsParsingDTCInfo.get(i).set_strClass(strFindClass);
						}
						 
						strFindTmsMsg = diagnosisLevelParsing.getDesList().get(j);					
						fcsParsingDTCInfo.get(i).set_strTmsMsg(strFindTmsMsg);

						String strDTCStatus = fcsParsingDTCInfo.get(i).get_strStatus();
						if( strDTCStatus.equalsIgnoreCase("HISTORY") || strDTCStatus.equalsIgnoreCase("PENDING")) {
							LogHelper.getInstance().logDebug("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] DTC_TYPE_HISTORY or DTC_TYPE_PENDING ");
						} 
						else if(  strDTCStatus.equalsIgnoreCase("ACTIVE")) {
							fisFind = true;
							LogHelper.getInstance().logDebug("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] DTC_TYPE_ACTIVE / fisFind = true => bShow(true)");
							diagResult.set_bShow(fisFind);
						}
						break;
					}
				}
			}								
			
			String strOdoMeter = fcsParsing.getOdoMeter();
			diagResult.set_sttOdo(strOdoMeter);

			// State "1" maps to OK and "2" to NG. "0" and any other value map to FAIL.
			String result = "FAIL";
			if( fcsParsing.getState().equalsIgnoreCase("0")) {
				result = "FAIL";
			}
			else if( fcsParsing.getState().equalsIgnoreCase("1")) {
				result = "OK";
			}
			else if( fcsParsing.getState().equalsIgnoreCase("2")) {
				result = "NG";
			} else {
				result = "FAIL";
			}
			diagResult.set_strResult(result);

			String strProtocolID = DiagnosisDBParsing.getInstance(this.context).getFindProtocolID(strEcuID);
			diagResult.set_strProtocolID(strProtocolID);

			String strCDFunctionType = DiagnosisDBParsing.getInstance(this.context).getFindCDFunctionType(strEcuID);
			// A missing function type is stored as an empty string, never null.
			if( strCDFunctionType == null ) {
				strCDFunctionType = "";
			}
			diagResult.set_strCDFunctionType(strCDFunctionType);

			String strFcsTime = fcsParsing.getFcsTime();
			diagResult.set_strFCSTime(strFcsTime);
		
			// With no Dtc entry for the ECU, no code is added to the result. With an empty tree
			// list, every parsed code is added. Otherwise each code is filtered by its commcode.
			Dtc dtc = DiagnosisDBParsing.getInstance(this.context).getFindDtc(strEcuID);
			if( dtc != null ) {
				int dtcSize = dtc.getDtcItemTreeList().size();
				if( dtcSize == 0 ) {
					LogHelper.getInstance().logDebug("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] dtcCount = 0  >>> do add All DTC ~~~");
					arrDTCInfo.addAll(fcsParsing.getDTCInfoList());
				}
				else {

					// check DTC commcode maskingvalue
					ArrayList<String> findCommcodeList = fcsParsing.getCommCodeList();
					// Commcode j belongs to parsed code j, so both lists must share order and
					// length. A commcode is dropped only when its first matching tree entry has
					// masking value "000000". If there is no match, or any other masking value,
					// the code is kept. For example, with commcodes [A, B] where only A is masked
					// "000000", only code 1 is added.
					for( int j=0; j<findCommcodeList.size(); j++) {
						String findCommcode = findCommcodeList.get(j);
						ArrayList<DtcItemTree> findTreeDtcList = dtc.getDtcItemTreeList();
						boolean isDTCFound = false;
						for( int k=0; k<findTreeDtcList.size(); k++) {
							DtcItemTree dtcItemTree = findTreeDtcList.get(k);
							if( findCommcode.equalsIgnoreCase(dtcItemTree.getCommcode())) {
								String strMaskingvalue = dtcItemTree.getMaskingvalue();
								if( strMaskingvalue.equalsIgnoreCase("000000")) {
									isDTCFound = true;
									LogHelper.getInstance().logDebug("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] VCI Commcode \" " + findCommcode + " \" is found from DB commcode => DB maskingvalue = " + strMaskingvalue + " >>> do not add DTC ~~~");
								}
								else {
									LogHelper.getInstance().logDebug("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] Maskingvalue is unkown value = " + strMaskingvalue);
								}
								break;									
							}
						}
						
						if( isDTCFound == false ) {
							LogHelper.getInstance().logDebug("usr7351", "# [VCISaveDataProcessParsing] [parsingRecvData] VCI Commcode \" " + findCommcode + " \"is not Found >>> do add DTC ~~~");
							 
							// The same DTCInfo objects already annotated with class and message in
							// the loop above are added here.
							DTCInfo dtcInfo = fcsParsing.getDTCInfoList().get(j);
							diagResult.get_arrDTCInfo().add(dtcInfo);
						}
					}
				}
			}

			
		}		
	}
	
}
