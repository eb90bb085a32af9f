/*
 * Holds the DrivingResult object from the statistics response: counts and percentages for three
 * drive groups. All values are strings, filled by Gson from JSON keys that equal the field names.
 */
package com.welvara.autolink.ui.driveinfo.model;

/**
 * Fields start null, and a key absent from the JSON leaves its field null. No accessor converts or
 * checks the text, so callers must parse the percentages and counts themselves.
 */
public class DrivingInfoResult {
	String GOODDRIVECOUNT;
	String NORMALDRIVECOUNT;
	String BADDRIVECOUNT;
	String GOODDRIVEPERCENT;
	String NORMALDRIVEPERCENT;
	String BADDRIVEPERCENT;

	public DrivingInfoResult() {

	}

	public String getGOODDRIVECOUNT() {
		return GOODDRIVECOUNT;
	}

	public void setGOODDRIVECOUNT(String gOODDRIVECOUNT) {
		GOODDRIVECOUNT = gOODDRIVECOUNT;
	}

	public String getNORMALDRIVECOUNT() {
		return NORMALDRIVECOUNT;
	}

	public void setNORMALDRIVECOUNT(String nORMALDRIVECOUNT) {
		NORMALDRIVECOUNT = nORMALDRIVECOUNT;
	}

	public String getBADDRIVECOUNT() {
		return BADDRIVECOUNT;
	}

	public void setBADDRIVECOUNT(String bADDRIVECOUNT) {
		BADDRIVECOUNT = bADDRIVECOUNT;
	}

	public String getGOODDRIVEPERCENT() {
		return GOODDRIVEPERCENT;
	}

	public void setGOODDRIVEPERCENT(String gOODDRIVEPERCENT) {
		GOODDRIVEPERCENT = gOODDRIVEPERCENT;
	}

	public String getNORMALDRIVEPERCENT() {
		return NORMALDRIVEPERCENT;
	}

	public void setNORMALDRIVEPERCENT(String nORMALDRIVEPERCENT) {
		NORMALDRIVEPERCENT = nORMALDRIVEPERCENT;
	}

	public String getBADDRIVEPERCENT() {
		return BADDRIVEPERCENT;
	}

	public void setBADDRIVEPERCENT(String bADDRIVEPERCENT) {
		BADDRIVEPERCENT = bADDRIVEPERCENT;
	}
	
}
