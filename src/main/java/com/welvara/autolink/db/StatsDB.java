/*
 * Stores driving statistics in a local SQLite database through HmDBHelper and turns them into
 * percentages. open builds an instance whose constructor gets a writable database at once, and
 * every later method works on that shared handle, so callers open first, then insert or query,
 * then close. driveInfoInsert writes rows into drive_speed or drive_pattern inside one
 * transaction. drivePattern and driveSpeed turn those rows into per-value percentage records that
 * add up to 100, and driveTime expresses the total of drive_speed seconds as a percentage of the
 * period's length. The query methods choose the period with a mode string: "today", "weekly",
 * "month" or "avg".
 */
package com.welvara.autolink.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.HmDateUtil;

import java.util.ArrayList;

public class StatsDB {
    private Context mContext = null;
    private HmDBHelper helper = null;
    /**
     * Obtained once in the constructor and shared by every method; it stays open until close
     * releases the helper.
     */
    private SQLiteDatabase db = null;

    /**
     * Private, so instances come only from open; getWritableDatabase runs here, so a failure to
     * open the database shows up in the open call itself.
     */
    private StatsDB(Context context, String db_name) {
        this.mContext = context;
        this.helper = new HmDBHelper(context, db_name);
        db = helper.getWritableDatabase();
    }

    public static StatsDB open(Context context, String db_name) throws SQLException {
        return new StatsDB(context, db_name);
    }

    /**
     * Closing goes through the helper that produced db, and the instance should not be used
     * afterward.
     */
    public void close() {
        helper.close();
    }


    /**
     * Writes each record of tmpList under key obj_id and date todayDate: inputType 0 targets
     * drive_speed and 1 targets drive_pattern, with the record's status going into speed or
     * pattern and its getSec value into secs.
     */
    public int driveInfoInsert(String obj_id, ArrayList<DataRecord> tmpList, int todayDate, int inputType) {
        int result = 0;

        String sql = null;
        if (inputType == 0)
            sql = "insert or replace into drive_speed(key, speed, secs, reg_date) values(?,?,?,?)";
        else if (inputType == 1)
            sql = "insert or replace into drive_pattern(key, pattern, secs, reg_date) values(?,?,?,?)";

        SQLiteStatement stmt = null;

        try {
            // One transaction around the whole list makes the batch all-or-nothing and avoids a
            // commit per row.
            db.beginTransaction();
            // Compiled once and then re-bound for each record.
            stmt = db.compileStatement(sql);

            for (int i = 0; i < tmpList.size(); i++) {
                DataRecord tmpdata = tmpList.get(i);

                stmt.bindString(1, obj_id);
                stmt.bindDouble(2, tmpdata.getStatus());
                stmt.bindDouble(3, tmpdata.getSec());
                stmt.bindDouble(4, todayDate);
                stmt.execute();
                // Resets all four parameters so the next record binds its own values.
                stmt.clearBindings();
            }

            // Marked successful only after every row has run; if execute throws, endTransaction in
            // the finally block rolls the whole batch back.
            db.setTransactionSuccessful();

        } finally {
            // stmt stays null if compileStatement threw, hence the check; the statement is closed
            // before the transaction ends.
            if (stmt != null)
                stmt.close();
            db.endTransaction();
        }

        return result;
    }


    //주행패턴
    public ArrayList<DataRecord> drivePattern(String today, String beginStr, String endStr, String obj_id) {

        // Returns one DataRecord per distinct pattern in the chosen period, holding only that
        // pattern's share of the period's total seconds as an integer percent.
        String sql = "";
        String sqlSum = "";
        String[] args_sql = null;

        // Each mode builds a total query and a grouped query that share args_sql, so their
        // placeholders must match: "today" binds one date, "weekly" and "month" bind an inclusive
        // begin and end, and "avg" binds nothing and covers the whole table.
        if ("today".equals(obj_id)) {

            String sql_tmp = "from drive_pattern where reg_date= ? ";
            sqlSum = "select sum(secs) " + sql_tmp;
            sql = "select  pattern, sum(secs) secs  from drive_pattern  where reg_date = ?  group by pattern";

            args_sql = new String[]{today};

        } else if ("weekly".equals(obj_id) || "month".equals(obj_id)) {

            String sql_tmp = " from drive_pattern " +
                    " where reg_date >= ? and reg_date <=? ";
            sql = "select  pattern, sum(secs) " + sql_tmp + " group by pattern ";

            args_sql = new String[]{beginStr, endStr};


            sqlSum = "select sum(secs) from drive_pattern where reg_date >= ? and reg_date <=?  ";

        } else if ("avg".equals(obj_id)) {

            String sql_tmp = " from drive_pattern  ";
            sql = "select  pattern, sum(secs) " + sql_tmp + " group by pattern ";

            sqlSum = "select sum(secs) from drive_pattern  ";

        }

        // The total is read first so that each grouped row can be divided by it.
        Cursor cursorSum = db.rawQuery(sqlSum, args_sql);        // 쿼리수행
        if (cursorSum != null) cursorSum.moveToFirst();
        int sumSec = cursorSum.getInt(0);
        cursorSum.close();

        Cursor cursor = db.rawQuery(sql, args_sql);            // 쿼리수행
        if (cursor != null) cursor.moveToFirst();

        ArrayList<DataRecord> datas = new ArrayList<DataRecord>();
        int percent = 0;
        int sumPercent = 0;

        // The row count identifies the last row, which absorbs the rounding remainder.
        int count = cursor.getCount();

        while (!cursor.isAfterLast()) {
            int status = cursor.getInt(0);
            int Sec = cursor.getInt(1);

            // With a zero total, percent keeps its initial 0 and every record reports 0.
            if (sumSec > 0) {

                // Integer division truncates: three patterns of 10 seconds each out of 30 give 33,
                // 33, 33, and sumPercent reaches 99 on the last row, so that row becomes 100 - 99
                // + 33 = 34.
                percent = (Sec * 100 / sumSec);
                sumPercent = sumPercent + percent;

                // 마지막 항목에 반올림 오차를 더해 합계를 100으로 맞춤
                if (count - 1 == cursor.getPosition() && sumPercent < 100) {
                    percent = 100 - sumPercent + percent;
                }

            }

            // A fresh record per row, added in the cursor's row order.
            DataRecord data = new DataRecord();

            data.setStatsPercent(percent);

            datas.add(data);

            cursor.moveToNext();
        }

        cursor.close();

        return datas;
    }

    //주행속도
    public ArrayList<DataRecord> driveSpeed(String today, String beginStr, String endStr, String obj_id) {

        // Same computation as drivePattern, but over drive_speed grouped by speed: one record per
        // distinct speed with its integer share of the period's seconds.
        String sql = "";
        String sqlSum = "";
        String[] args_sql = null;

        // In "today" mode only today is bound, and beginStr and endStr are ignored.
        if ("today".equals(obj_id)) {

            String sql_tmp = "from drive_speed where reg_date= ? ";
            sqlSum = "select sum(secs) " + sql_tmp;
            sql = "select  speed, sum(secs) secs  from drive_speed  where reg_date = ? group by speed ";

            args_sql = new String[]{today};

        } else if ("weekly".equals(obj_id) || "month".equals(obj_id)) {

            String sql_tmp = " from drive_speed " +
                    " where reg_date >= ? and reg_date <=? ";
            sql = "select  speed, sum(secs) " + sql_tmp + " group by speed ";

            args_sql = new String[]{beginStr, endStr};


            sqlSum = "select sum(secs) from drive_speed where reg_date >= ? and reg_date <=?  ";

        } else if ("avg".equals(obj_id)) {

            String sql_tmp = " from drive_speed  ";
            sql = "select  speed, sum(secs) " + sql_tmp + " group by speed ";

            sqlSum = "select sum(secs) from drive_speed  ";

        }

        Cursor cursorSum = db.rawQuery(sqlSum, args_sql);        // 쿼리수행
        if (cursorSum != null) cursorSum.moveToFirst();
        int sumSec = cursorSum.getInt(0);
        cursorSum.close();

        Cursor cursor = db.rawQuery(sql, args_sql);            // 쿼리수행
        if (cursor != null) cursor.moveToFirst();

        ArrayList<DataRecord> datas = new ArrayList<DataRecord>();
        int percent = 0;
        int sumPercent = 0;

        int count = cursor.getCount();

        while (!cursor.isAfterLast()) {
            int status = cursor.getInt(0);
            int Sec = cursor.getInt(1);

            // A zero total leaves every record at 0 percent.
            if (sumSec > 0) {

                // Example: speeds with 1 and 2 seconds out of 3 give 33 and 66, so sumPercent is
                // 99 on the last row and that row becomes 100 - 99 + 66 = 67.
                percent = (Sec * 100 / sumSec);
                sumPercent = sumPercent + percent;

                // 마지막 항목에 반올림 오차를 더해 합계를 100으로 맞춤
                if (count - 1 == cursor.getPosition() && sumPercent < 100) {
                    percent = 100 - sumPercent + percent;
                }

            }

            DataRecord data = new DataRecord();

            data.setStatsPercent(percent);

            datas.add(data);

            cursor.moveToNext();
        }

        cursor.close();

        return datas;
    }

    //누적 주행시간
    public long driveTime(String today, String beginStr, String endStr, String obj_id) {

        // Returns the driving seconds in drive_speed as a whole-number percentage of the period's
        // length in seconds.
        String sqlSum = "";
        String[] args_sql = null;
        // 86400 seconds in one day; "today" keeps this single-day divisor.
        long divCount = 24 * 60 * 60;

        if ("today".equals(obj_id)) {

            String sql_tmp = "from drive_speed where reg_date= ? ";
            sqlSum = "select sum(secs) " + sql_tmp;

            args_sql = new String[]{today};

        } else if ("weekly".equals(obj_id) || "month".equals(obj_id)) {

            String sql_tmp = "from drive_speed where reg_date >= ? and reg_date <=?  ";
            sqlSum = "select sum(secs) " + sql_tmp;

            args_sql = new String[]{beginStr, endStr};

            // For ranges the one-day length is multiplied by what HmDateUtil.doDiffOfDate returns
            // for beginStr and endStr, so the divisor scales with that count.
            divCount = divCount * HmDateUtil.doDiffOfDate(beginStr, endStr);

        } else if ("avg".equals(obj_id)) {

            // "avg" sums the whole table but still scales the divisor by the beginStr to endStr
            // difference, so callers must pass a range even though this query binds no arguments.
            sqlSum = "select sum(secs) from drive_speed  ";
            divCount = divCount * HmDateUtil.doDiffOfDate(beginStr, endStr);

        }

        Cursor cursorSum = db.rawQuery(sqlSum, args_sql);        // 쿼리수행
        if (cursorSum != null) cursorSum.moveToFirst();
        int sumSec = cursorSum.getInt(0);

        long percentAvg = 0;
        // A divisor of zero or below gives 0 instead of dividing. Example: 4320 seconds today
        // gives 4320 * 100 / 86400 = 5.
        if (divCount > 0) {
            percentAvg = sumSec * 100 / divCount;
        }

        // Closed only after the total has been read and used.
        cursorSum.close();

        return percentAvg;

    }

}
