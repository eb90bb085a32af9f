/*
 * Reads driving-speed statistics from the local database for a period type. The two public methods
 * compute start and end dates through the inherited getDateType and delegate to private helpers.
 * Each helper opens the DCS SQLite database, runs one HmDBHandler query and closes it. Unlike the
 * eco manager, these are instance methods.
 */
package com.welvara.autolink.ui.stats.manager;

import android.content.Context;

import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedStatisticManager extends StatisticManager {

    /**
     * Returns driveEcoValue results, the same query that
     * EcoDrivingStatisticManager.getTimeStatisticData runs, for the computed range.
     */
    public List<String> getDriveSpeedData(Context c, String type) {
        String todayDate = HmDateUtil.getToDay();


        String startDate = getDateType(type, 0);
        String endDate = getDateType(type, 1);

        return getDriveSpeedDataArray(c, todayDate, startDate, endDate, type);
    }

    /**
     * Returns integer speed values from driveSpeed for the same range logic.
     */
    public List<Integer> getDriveSpeedChartData(Context c, String type) {
        String todayDate = HmDateUtil.getToDay();


        String startDate = getDateType(type, 0);
        String endDate = getDateType(type, 1);

        return getDriveSpeedChardArray(c, todayDate, startDate, endDate, type);
    }

    private ArrayList<String> getDriveSpeedDataArray(Context c, String todayDate, String startDate, String endDate, String type) {
        String root = DcsConst.getDcsRootPath(c);
        HmDBHandler mDbHandler = HmDBHandler.open(c, root + "/dvci/DB/localdb/dcs.sqlite");
        try {
            return mDbHandler.driveEcoValue(todayDate, startDate, endDate, type);


        } catch (Exception e) {
            // A query failure is logged, the handler is closed in finally, and the caller gets an
            // empty list.
            e.printStackTrace();
        } finally {
            if (mDbHandler != null) {
                mDbHandler.close();
            }
        }
        return new ArrayList<String>();
    }

    private ArrayList<Integer> getDriveSpeedChardArray(Context c, String todayDate, String startDate, String endDate, String type) {
        String root = DcsConst.getDcsRootPath(c);
        HmDBHandler mDbHandler = HmDBHandler.open(c, root + "/dvci/DB/localdb/dcs.sqlite");
        try {
            return mDbHandler.driveSpeed(todayDate, startDate, endDate, type);


        } catch (Exception e) {
            // Same failure path as above: the error is logged and an empty Integer list is
            // returned after closing.
            e.printStackTrace();
        } finally {
            if (mDbHandler != null) {
                mDbHandler.close();
            }
        }
        return new ArrayList<Integer>();
    }
}
