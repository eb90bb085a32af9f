/*
 * Holds what the statistic managers share: the period type names, a helper that opens the local
 * DCS database, and the date-range lookup used before each query.
 */
package com.welvara.autolink.ui.stats.manager;

import android.content.Context;

import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;

public class StatisticManager {

    public static final String DATE_TYPE_TODAY = "today";
    public static final String DATE_TYPE_WEEKLY = "weekly";
    public static final String DATE_TYPE_MONTH = "month";
    public static final String DATE_TYPE_AVG = "avg";
    public static final String DATE_TYPE_EVENT = "event";


    /**
     * Opens the same database path that the subclasses build inline; the caller owns the returned
     * handler and must close it.
     */
    protected static HmDBHandler getDbHandler(Context c) {
        String root = DcsConst.getDcsRootPath(c);
        return HmDBHandler.open(c, root + "/dvci/DB/localdb/dcs.sqlite");
    }

    /**
     * Index 0 gives the period start and 1 the end. Only weekly and month are mapped, so today,
     * avg, event or a null type all yield null without throwing.
     */
    protected static String getDateType(String type, int index) {
        String date = null;
        if (DATE_TYPE_WEEKLY.equals(type)) {
            date = HmDateUtil.getWeekDate(index);
        } else if (DATE_TYPE_MONTH.equals(type)) {
            date = HmDateUtil.getMonthDate(index);
        }
        return date;
    }
}
