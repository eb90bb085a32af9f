/*
 * Wraps one writable SQLite database in a process-wide singleton with insert, update, delete,
 * count, select and raw SQL helpers. getInstance stores the version, name and schema queries in
 * static fields, and only the first call builds the instance and opens the database through
 * DBHelper. Each helper calls open first, so after closeDatabase the next helper call reconnects.
 * Errors in the helpers are logged and become default results: -1 for inserts, 0 for updates,
 * deletes and counts, and an empty list for selects.
 */
package com.ixrotec.dcsapi.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.ixrotec.dcsapi.util.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBManager {

    private static final String TAG = "DBManager";

    private static DBManager mInstanceSingleton = null;

    private DBHelper dbHelper = null;

    private Context context = null;

    private SQLiteDatabase sQLiteDatabase = null;

    private static int mVersion;

    private static String DATABASE_NAME;

    private static String[] mQuerys;

    private DBManager(Context ctx) {
        this.context = ctx;
    }

    public static DBManager getInstance(Context ctx, int version, String databaseName) {
        return getInstance(ctx, version, databaseName, null);
    }

    /**
     * The static settings are overwritten on every call, even after the instance exists, and they
     * only take effect the next time openDatabase runs, for example after closeDatabase.
     */
    public static DBManager getInstance(Context ctx, int version, String databaseName, String[] querys) {
        mVersion = version;
        DATABASE_NAME = databaseName;
        mQuerys = querys;

        if (mInstanceSingleton == null) {
            mInstanceSingleton = new DBManager(ctx);
            mInstanceSingleton.openDatabase(ctx);
        }
        return mInstanceSingleton;
    }

    /**
     * On a SQLiteException it returns false and leaves sQLiteDatabase as it was, null on first
     * use, so a later open tries again.
     */
    private boolean openDatabase(Context ctx) {
        try {
            dbHelper = new DBHelper(ctx, DATABASE_NAME, null, mVersion, mQuerys);
            sQLiteDatabase = dbHelper.getWritableDatabase();
            return true;
        } catch (SQLiteException ex) {
            Log.d(TAG, TAG + " <openDatabase> open error!!!! " + ex.getMessage());
        }
        return false;
    }

    public SQLiteDatabase getDatabase() {
        return sQLiteDatabase;
    }

    public void closeDatabase() {
        Log.d(TAG, TAG + " close()");
        if (dbHelper != null) {
            dbHelper.close();
        }
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
            sQLiteDatabase.close();
        }
        // Clearing the field is what makes open treat the database as gone and reopen it on next
        // use.
        sQLiteDatabase = null;
    }

    /**
     * It reopens only when no handle is held; a handle that is closed but still set is not
     * reopened here.
     */
    protected void open() throws SQLException {
        Log.d(TAG, TAG + " open()");
        if (sQLiteDatabase == null) {
            openDatabase(context);
        }
    }

    /**
     * endTransaction in the finally block commits only when setTransactionSuccessful was reached
     * and otherwise rolls back. The result is the new row id, or -1 on failure.
     */
    public long insert(String tableName, ContentValues values) {
        long result = -1;
        try {
            open();
            sQLiteDatabase.beginTransaction();
            result = sQLiteDatabase.insert(tableName, null, values);
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            // These checks cover a failed open, where no transaction was ever begun.
            if (sQLiteDatabase != null && sQLiteDatabase.isOpen() && sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
        }
        return result;
    }

    /**
     * All rows share one transaction, so an exception at any step rolls back every row. The result
     * is only the last row's id: three rows stored as ids 4, 5 and 6 return 6, and an empty list
     * returns -1.
     */
    public long insert(String tableName, ArrayList<ContentValues> datas) {
        long result = -1;
        try {
            open();
            sQLiteDatabase.beginTransaction();
            for (int i = 0; i < datas.size(); i++) {
                result = sQLiteDatabase.insert(tableName, null, datas.get(i));
            }
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
            result = -1;
        } finally {
            if (sQLiteDatabase != null && sQLiteDatabase.isOpen() && sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
        }
        return result;
    }

    public int update(String tableName, ContentValues values) {
        return update(tableName, values, null);
    }

    /**
     * whereClause is raw SQL with no bound arguments, so values must already be written into it. A
     * null clause updates every row, and the result is the number of rows changed.
     */
    public int update(String tableName, ContentValues values, String whereClause) {
        int result = 0;
        try {
            open();
            result = sQLiteDatabase.update(tableName, values, whereClause, null);
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        }
        return result;
    }

    /**
     * A null whereClause deletes every row, and deleteAll relies on that.
     */
    public int delete(String tableName, String whereClause) {
        int result = 0;
        try {
            open();
            result = sQLiteDatabase.delete(tableName, whereClause, null);
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        }
        return result;
    }

    public int deleteAll(String tableName) {
        return delete(tableName, null);
    }

    /**
     * The count is the cursor's row count from a distinct SELECT * over all columns, so fully
     * identical rows count once. Any error returns 0.
     */
    public int selectCount(boolean isDistinct, String tableName) {
        int result = 0;
        Cursor cursor = null;
        try {
            open();
            cursor = sQLiteDatabase.query(
                    true,
                    tableName,
                    new String[]{ "*" },
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getCount();
            }
            return result;
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same as above, with selection used as a raw WHERE clause, for example "age > 3".
     */
    public int selectCount(boolean isDistinct, String tableName, String selection) {
        int result = 0;
        Cursor cursor = null;
        try {
            open();
            cursor = sQLiteDatabase.query(
                    true,
                    tableName,
                    new String[]{ "*" },
                    selection,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getCount();
            }
            return result;
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public ArrayList<Map<String, String>> selectAll(boolean isDistinct, String tableName) {
        return select(isDistinct, tableName, new String[]{ "*" }, null, null);
    }

    public ArrayList<Map<String, String>> select(boolean isDistinct, String tableName, String[] columns) {
        return select(isDistinct, tableName, columns, null, null);
    }

    /**
     * Each row becomes a map from column name to string value, and the query is DISTINCT when isDistinct is true. A
     * failing query only prints a stack trace. The result is then an empty list, never null.
     */
    public ArrayList<Map<String, String>> select(
            boolean isDistinct,
            String tableName,
            String[] columns,
            String selection,
            String[] selectionArgs
    ) {
        ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        try {
            open();
            // A query that throws is caught here, which leaves cursor null, skips row reading and
            // returns the empty list.
            try {
                cursor = sQLiteDatabase.query(
                        isDistinct,
                        tableName,
                        columns,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null,
                        null
                );
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (cursor != null) {
                // moveToFirst runs before the count check, so the do-while reads the first row
                // before it advances, and getString reads every column as text.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do {
                        Map<String, String> item = new HashMap<String, String>();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            item.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        result.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e2) {
            Log.d(TAG, TAG + " " + e2.toString());
        } finally {
            // The cursor is closed on every path, including after a failed read.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The single statement runs inside a transaction. Errors are only logged and nothing is
     * returned, so a caller cannot tell whether it ran.
     */
    public void execSQL(String sql) {
        try {
            open();
            sQLiteDatabase.beginTransaction();
            sQLiteDatabase.execSQL(sql);
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (sQLiteDatabase != null && sQLiteDatabase.isOpen() && sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
        }
    }

}
