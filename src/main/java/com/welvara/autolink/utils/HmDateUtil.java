/*
 * Formats the current time and converts compact date strings such as yyyyMMdd and yyyyMMddHHmmss
 * into display forms, elapsed-time strings and results of date arithmetic. Every method is static
 * and builds its own SimpleDateFormat or Calendar per call, so no formatter state is shared
 * between calls. Most patterns use Locale.ENGLISH. The getDateMD output, getCalEDMYStr,
 * convertDate, gethhmmss and the parsers in geTimeFromKey, getEndTime and convertUtc2Local use the
 * device default locale instead. Parse failures are mostly caught and turned into null, an empty
 * string, zero or the current time, depending on the method.
 */
package com.welvara.autolink.utils;

import android.util.Log;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.common.manager.AppLocationManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 날짜정보 처리
 */
public class HmDateUtil {

    /**
     * Fourteen digits, year through second, in the device time zone. Locale.ENGLISH keeps the
     * digits ASCII.
     */
    public static String getCurrentDateTime() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        return df.format(now);
    }

    /**
     * Same as getCurrentDateTime with three millisecond digits appended, giving 17 characters.
     */
    public static String getCurrentDateTimeAddMilsec() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        return df.format(now);
    }

    public static String getUserCurrentDate() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return df.format(now);
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker and a three-letter English month.
     */
    public static String getAUUserCurrentDate() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        return df.format(now);
    }

    public static String getUserAgreeCurrentDate() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return df.format(now);
    }

    /**
     * Puts the AM/PM marker before a 12-hour time, after the abbreviated English day name.
     */
    public static String getMapUpdateDate() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("EE, dd MMM yyyy aa hh:mm:ss", Locale.ENGLISH);
        return df.format(now);
    }

    /**
     * Builds the same 14-digit string as getCurrentDateTime, but from six single-field formatters.
     */
    public static String getCurrentDate() {
        final SimpleDateFormat sdfYYYY = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdfMM = new SimpleDateFormat("MM", Locale.ENGLISH);
        final SimpleDateFormat sdfDD = new SimpleDateFormat("dd", Locale.ENGLISH);
        final SimpleDateFormat sdfHH = new SimpleDateFormat("HH", Locale.ENGLISH);
        final SimpleDateFormat sdfmm = new SimpleDateFormat("mm", Locale.ENGLISH);
        final SimpleDateFormat sdfss = new SimpleDateFormat("ss", Locale.ENGLISH);

        // One timestamp feeds all six formatters, so every field comes from the same instant even
        // across a second or day boundary.
        long Cur_Time = System.currentTimeMillis();
        final Date n = new Date(Cur_Time);

        String cur_year = sdfYYYY.format(n);
        String cur_month = sdfMM.format(n);
        String cur_day = sdfDD.format(n);
        String cur_hour = sdfHH.format(n);
        String cur_min = sdfmm.format(n);
        String cur_sec = sdfss.format(n);

        StringBuffer sbCurrentTime = new StringBuffer("");
        sbCurrentTime.append(cur_year).append(cur_month).append(cur_day).append(cur_hour).append(cur_min).append(cur_sec);

        return sbCurrentTime.toString();
    }

    /**
     * Returns a 24-hour "HH:mm" string from one timestamp.
     */
    public static String getCurrentTime() {
        final SimpleDateFormat sdfHH = new SimpleDateFormat("HH", Locale.ENGLISH);
        final SimpleDateFormat sdfmm = new SimpleDateFormat("mm", Locale.ENGLISH);

        long Cur_Time = System.currentTimeMillis();
        final Date n = new Date(Cur_Time);

        String cur_hour = sdfHH.format(n);
        String cur_min = sdfmm.format(n);

        StringBuffer sbCurrentTime = new StringBuffer("");
        sbCurrentTime.append(cur_hour).append(":").append(cur_min);

        return sbCurrentTime.toString();
    }

    /**
     * get to day
     */
    public static String getToDay() {
        // Concatenates year, month and day of one timestamp into the eight-digit yyyyMMdd form.
        final SimpleDateFormat sdfYYYY = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdfMM = new SimpleDateFormat("MM", Locale.ENGLISH);
        final SimpleDateFormat sdfDD = new SimpleDateFormat("dd", Locale.ENGLISH);

        long Cur_Time = System.currentTimeMillis();
        final Date n = new Date(Cur_Time);

        String cur_year = sdfYYYY.format(n);
        String cur_month = sdfMM.format(n);
        String cur_day = sdfDD.format(n);

        StringBuffer sbCurrentDay = new StringBuffer("");
        sbCurrentDay.append(cur_year).append(cur_month).append(cur_day);

        return sbCurrentDay.toString();
    }


    /**
     * get to day Integer
     */
    public static int getToDayInt() {
        final SimpleDateFormat sdfYYYY = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdfMM = new SimpleDateFormat("MM", Locale.ENGLISH);
        final SimpleDateFormat sdfDD = new SimpleDateFormat("dd", Locale.ENGLISH);

        long Cur_Time = System.currentTimeMillis();
        final Date n = new Date(Cur_Time);

        String cur_year = sdfYYYY.format(n);
        String cur_month = sdfMM.format(n);
        String cur_day = sdfDD.format(n);

        StringBuffer sbCurrentDay = new StringBuffer("");
        sbCurrentDay.append(cur_year).append(cur_month).append(cur_day);
        // Eight digits of yyyyMMdd always fit in an int. The result orders like a date, so later
        // days give larger numbers.
        int toDayNumber = Integer.parseInt(sbCurrentDay.toString());

        return toDayNumber;
    }


    /**
     * get week day
     *
     * @param type 0 : start day , 1 : end day
     */
    public static String getWeekDate(int type) {
        //일주일의 시작과 끝날짜를 출력
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Wednesday (4), type 0 adds -3
        // to reach Sunday and type 1 adds +3 to reach Saturday. Any other type returns today.
        Calendar c = Calendar.getInstance();
        if (type == 0) {
            // 일주일의 시작날짜를 출력
            c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
        } else if (type == 1) {
            // 일주일의 끝 날짜를 출력
            c.add(Calendar.DATE, 7 - c.get(Calendar.DAY_OF_WEEK));
        }

        return sdf.format(c.getTime());
    }

    /**
     * Returns the six-digit yyyyMM of the current month followed by "01" for type 0 or "31" for
     * type 1. Any other type returns just yyyyMM.
     */
    public static String getMonthDate(int type) {
        // 1일,월말일
        final SimpleDateFormat sdfYYYY = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdfMM = new SimpleDateFormat("MM", Locale.ENGLISH);

        long Cur_Time = System.currentTimeMillis();
        final Date n = new Date(Cur_Time);

        String cur_year = sdfYYYY.format(n);
        String cur_month = sdfMM.format(n);

        StringBuffer firstMonthDate = new StringBuffer("");

        firstMonthDate.append(cur_year).append(cur_month);

        if (type == 0) {
            firstMonthDate.append("01");
        } else if (type == 1) {
            firstMonthDate.append("31");
        }


        return firstMonthDate.toString();
    }

    /**
     * change "60" to "hh:mm:sss" style
     */
    public static String gethhmmss(int time) {
        // Formatting in UTC makes the epoch start at 00:00:00, so the seconds read as elapsed
        // time. For example, 3725 gives "01:02:05". Because HH is the hour of day, 90000 seconds
        // gives "01:00:00".
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(TimeUnit.SECONDS.toMillis(time)));
    }


    /**
     * change "60" to "hh:mm:sss" style
     */
    public static String getDayTime(int totalSeconds) {
        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;
        final int HOURS_IN_AN_DAY = 24;
        // Splits the seconds by integer division. For example, 3725 gives 62 minutes and 5
        // seconds, then 1 hour and 2 minutes, and the result is "1:2:5". Zero parts are skipped
        // entirely and nothing is zero-padded.
        int minutes = totalSeconds / MINUTES_IN_AN_HOUR;
        int seconds = totalSeconds % SECONDS_IN_A_MINUTE;

        int hours = minutes / MINUTES_IN_AN_HOUR;
        minutes = minutes % MINUTES_IN_AN_HOUR;

        int days = hours / HOURS_IN_AN_DAY;
        hours = hours % HOURS_IN_AN_DAY;

        String timeStr = "";

        if (days != 0) timeStr += Integer.toString(days) + ":";

        if (hours != 0) timeStr += Integer.toString(hours) + ":";

        if (minutes != 0) timeStr += Integer.toString(minutes) + ":";

        if (seconds != 0) timeStr += Integer.toString(seconds);

        return timeStr;
    }


    /**
     * change "60" to "hh:mm:sss" style
     */
    public static String getTime(String time) {
        int min = -1;
        int hour = -1;
        int sec = -1;
        String rtnTime = "";

        // Empty input and "-" pass through as "-". Anything else must parse as an integer after
        // the fraction is stripped, or NumberFormatException escapes.
        if (time.equals("") || time.equals("-")) {
            rtnTime = "-";
        } else {

            // Drops any fractional part, so "3725.6" is treated as 3725 seconds.
            if (time.indexOf(".") > 0) {
                time = time.substring(0, time.indexOf("."));
            }

            int seconds = Integer.parseInt(time);

            // Whole days are discarded, so only hours within a day remain. For example, 90061
            // seconds gives (90061 % 86400) / 3600 = 1.
            if ((seconds / 86400) != 0) {
                hour = (seconds % 86400) / 3600;
            } else {
                hour = seconds / 3600;
            }

            // Minutes are taken within the hour. For 90061 this is (90061 % 3600) / 60 = 1, and
            // the result is "01:01".
            if (hour != 0) {
                min = (seconds % 3600) / 60;
            } else {
                min = (seconds % 86400) / 60;
            }

            if (min != 0) {
                sec = (seconds % 60) % 60;
            } else {
                sec = (seconds % 3600) % 60;
            }

            // Output is always "HH:mm" with zero-padded fields. Seconds do not appear in the
            // returned string.
            if (hour != 0) {
                if (hour < 10) rtnTime += "0";
                rtnTime += Integer.toString(hour) + ":";
            } else {
                rtnTime += "00:";
            }

            if (min != 0) {
                if (min < 10) rtnTime += "0";
                rtnTime += Integer.toString(min);
            } else {
                rtnTime += "00";
            }
        }

        return rtnTime;
    }

    /**
     * 기준일에서 하루를 빼고 i개월을 더한 날짜를 구하는 메소드
     */
    public static String monthAdd(String baseDate, String i) {
        // Steps back one day and then adds i months. Calendar.add clamps the day to the target
        // month's length. A base on the 15th with i "1" gives the 14th of the next month. Returns
        // null if baseDate does not parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date oDate = null;
        String resultDate = null;

        try {
            oDate = sdf.parse(baseDate);
            Calendar cDate = Calendar.getInstance();
            cDate.setTime(oDate);
            int nMind = -1;
            cDate.add(Calendar.DATE, nMind);
            cDate.add(Calendar.MONTH, Integer.parseInt(i));
            resultDate = sdf.format(cDate.getTime());
            // Echoes the result to standard error on every call.
            System.err.println(sdf.format(cDate.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultDate;

    }

    public static int monthAddInt(String baseDate, String i) {
        // Same arithmetic as monthAdd, returned as an eight-digit int.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date oDate = null;
        String resultDate = null;

        try {
            oDate = sdf.parse(baseDate);
            Calendar cDate = Calendar.getInstance();
            cDate.setTime(oDate);
            int nMind = -1;
            cDate.add(Calendar.DATE, nMind);
            cDate.add(Calendar.MONTH, Integer.parseInt(i));
            resultDate = sdf.format(cDate.getTime());
            System.err.println(sdf.format(cDate.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If baseDate failed to parse, resultDate is still null here and Integer.parseInt throws
        // NumberFormatException.
        return Integer.parseInt(resultDate);

    }

    /**
     * 두날짜 비교 날짜 차이를 구하는 메소드
     */
    public static long doDiffOfDate(String start, String end) {
        // Both dates are parsed in UTC, so every day is exactly 86,400,000 ms and no
        // daylight-saving shift skews the count.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long diff = 0;

        try {
            Date d1 = format.parse(start);
            Date d2 = format.parse(end);

            //서로 다른 부분을 구한다.(단위:일)
            diff = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diff;
    }


    /**
     * Reads characters 4–6 as the month and 6–8 as the day. Input shorter than 8 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getCalDateMD(String str) {
        String month = str.substring(4, 6);
        String day = str.substring(6, 8);
        String resultDate = null;

        if ("01".equals(month)) month = "Jan";
        else if ("02".equals(month)) month = "Feb";
        else if ("03".equals(month)) month = "Mar";
        else if ("04".equals(month)) month = "Apr";
        else if ("05".equals(month)) month = "May";
        else if ("06".equals(month)) month = "Jun";
        else if ("07".equals(month)) month = "Jul";
        else if ("08".equals(month)) month = "Aug";
        else if ("09".equals(month)) month = "Sep";
        else if ("10".equals(month)) month = "Oct";
        else if ("11".equals(month)) month = "Nov";
        else if ("12".equals(month)) month = "Dec";
        else month = null;

        // A month outside "01" to "12" is set to null, and StringBuffer appends it as the text
        // "null". For example, "03" and "15" give "Mar 15".
        StringBuffer tmpSb = new StringBuffer("");
        tmpSb.append(month).append(" ").append(day);
        resultDate = tmpSb.toString();
        return resultDate;
    }


    /**
     * 날짜 출력타입 -> yyyymmdd to MMM dd
     */
    public static String getDateMD(String str) {
        LogHelper.getInstance().logDebug("AutoLink,getDate", "getDateMD(str) : " + str);

        String resultDate = "";
        // Parses with English rules but formats with the default locale, so the month name follows
        // the device language. Any exception, including a null or malformed input, returns "".
        DateFormat dformat = new SimpleDateFormat("yyyyMMdd",Locale.ENGLISH);

        try {
            LogHelper.getInstance().logDebug("AutoLink,getDate", "getDateMD(str)0");
            Date date = dformat.parse(str);

            LogHelper.getInstance().logDebug("AutoLink,getDate", "getDateMD(str)1");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            LogHelper.getInstance().logDebug("AutoLink,getDate", "getDateMD(str)2");

            // The Calendar step only copies the parsed Date, so the output is the same day that
            // was parsed.
            dformat = new SimpleDateFormat("MMM dd");
            resultDate = dformat.format(calendar.getTime());

            LogHelper.getInstance().logDebug("AutoLink,getDate", "getDateMD(str)3");

        } catch (Exception e) {
            Log.e("AutoLink", "get date to MD Exception : " + e.toString());
        }

        return resultDate;
    }

    /**
     * 날짜 출력타입 -> yyyymmdd to MMM dd,yyyy
     */
    public static String getCalDate(String str, String device) {
        // Splits yyyyMMdd by fixed positions. The month spelling depends on
        // AppLocationManager.isTargetCountry(): it is mixed case when that returns true and upper
        // case otherwise.
        String year = str.substring(0, 4);
        String month = str.substring(4, 6);
        String day = str.substring(6, 8);
        String resultDate = null;

        boolean isUSorAUS = AppLocationManager.getInstance().isTargetCountry();

        if (isUSorAUS) {
            if ("01".equals(month)) month = "Jan";
            else if ("02".equals(month)) month = "Feb";
            else if ("03".equals(month)) month = "Mar";
            else if ("04".equals(month)) month = "Apr";
            else if ("05".equals(month)) month = "May";
            else if ("06".equals(month)) month = "Jun";
            else if ("07".equals(month)) month = "Jul";
            else if ("08".equals(month)) month = "Aug";
            else if ("09".equals(month)) month = "Sep";
            else if ("10".equals(month)) month = "Oct";
            else if ("11".equals(month)) month = "Nov";
            else if ("12".equals(month)) month = "Dec";
            else month = null;
        } else {
            if ("01".equals(month)) month = "JAN";
            else if ("02".equals(month)) month = "FEB";
            else if ("03".equals(month)) month = "MAR";
            else if ("04".equals(month)) month = "APR";
            else if ("05".equals(month)) month = "MAY";
            else if ("06".equals(month)) month = "JUN";
            else if ("07".equals(month)) month = "JUL";
            else if ("08".equals(month)) month = "AUG";
            else if ("09".equals(month)) month = "SEP";
            else if ("10".equals(month)) month = "OCT";
            else if ("11".equals(month)) month = "NOV";
            else if ("12".equals(month)) month = "DEC";
            else month = null;
        }

        StringBuffer tmpSb = new StringBuffer("");

        // No space follows the comma, giving for example "Mar 15,2024"-style text. An unknown
        // month again appears as "null".
        tmpSb.append(month).append(" ").append(day).append(",").append(year);

        resultDate = tmpSb.toString();

        return resultDate;
    }

    /**
     * 날짜 출력타입 -> yyyymmdd to eeeee, dd mmm yyyy
     */
    public static String getCalEDMYStr(String str) {

        // Reinserts dashes so the yyyy-MM-dd parser can read the compact input. Input shorter than
        // 8 characters throws StringIndexOutOfBoundsException before the try.
        str = str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
        Date date = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outFormat;
        String calEDMYstr = "";

        try {

            date = inputFormat.parse(str);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Uses the default locale for both the day name and the month name. A ParseException
            // leaves the result "".
            outFormat = new SimpleDateFormat("E, dd MMM yyyy");
            calEDMYstr = outFormat.format(date);

        } catch (ParseException e) {
            Log.e("AutoLink", "get date EDMY Exception : " + e.toString());
        }

        LogHelper.getInstance().logDebug("AutoLink", "calEDMYstr : " + calEDMYstr);
        return calEDMYstr;
    }

    public static int getCurrentLastDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        // Returns the length of the current month in the device time zone, from 28 to 31.
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        return lastDay;
    }

    /**
     * i일을 추가하는 메소드
     */
    public static String dayAdd(String baseDate, int i) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date oDate = null;
        String resultDate = null;

        try {
            oDate = sdf.parse(baseDate);
            Calendar cDate = Calendar.getInstance();
            cDate.setTime(oDate);
            // Adding to DAY_OF_YEAR rolls over month and year boundaries, and negative i moves
            // backward. Returns null if baseDate does not parse.
            cDate.add(Calendar.DAY_OF_YEAR, i);
            resultDate = sdf.format(cDate.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultDate;

    }

    /**
     * 두 날짜 사이의 개월수를 구하는 메소드
     */
    public static int getRemainMonth(String startDate, String endDate) {

        // Only the year and month digits are used, and the days are ignored. Month 11 of one year
        // to month 2 of the next gives 12 + (2 - 11) = 3.
        int startYear = Integer.parseInt(startDate.substring(0, 4));
        int startMonth = Integer.parseInt(startDate.substring(4, 6));

        int endYear = Integer.parseInt(endDate.substring(0, 4));
        int endMonth = Integer.parseInt(endDate.substring(4, 6));

        return ((endYear - startYear) * 12 + (endMonth - startMonth));
    }

    /**
     * (현재시간 - 초간격 = 시작시간셋팅)
     */
    public static String timeMinusFromCurrentDate(int second) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        long Cur_Time = System.currentTimeMillis();
        final Date n = new Date(Cur_Time);

        Calendar cal = Calendar.getInstance();
        cal.setTime(n);
        // Subtracts the seconds from now. Only "HH:mm" is returned, so crossing midnight shows the
        // previous day's clock time with no date.
        int nMind = -1 * second;

        cal.add(Calendar.SECOND, nMind);

        return sdf.format(cal.getTime());
    }

    /**
     * yyyyMMdd -> dd-MM-yyyy
     */
    public static String convertDate(String date) {
        // Both formatters use the default locale. Any parse failure returns "".
        try {
            SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat date_format2 = new SimpleDateFormat("dd-MM-yyyy");
            return date_format2.format(date_format.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Parses a 14-digit yyyyMMddHHmmss key and returns its "HH:mm". On a parse failure date keeps
     * its initial value, so the current time is returned.
     */
    public static String geTimeFromKey(String time) {

        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            date = sdf.parse(time);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return sdf.format(cal.getTime());
    }

    /**
     * Adds duration seconds to a yyyyMMddHHmmss start and returns the resulting "HH:mm". An
     * unparseable start falls back to now plus the duration.
     */
    public static String getEndTime(String time, int duration) {

        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            date = sdf.parse(time);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.add(Calendar.SECOND, duration);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return sdf2.format(cal.getTime());
    }


    /**
     * The input is read as UTC and formatted in the device's default time zone, because only
     * fmtFrom has its zone set. Any failure returns "".
     */
    public static String convertUtc2Local(String str_date, String fromFormat, String toFormat) {

        String newDate = "";
        try {

            SimpleDateFormat fmtFrom = new SimpleDateFormat(fromFormat);
            SimpleDateFormat fmtTo = new SimpleDateFormat(toFormat);

            fmtFrom.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date time = fmtFrom.parse(str_date);
            newDate = fmtTo.format(time);

        } catch (Exception e) {
            e.printStackTrace();

        }


        return newDate;
    }

    /**
     * Truncates toward zero, so 119 seconds gives 1 minute.
     */
    public static long convertSecondsToMinutes(long seconds) {
        final int SECONDS_IN_A_MINUTE = 60;
        return seconds / SECONDS_IN_A_MINUTE;
    }

    /**
     * Locale.ENGLISH yields mixed-case month abbreviations, and the chain below upper-cases the
     * first one found.
     */
    public static String getCurrentTimeForTyreUpdateTime() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.ENGLISH);
        String dateStr = df.format(now);

        // The rest of the pattern is digits, slashes, a space and colons, so at most one month
        // abbreviation can match.
        if (dateStr.contains("Jan")) {
            dateStr = dateStr.replace("Jan", "JAN");
        } else if (dateStr.contains("Feb")) {
            dateStr = dateStr.replace("Feb", "FEB");
        } else if (dateStr.contains("Mar")) {
            dateStr = dateStr.replace("Mar", "MAR");
        } else if (dateStr.contains("Apr")) {
            dateStr = dateStr.replace("Apr", "APR");
        } else if (dateStr.contains("May")) {
            dateStr = dateStr.replace("May", "MAY");
        } else if (dateStr.contains("Jun")) {
            dateStr = dateStr.replace("Jun", "JUN");
        } else if (dateStr.contains("Jul")) {
            dateStr = dateStr.replace("Jul", "JUL");
        } else if (dateStr.contains("Aug")) {
            dateStr = dateStr.replace("Aug", "AUG");
        } else if (dateStr.contains("Sep")) {
            dateStr = dateStr.replace("Sep", "SEP");
        } else if (dateStr.contains("Oct")) {
            dateStr = dateStr.replace("Oct", "OCT");
        } else if (dateStr.contains("Nov")) {
            dateStr = dateStr.replace("Nov", "NOV");
        } else if (dateStr.contains("Dec")) {
            dateStr = dateStr.replace("Dec", "DEC");
        }

        return dateStr;
    }
}
