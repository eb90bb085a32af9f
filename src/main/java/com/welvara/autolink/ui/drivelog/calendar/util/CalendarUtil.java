/*
 * Day-level date checks built on Joda-Time.
 */
package com.welvara.autolink.ui.drivelog.calendar.util;

import org.joda.time.DateTime;

public class CalendarUtil {

    /**
     * 두 날짜가 같은지 확인한다.
     */
    public static boolean isSameDay(DateTime dateTime1, DateTime dateTime2){
        // Formats both values as yyyyMMdd in each value's own zone and compares the strings, so
        // 08:00 and 23:59 on one calendar day match.
        return dateTime1.toString("yyyyMMdd").equals(dateTime2.toString("yyyyMMdd"));
    }

    /**
     * 날짜가 오늘인지 확인한다.
     */
    public static boolean isToday(DateTime dateTime1){
        return isSameDay(dateTime1, new DateTime());
    }
}
