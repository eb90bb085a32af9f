/*
 * Small shared helpers: an eco-driving score from trip counts, lenient string-to-int parsing,
 * first-letter capitalising, the notification small icon, and PendingIntent flags that add
 * FLAG_IMMUTABLE on Android 12 and later.
 */
package com.welvara.autolink.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.welvara.autolink.R;

import java.util.Locale;

public class CommonUtil {

    /**
     * 경제운전 지수 계산
     *
     * @param distance
     * @param consumptionDistance
     * @param type1Count
     * @param type2Count
     * @param type3Count
     * @param totalPeriod
     * @param type4Count
     * @return
     */
    public static int calcEcoScore(Context context, float distance, float consumptionDistance,
                                   int type1Count, int type2Count,
                                   int type3Count, int totalPeriod, int type4Count) {
        // Read only for the protocol version that decides how the fourth part is scored.
        RbPreference pref = new RbPreference(context);
        double sum = 0;
        // Gives up to 60 points from the consumption ratio against 90% of distance, as a rounded
        // percentage times 0.6. For 7.2 over 10 that is 80% and 48 points; 12 over 10 gives 133%,
        // then 80, clamped to 60. A zero distance gives 60, or 0 when consumptionDistance is also
        // zero.
        int cons = (int) ((double) Math.round(((double) Math.round((consumptionDistance / (distance * 0.9)) * 100)) * 0.6));
        if (cons < 0) cons = 0;
        if (cons > 60) cons = 60;
        sum += cons;

        // Each event costs one point out of 10, floored at 0: 3 events give 7.
        int type1 = (int) (((100 - (type1Count * 10)) * 0.1));
        if (type1 < 0) type1 = 0;
        sum += type1;

        int type2 = (int) (((100 - (type2Count * 10)) * 0.1));
        if (type2 < 0) type2 = 0;
        sum += type2;

        // Unlike the event parts, a higher count raises this part. A count of 5 over a totalPeriod
        // of 50 is 50% of a fifth of the period, giving 5 of 10.
        double value = type3Count / (totalPeriod * 0.2)* 100;
        int type3 = (int) ((value >= 100 ? 100 : value) * 0.1);
        sum += type3;

        int type4 = 0;
        // Only protocol "1" scores the fourth event count; any other version gets the full 10.
        if (pref.getProtocolVersion().equals("1")) {
            type4 = (100 - type4Count * 10);
            if (type4 < 0) type4 = 0;
        }
        else {
            type4 = 100;
        }
        sum += (int) (type4 * 0.1);

        return ((int) sum) > 100 ? 100 : ((int) sum);
    }

    /**
     * Null, empty or unparsable input, such as "12a" or " 5", yields 0, never null.
     */
    public static Integer stringToInt(String s) {
        int ret = 0;

        try {
            if (s != null && !s.equals("")) {
                ret = Integer.parseInt(s);
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * "hELLO" becomes "Hello". Case follows the default locale, and null or empty input gives "".
     */
    public static String capitalize(String word) {
        String result = "";
        if (word == null) {
            return result;
        }

        char[] arr = word.toCharArray();
        if (arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                String s = Character.toString(arr[i]);
                if (i == 0) {
                    result += s.toUpperCase(Locale.getDefault());
                } else {
                    result += s.toLowerCase(Locale.getDefault());
                }
            }
        }
        return result;
    }

    public static int getSmallIcon() {
        return R.drawable.ic_noti_small;
    }

    /**
     * Android 12 requires each PendingIntent to declare its mutability, hence the immutable flag
     * from S on.
     */
    public static int getPendingIntentFlag() {
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
        } catch (Exception ignored) {
        }

        return flag;
    }

    /**
     * Keeps the caller's flags and adds only the immutable flag, on S and later.
     */
    public static int getPendingIntentFlag(int flag) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
        } catch (Exception ignored) {
        }

        return flag;
    }
}
