/*
 * Supplies tire pressure limits and helpers for displaying pressure. The six static min/max fields
 * cache one row of psi, kPa and bar limits. initDB loads that row on first demand from the vehicle
 * spec SQLite database, trying the stored model code first and then "ALL". The getters return the
 * cached value that matches UnitConvertManager's pressure code (0, 1 or any other value).
 * checkPressure compares readings against a limit, and the text helpers format readings for
 * display.
 */
package com.welvara.autolink.ui.driveinfo.manager;

import android.content.Context;
import android.database.Cursor;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.config.manager.UnitConvertManager;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class TPMSManager {
	/**
	 * Keys for MultiLanguageUtil lookups. TIRE_REPLENISH_ID supplies the format pattern used in
	 * getPressureMessage.
	 */
	public static final String TIRE_FL_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_fl";
	public static final String TIRE_FR_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_fr";
	public static final String TIRE_RL_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_rl";
	public static final String TIRE_RR_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_rr";
	public static final String TIRE_REPLENISH_ID  = "autolink_r_driving_info/drive_tire_replenish";

	/**
	 * Sentinel meaning a limit has not been loaded. The getters compare against it with == to
	 * decide whether to query the database.
	 */
	private static final float INIT_TPMS_VALUE			= -10000.0f;
	public static float minPsiPressureValue			= INIT_TPMS_VALUE;
	public static float	maxPsiPressureValue			= INIT_TPMS_VALUE;
	public static float	minKpaPressureValue			= INIT_TPMS_VALUE;
	public static float	maxKpaPressureValue			= INIT_TPMS_VALUE;
	public static float	minBarPressureValue			= INIT_TPMS_VALUE;
	public static float	maxBarPressureValue			= INIT_TPMS_VALUE;


	/**
	 * Returns true when at least one row was read for modelCode; if several rows match, the loop
	 * leaves the last row's values in the fields. Any exception inside the try is printed and
	 * gives false. The finally block closes the cursor and handler on each path out of the try,
	 * including the early return for an empty result.
	 */
	private static boolean initDB(Context context, String modelCode) {

		boolean result = false;

		HmDBHandler dbHandler = HmDBHandler.open(context, DcsConst.getDcsRootPath(context)  +"/dvci/DB/specdb/VehicleSpec.sqlite");


		Cursor cursor = null;

		try {

			cursor = dbHandler.getVehicleTpms(modelCode);
			if (cursor.getCount() == 0) {
				return false;
			}

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				minPsiPressureValue = cursor.getFloat(0);
				maxPsiPressureValue = cursor.getFloat(1);
				minKpaPressureValue = cursor.getFloat(2);
				maxKpaPressureValue = cursor.getFloat(3);
				minBarPressureValue = cursor.getFloat(4);
				maxBarPressureValue = cursor.getFloat(5);

				cursor.moveToNext();
			}
			// Closes the cursor on the success path; finally only closes it again if it is still
			// open.
			cursor.close();
			result = true;

		} catch ( Exception e ) {
			e.printStackTrace();
			result = false;
		} finally {
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
			if(dbHandler != null)
			{
				dbHandler.close();
			}
		}

		return result;
	}

	/**
	 * Loads the limits when any max field still holds the sentinel, retrying with model code "ALL"
	 * if the stored code finds nothing. If both lookups fail, -10000 is returned. Unit code 0
	 * returns the kPa column, 1 the bar column, and any other value the psi column.
	 */
	public static float getMaxPressureValue(Context context) {

		if(maxPsiPressureValue == INIT_TPMS_VALUE ||
				maxKpaPressureValue == INIT_TPMS_VALUE ||
				maxBarPressureValue == INIT_TPMS_VALUE){

			if(!initDB(context, new RbPreference(context).getValue("MODELCODE", "")))
				initDB(context, "ALL");
		}

		float retPress = 0f;
		if ( UnitConvertManager.getPressureValue() == 0 ) {
				retPress = maxKpaPressureValue;
		} else if ( UnitConvertManager.getPressureValue() == 1 ) {
				retPress = maxBarPressureValue;
		} else {
				retPress = maxPsiPressureValue;
		}
		return retPress;
	}

	/**
	 * Uses the same lazy load and unit choice as getMaxPressureValue, but reads the min fields,
	 * and only the min fields decide whether to load.
	 */
	public static float getMinPressureValue(Context context) {
		if(minPsiPressureValue == INIT_TPMS_VALUE ||
				minKpaPressureValue == INIT_TPMS_VALUE ||
				minBarPressureValue == INIT_TPMS_VALUE){

			if(!initDB(context, new RbPreference(context).getValue("MODELCODE", "")))
				initDB(context, "ALL");
		}

		float retPress = 0f;
		if ( UnitConvertManager.getPressureValue() == 0 ) {
			retPress = minKpaPressureValue;
		} else if ( UnitConvertManager.getPressureValue() == 1 ) {
			retPress = minBarPressureValue;
		} else {
			retPress = minPsiPressureValue;
		}
		return retPress;
	}

	/**
	 * True only for a positive reading strictly below the limit. A reading of 0 or less, or one
	 * equal to the limit, gives false.
	 */
	public static boolean checkPressure(float maxPressureValue, float pressure) {
		if (pressure < maxPressureValue && pressure > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Adds a margin test to the two-argument check: a positive reading below the limit passes if
	 * diffidx exceeds 5 or if the shortfall exceeds getdeffi(). Example in the psi branch with
	 * limit 36: reading 30 gives shortfall 6 > 5, so true; reading 32 gives 4, so false unless
	 * diffidx > 5.
	 */
	public static boolean checkPressure(float maxPressureValue, float pressure, float diffidx) {
		if (pressure < maxPressureValue && pressure > 0) {
			if(diffidx > 5.0f){ //보정값 > 5.0f 이면 항상  true
				return true;
			}else{
				if((maxPressureValue - pressure) > getdeffi()){
					return true;
				}
			}
		}
		return false;
	}

	// 보정값 체크
	public static float checkPressureValue(float maxPressureValue, float pressure) {
		// Signed gap between reading and limit: with limit 36, a reading of 30 gives -6 and a
		// reading of 38 gives 2.
		return pressure - maxPressureValue;
	}

	// 보정값 리턴
	public static float getdeffi() {
		// Margin for each unit code: 34.47 for 0, 0.344737 for 1, and 5 for any other code.
		float dff = 0f;
		if ( UnitConvertManager.getPressureValue() == 0 ) {
			dff = (float) 34.47;
		} else if ( UnitConvertManager.getPressureValue() == 1 ) {
			dff = (float) 0.344737;
		} else {
			dff = (float) 5;
		}
		return dff;
	}

	/**
	 * Bar (code 1) shows one decimal. For example, 2.46 becomes round(24.6) = 25, then 2.5, then
	 * "2.5". Other units round to a whole number, so 32.6 becomes "33". String.format uses the
	 * default locale, so the decimal separator follows that locale.
	 */
	public static String getPressureText(float pressureTestValue) {

		String retValue = "";

        if ( UnitConvertManager.getPressureValue() == 1 ) {
			float convertValue = 0;
			if(pressureTestValue!=0) {
				convertValue = Math.round(pressureTestValue *10)/(float)10;
			}
			retValue = String.format("%.1f", convertValue);
		} else {
			retValue = String.valueOf(Math.round(pressureTestValue));
		}

		return retValue;
	}

	/**
	 * The localized replenish text plus "<br>" becomes the format pattern. Its two arguments are
	 * the tire label and the reading with GlobalConstant.pressureUnit, each wrapped in a red font
	 * tag for HTML rendering. The (int) cast truncates, so 31.9 shows as 31.
	 */
	public static String getPressureMessage(Context context, String multiLangKey, float pressure) {
		String replace = MultiLanguageUtil.getMultiLanguage(context, TPMSManager.TIRE_REPLENISH_ID) + "<br>";
		String pressureMsg = MultiLanguageUtil.getMultiLanguage(context, multiLangKey);
		pressureMsg = String.format(replace, "<font color='#f73c43'>" + pressureMsg + "</font>", "<br><font color='#f73c43'>" + (int)pressure + GlobalConstant.pressureUnit + "</font>");
		return pressureMsg;
	}

	/**
	 * True only when all four tire readings are 0 or below. Any exception, such as one caused by a
	 * null vehicleStateInfo, is printed and gives false.
	 */
	public static boolean isZeroValue(VehicleStateInfo vehicleStateInfo){

		try {
			if (vehicleStateInfo.get_iPressure_FL() <= 0f && vehicleStateInfo.get_iPressure_FR() <= 0f &&
					vehicleStateInfo.get_iPressure_RL() <= 0f && vehicleStateInfo.get_iPressure_RR() <= 0f ) {
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True when at least one of the four readings is 0 or below. As in isZeroValue, exceptions are
	 * printed and give false.
	 */
	public static boolean hasZeroValue(VehicleStateInfo vehicleStateInfo){
		try {
			if(vehicleStateInfo.get_iPressure_FL() <= 0f || vehicleStateInfo.get_iPressure_FR() <= 0f ||
					vehicleStateInfo.get_iPressure_RL() <= 0f || vehicleStateInfo.get_iPressure_RR() <= 0f) {
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

}
