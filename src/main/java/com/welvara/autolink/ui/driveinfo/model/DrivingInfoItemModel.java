/*
 * Carries one record of driving statistics as plain strings. Gson builds these from the
 * DrivingInfo array in DrivingInfoStatisticsHandlerResponse, and DashboardManager can hold a list
 * of them. No field has @SerializedName, so each JSON key must match a field name exactly, case
 * included. Keys that match no field are ignored, and missing keys leave their field null.
 * Serializable lets instances go through Java serialization.
 */
package com.welvara.autolink.ui.driveinfo.model;

import java.io.Serializable;

/**
 * No accessor parses or validates anything, so values stay as the text that was received. Any code
 * that treats a value as a number must parse it itself and cope with null or non-numeric strings.
 */
public class DrivingInfoItemModel implements Serializable {

	/**
	 * The fields are package-private, so code in this package can read and write them without the
	 * accessors.
	 */
	String YYYYMMDD;
	String SUMDRIVINGDISTANCE;
	String SUMDRIVINGTIME;
	String SUMFUELCONSUMPTION;
	String FUELEFFICIENCY;
	String FUELLEVEL;
	String DRIVINGCNT;

	/**
	 * These values are strings like every other field, even where they are used as numbers, so
	 * summing or comparing them needs parsing first.
	 */
	String AVGBURSTOFSPEED;
	String AVGBURSTOFLOWSPEED;
	String SUMBURSTOFSPEED;
	String SUMBURSTOFLOWSPEED;

	/**
	 * Score fields are text like the rest; nothing in this class limits them to a numeric range.
	 */
	String MILEAGESCORE;
	String SUMBURSTOFSPEEDSCORE;
	String SUMBURSTOFLOWSPEEDSCORE;
	String MAXSPEED;
	String RAPIDROTATIONSCORE;
	String IDLETIMESCORE;
	String ECOPERSENT;

	String PLUSBENEFIT;
	String MINUSBENEFIT;
	String BENEFIT;
	String ECORNK;
	String ECOSCORE;

	/**
	 * Gson fills these from JSON keys of the same names; each one stays null when its key is
	 * missing.
	 */
	String TOTVIN;
	String RESULT;
	String SMILEAGE;
	String GOAL;
	String VINNUM;
	
	String SAFETYDRIVINGINDEX;
	String SAFETYDRIVINGINDEX_RANK;
	/**
	 * The empty public constructor leaves every field null. Gson sets fields afterwards by
	 * reflection, and callers use the setters.
	 */
	public DrivingInfoItemModel() {

	}

	public String getVINNUM(){return VINNUM;}
	public void setVINNUM(String paramVINNUM){this.VINNUM = paramVINNUM;}

	public String getYYYYMMDD() {
		return YYYYMMDD;
	}

	public void setYYYYMMDD(String yYYYMMDD) {
		YYYYMMDD = yYYYMMDD;
	}

	public String getSUMDRIVINGDISTANCE() {
		return SUMDRIVINGDISTANCE;
	}

	public void setSUMDRIVINGDISTANCE(String sUMDRIVINGDISTANCE) {
		SUMDRIVINGDISTANCE = sUMDRIVINGDISTANCE;
	}

	public String getSUMDRIVINGTIME() {
		return SUMDRIVINGTIME;
	}

	public void setSUMDRIVINGTIME(String sUMDRIVINGTIME) {
		SUMDRIVINGTIME = sUMDRIVINGTIME;
	}

	public String getSUMFUELCONSUMPTION() {
		return SUMFUELCONSUMPTION;
	}

	public void setSUMFUELCONSUMPTION(String sUMFUELCONSUMPTION) {
		SUMFUELCONSUMPTION = sUMFUELCONSUMPTION;
	}

	public String getFUELEFFICIENCY() {
		return FUELEFFICIENCY;
	}

	public void setFUELEFFICIENCY(String fUELEFFICIENCY) {
		FUELEFFICIENCY = fUELEFFICIENCY;
	}

	public String getFUELLEVEL() {
		return FUELLEVEL;
	}

	public void setFUELLEVEL(String fUELLEVEL) {
		FUELLEVEL = fUELLEVEL;
	}

	public String getDRIVINGCNT() {
		return DRIVINGCNT;
	}

	public void setDRIVINGCNT(String dRIVINGCNT) {
		DRIVINGCNT = dRIVINGCNT;
	}

	public String getAVGBURSTOFSPEED() {
		return AVGBURSTOFSPEED;
	}

	public void setAVGBURSTOFSPEED(String aVGBURSTOFSPEED) {
		AVGBURSTOFSPEED = aVGBURSTOFSPEED;
	}

	public String getAVGBURSTOFLOWSPEED() {
		return AVGBURSTOFLOWSPEED;
	}

	public void setAVGBURSTOFLOWSPEED(String aVGBURSTOFLOWSPEED) {
		AVGBURSTOFLOWSPEED = aVGBURSTOFLOWSPEED;
	}

	public String getSUMBURSTOFSPEED() {
		return SUMBURSTOFSPEED;
	}

	public void setSUMBURSTOFSPEED(String sUMBURSTOFSPEED) {
		SUMBURSTOFSPEED = sUMBURSTOFSPEED;
	}

	public String getSUMBURSTOFLOWSPEED() {
		return SUMBURSTOFLOWSPEED;
	}

	public void setSUMBURSTOFLOWSPEED(String sUMBURSTOFLOWSPEED) {
		SUMBURSTOFLOWSPEED = sUMBURSTOFLOWSPEED;
	}

	public String getMILEAGESCORE() {
		return MILEAGESCORE;
	}

	public void setMILEAGESCORE(String mILEAGESCORE) {
		MILEAGESCORE = mILEAGESCORE;
	}

	public String getSUMBURSTOFSPEEDSCORE() {
		return SUMBURSTOFSPEEDSCORE;
	}

	public void setSUMBURSTOFSPEEDSCORE(String sUMBURSTOFSPEEDSCORE) {
		SUMBURSTOFSPEEDSCORE = sUMBURSTOFSPEEDSCORE;
	}

	public String getSUMBURSTOFLOWSPEEDSCORE() {
		return SUMBURSTOFLOWSPEEDSCORE;
	}

	public void setSUMBURSTOFLOWSPEEDSCORE(String sUMBURSTOFLOWSPEEDSCORE) {
		SUMBURSTOFLOWSPEEDSCORE = sUMBURSTOFLOWSPEEDSCORE;
	}

	public String getMAXSPEED() {
		return MAXSPEED;
	}

	/**
	 * The parameter name differs from the field name, but the value is stored in MAXSPEED.
	 */
	public void setMAXSPEED(String mAXSPEEDSCORE) {
		MAXSPEED = mAXSPEEDSCORE;
	}

	public String getRAPIDROTATIONSCORE() {
		return RAPIDROTATIONSCORE;
	}

	public void setRAPIDROTATIONSCORE(String rAPIDROTATIONSCORE) {
		RAPIDROTATIONSCORE = rAPIDROTATIONSCORE;
	}

	public String getIDLETIMESCORE() {
		return IDLETIMESCORE;
	}

	public void setIDLETIMESCORE(String iDLETIMESCORE) {
		IDLETIMESCORE = iDLETIMESCORE;
	}

	public String getPLUSBENEFIT() {
		return PLUSBENEFIT;
	}

	public void setPLUSBENEFIT(String pLUSBENEFIT) {
		PLUSBENEFIT = pLUSBENEFIT;
	}

	public String getMINUSBENEFIT() {
		return MINUSBENEFIT;
	}

	public void setMINUSBENEFIT(String mINUSBENEFIT) {
		MINUSBENEFIT = mINUSBENEFIT;
	}

	public String getBENEFIT() {
		return BENEFIT;
	}

	public void setBENEFIT(String bENEFIT) {
		BENEFIT = bENEFIT;
	}

	public String getECORNK() {
		return ECORNK;
	}

	public void setECORNK(String eCORNK) {
		ECORNK = eCORNK;
	}

	public String getECOSCORE() {
		return ECOSCORE;
	}

	public void setECOSCORE(String eCOSCORE) {
		ECOSCORE = eCOSCORE;
	}

	public String getECOPERSENT() {
		return ECOPERSENT;
	}

	public void setECOPERSENT(String eCOPERSENT) {
		ECOPERSENT = eCOPERSENT;
	}

	public String getTOTVIN() {
		return TOTVIN;
	}

	public void setTOTVIN(String tOTVIN) {
		TOTVIN = tOTVIN;
	}

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

	public String getSMILEAGE() {
		return SMILEAGE;
	}

	/**
	 * The parameter shadows the field, so this. is needed; without it the assignment would only
	 * change the parameter.
	 */
	public void setSMILEAGE(String SMILEAGE) {
		this.SMILEAGE = SMILEAGE;
	}

	public String getGOAL() {
		return GOAL;
	}

	/**
	 * The parameter shadows the field here too, so this. is what makes the assignment reach GOAL.
	 */
	public void setGOAL(String GOAL) {
		this.GOAL = GOAL;
	}
	
	public String getSAFETYDRIVINGINDEX(){return SAFETYDRIVINGINDEX;}
	public void setSAFETYDRIVINGINDEX(String paramSAFETYDRIVINGINDEX){this.SAFETYDRIVINGINDEX = paramSAFETYDRIVINGINDEX;}
	
	public String getSAFETYDRIVINGINDEX_RANK(){return SAFETYDRIVINGINDEX_RANK;}
	public void setSAFETYDRIVINGINDEX_RANK(String paramSAFETYDRIVINGINDEX_RANK){this.SAFETYDRIVINGINDEX_RANK = paramSAFETYDRIVINGINDEX_RANK;}
}
