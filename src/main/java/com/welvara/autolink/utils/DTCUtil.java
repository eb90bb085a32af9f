/*
 * Maps diagnostic trouble code class levels to numeric ranks and keeps DTC status and class
 * constants; an instance holds a context and its preferences.
 */
package com.welvara.autolink.utils;

import android.content.Context;

public class DTCUtil {

	public static final String DTC_STATUS_ACTIVE = "ACTIVE";
	private static final String DTC_CLASS_LEVEL_1 = "1";
	private static final String DTC_CLASS_LEVEL_2A = "2A";
	private static final String DTC_CLASS_LEVEL_2B = "2B";
	private static final String DTC_CLASS_LEVEL_3C = "3C";

	private Context mContext;
	RbPreference pref;

	public DTCUtil(Context context) {
		mContext = context;
		pref = new RbPreference(mContext);
	}

	/**
	 * Case-insensitive: "1" gives 4, "2A" 3, "2B" 2 and "3C" 1; null or any other code also gives
	 * 4.
	 */
	private static int getClassLevel(String classLevel) {
		if (DTC_CLASS_LEVEL_1.equalsIgnoreCase(classLevel))
			return 4;
		else if (DTC_CLASS_LEVEL_2A.equalsIgnoreCase(classLevel))
			return 3;
		else if (DTC_CLASS_LEVEL_2B.equalsIgnoreCase(classLevel))
			return 2;
		else if (DTC_CLASS_LEVEL_3C.equalsIgnoreCase(classLevel))
			return 1;

		return 4;
	}


}
