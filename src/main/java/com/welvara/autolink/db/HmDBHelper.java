/*
 * Opens SQLite databases by path and migrates the DCS database's schema. The constructor picks
 * version 10 when the name equals the dcs.sqlite path that HmDBFile fills, and 1 for any other
 * name. onCreate adds no tables, so the schema is expected to come with the file; onUpgrade then
 * walks cumulative steps keyed on the stored version, each wrapped in its own transaction whose
 * errors are logged and skipped so later steps still run. isColumnExists guards column additions
 * so a step can meet an already changed table without failing.
 */
package com.welvara.autolink.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.utils.DcsConst;

public class HmDBHelper extends SQLiteOpenHelper {

    /**
     * Shared by all instances; each constructor call replaces it with the latest context.
     */
    private static Context mContext = null;

    /**
     * Stored version target for the DCS database; raising it makes SQLiteOpenHelper call onUpgrade
     * with the old stored version as oldVersion.
     */
    private static final int DRIVE_HISTORY_TYPE_VERSION = 10;
    private static final int OTHER_DB_VERSION = 1;

    /**
     * DB명에 해당하는 SqliteOpenHelper 생성자
     * DCS DB인 경우에만 DRIVE_HISTORY_TYPE_VERSION을 사용하고
     * 그 외의 DB는 OTHER_DB_VERSION을 사용
     */
    public HmDBHelper(Context context, String name) {
        // The name check must be static because it runs before super returns. It compares the full
        // path string exactly, so a name written any other way gets OTHER_DB_VERSION.
        super(context, name, null, (isDCSDatabaseName(context, name)) ? DRIVE_HISTORY_TYPE_VERSION : OTHER_DB_VERSION);
        this.mContext = context;
    }


    /**
     * SQLiteOpenHelper calls this when the stored version is 0; nothing is created here, so tables
     * must already be in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // DB 버전이 올라갈 때 호출
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are separate ifs, not else-ifs, so a database at version 1 runs every step
        // through the last in order, and one at 7 runs only the <8, <9 and <10 steps.
        if(oldVersion < 2) {
            try {
                // setTransactionSuccessful is reached only when no exception is thrown, so a
                // failing step's changes are not committed; the catch logs it and the next step
                // still runs.
                db.beginTransaction();

                // SQLite rejects adding a column that already exists, so the guard lets this step
                // be repeated.
                if(!isColumnExists(db, "push_msg", "url")) {
                    String sql = " alter table 'push_msg' add column 'url' text ";
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade1] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }

        // The pieces join into one statement with columns seq (autoincrement primary key), type2,
        // title and expire; it is built on every upgrade but executed only in the step below.
        String CREATE_GAS_COUPON_TABLE = " create table if not exists 'gas_coupon' ";
        String create_gas_coupon_table_field = "( ";
        String create_gas_coupon_table_field_seq = " 'seq'\tINTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT UNIQUE, ";
        String create_gas_coupon_table_field_type2 = " 'type2'\tVARCHAR, ";
        String create_gas_coupon_table_field_title = " 'title' varchar , ";
        String create_gas_coupon_table_field_expire = " 'expire' varchar ";
        create_gas_coupon_table_field += create_gas_coupon_table_field_seq;
        create_gas_coupon_table_field += create_gas_coupon_table_field_type2;
        create_gas_coupon_table_field += create_gas_coupon_table_field_title;
        create_gas_coupon_table_field += create_gas_coupon_table_field_expire;
        create_gas_coupon_table_field += " ";
        create_gas_coupon_table_field += " ) ";

        if( oldVersion < 3) {
            try {

                db.beginTransaction();

                CREATE_GAS_COUPON_TABLE += create_gas_coupon_table_field + " ";

                // IF NOT EXISTS makes this a no-op when gas_coupon is already present.
                db.execSQL(CREATE_GAS_COUPON_TABLE);

                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade2] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }

        // Two columns are added in separate transactions, so an exception while adding one does
        // not keep the other from being added.
        if( oldVersion < 5) {
            LogHelper.getInstance().logError("seah","[oldVersion < 4] [~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            try {
                db.beginTransaction();
                if(!isColumnExists(db, "drive_hist", "drive_use")) {
                    // The default fills the new column with 'personal' on existing rows.
                    String sql = "ALTER TABLE 'drive_hist' ADD COLUMN 'drive_use' VARCHAR default 'personal'";
                    db.execSQL(sql);
                    LogHelper.getInstance().logError("seah","[oldVersion < 4] [~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {

                db.beginTransaction();
                if(!isColumnExists(db, "drive_hist", "commnet")) {
                    String sql = "ALTER TABLE 'drive_hist' ADD COLUMN 'commnet' VARCHAR default ''";
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }

        // Rebuilds gas_hist in five ordered steps: make sure it exists, rename it to
        // gas_hist_orig, create a fresh gas_hist, copy the rows across, drop the old table. The
        // first create is needed so the rename has a table to act on.
        if( oldVersion < 6) {

            try {
                db.beginTransaction();
                String CREATE_GAS_HIST_TABLE = "CREATE TABLE IF NOT EXISTS gas_hist " +
                        "('hist_seq' INTEGER 'PRIMARY KEY' AUTO_INCREMENT, " +
                        "'key' VARCHAR, 'vin' VARCHAR, 'location' VARCHAR," +
                        "'pos_x' VARCHAR, 'pos_y' VARCHAR, 'odo' " +
                        " VARCHAR, 'price_liter' VARCHAR, 'cost' VARCHAR, " +
                        "'amount' VARCHAR)";
                db.execSQL(CREATE_GAS_HIST_TABLE);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();
                // After the rename the name gas_hist is free, so the create below builds a new
                // empty table instead of being skipped by IF NOT EXISTS.
                String sql = "ALTER TABLE 'gas_hist' RENAME TO 'gas_hist_orig'";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();
                String CREATE_GAS_HIST_TABLE = "CREATE TABLE IF NOT EXISTS gas_hist " +
                        "('hist_seq' INTEGER 'PRIMARY KEY' AUTO_INCREMENT, " +
                        "'key' VARCHAR, 'vin' VARCHAR, 'location' VARCHAR," +
                        "'pos_x' VARCHAR, 'pos_y' VARCHAR, 'odo' " +
                        " VARCHAR, 'price_liter' VARCHAR, 'cost' VARCHAR, " +
                        "'amount' VARCHAR)";
                db.execSQL(CREATE_GAS_HIST_TABLE);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();
                // Columns are listed by name on both sides, so the copy does not depend on column
                // order, and hist_seq values are carried over unchanged.
                String sql = "INSERT INTO gas_hist(hist_seq, key, vin, location, pos_x, pos_y, odo, price_liter, amount, cost) " +
                        "SELECT hist_seq, key, vin, location, pos_x, pos_y, odo, price_liter, amount, cost " +
                        "FROM gas_hist_orig";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();
                String sql = "DROP TABLE gas_hist_orig";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }

        // Rebuilds gas_hist again with hist_seq as an AUTOINCREMENT primary key; it assumes
        // gas_hist exists from the step above or from the file.
        if( oldVersion < 7) {


            try {
                db.beginTransaction();
                String sql = "ALTER TABLE 'gas_hist' RENAME TO 'gas_hist_orig'";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("YMC","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();
                String CREATE_GAS_HIST_TABLE =
                        "CREATE TABLE IF NOT EXISTS gas_hist " +
                                "('hist_seq' INTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                                "'key' VARCHAR, 'vin' VARCHAR, 'location' VARCHAR," +
                                "'pos_x' VARCHAR, 'pos_y' VARCHAR, 'odo' " +
                                " VARCHAR, 'price_liter' VARCHAR, 'cost' VARCHAR, " +
                                "'amount' VARCHAR)";

                db.execSQL(CREATE_GAS_HIST_TABLE);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("YMC","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();
                // hist_seq is left out so the new table numbers rows afresh in ascending key
                // order. Example: rows with keys a, b, c get hist_seq 1, 2, 3 in the new, empty
                // table.
                String sql = "INSERT INTO gas_hist(key, vin, location, pos_x, pos_y, odo, price_liter, amount, cost) " +
                        "SELECT key, vin, location, pos_x, pos_y, odo, price_liter, amount, cost " +
                        "FROM gas_hist_orig ORDER BY key asc";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("YMC","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();
                // Dropped in its own transaction after the copy step has run.
                String sql = "DROP TABLE gas_hist_orig";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("YMC","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }

        // Adds msgType to push_msg, and rapid_cornering and inertial_driving as text columns to
        // both drive_eco and drive_pos, each in its own guarded transaction.
        if(oldVersion < 8) {

            try {
                db.beginTransaction();

                if(!isColumnExists(db, "push_msg", "msgType")) {
                    String sql = " alter table 'push_msg' add column 'msgType' text ";
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade8] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
            try {
                db.beginTransaction();

                // drive_eco gets its new columns here; the <10 step checks inertial_driving on the
                // same table again.
                if(!isColumnExists(db, "drive_eco", "rapid_cornering")) {
                    String sql = " alter table 'drive_eco' add column 'rapid_cornering' text ";
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                LogHelper.getInstance().logError("RENEW","[HmDBHelper] [onUpgrade1] e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                db.beginTransaction();

                if(!isColumnExists(db, "drive_eco", "inertial_driving")) {
                    String sql = " alter table 'drive_eco' add column 'inertial_driving' text ";
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                LogHelper.getInstance().logError("RENEW","[HmDBHelper] [onUpgrade1] e = " + e.toString());

            } finally {
                db.endTransaction();
            }


            try {
                LogHelper.getInstance().logDebug("AutoLink","check drive pos cornering ; " + isColumnExists(db, "drive_pos", "rapid_cornering"));
                db.beginTransaction();

                if(!isColumnExists(db, "drive_pos", "rapid_cornering")) {
                    String sql = " alter table 'drive_pos' add column 'rapid_cornering' text ";
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                LogHelper.getInstance().logError("AutoLink","[HmDBHelper] [onUpgrade2] e = " + e.toString());

            } finally {
                db.endTransaction();
            }

            try {
                LogHelper.getInstance().logDebug("AutoLink","check drive pos ; " + isColumnExists(db, "drive_pos", "inertial_driving"));
                db.beginTransaction();

                if(!isColumnExists(db, "drive_pos", "inertial_driving")) {
                    String sql = " alter table 'drive_pos' add column 'inertial_driving' text ";
                    db.execSQL(sql);
                }

                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                LogHelper.getInstance().logError("AutoLink","[HmDBHelper] [onUpgrade2] e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }

        if(oldVersion < 9) {
            try {
                db.beginTransaction();
                // start_odo defaults to an empty string on existing rows.
                if(!isColumnExists(db, "drive_hist", "start_odo")) {
                    String sql = "ALTER TABLE 'drive_hist' ADD COLUMN 'start_odo' VARCHAR default ''";
                    db.execSQL(sql);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }

        // When coming from version 7 or lower and the <8 step succeeded, inertial_driving already
        // exists, so this guard skips it and only total_driving is added; a database at exactly 9
        // gets both here with an empty-string default.
        if(oldVersion < 10) {
            try {
                db.beginTransaction();
                if(!isColumnExists(db, "drive_eco", "inertial_driving")) {
                    String sql = "ALTER TABLE 'drive_eco' ADD COLUMN 'inertial_driving' VARCHAR default ''";
                    db.execSQL(sql);
                }
                if(!isColumnExists(db, "drive_eco", "total_driving")) {
                    String sql = "ALTER TABLE 'drive_eco' ADD COLUMN 'total_driving' VARCHAR default ''";
                    db.execSQL(sql);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.getInstance().logError("seah","[HmDBHelper] [onUpgrade3] IllegalStateException e = " + e.toString());

            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * True only when name equals root + /dvci/DB/localdb/dcs.sqlite exactly, the same path
     * HmDBFile writes.
     */
    private static boolean isDCSDatabaseName(Context context, String name) {
        String DB_PATH = DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/" +"dcs.sqlite";
        return DB_PATH.equals(name);
    }

    private boolean isColumnExists(SQLiteDatabase db, String table, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean result = false;

        if (c.moveToFirst()) {
            do {
                int idx = -1;
                // getColumnIndex returns -1 when the name field is absent, which skips the
                // comparison.
                if ((idx = c.getColumnIndex("name")) != -1 && c.getString(idx).equals(column)) {
                    result = true;
                }
            } while (c.moveToNext());
        }
        c.close();

        return result;
    }

    /**
     * Looks up table among sqlite_master entries of type table, binding the name as a parameter,
     * and reports whether any row came back.
     */
    private boolean isTableExists(SQLiteDatabase db, String table){
        boolean isExist = false;
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name = ?";
        Cursor c = db.rawQuery(query, new String[]{table});
        c.moveToFirst();

        if(c.getCount() > 0) isExist=true;

        return isExist;
    }

}
