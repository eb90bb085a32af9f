/*
 * Wraps SQLiteOpenHelper so the caller hands over its table statements at construction; the
 * framework calls onCreate only when the database file is first made, and onUpgrade when the
 * version number rises.
 */
package com.ixrotec.dcsapi.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database file and creates its tables with the given statements on first use.
 */
public class DBHelper extends SQLiteOpenHelper {
    private final String[] createQuerys;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String[] createQuerys) {
        super(context, name, factory, version);
        this.createQuerys = createQuerys;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A null list leaves the new database with no tables.
        if (createQuerys == null) {
            return;
        }
        // Statements run in array order, so a table must come before any statement that refers to
        // it.
        for (String query : createQuerys) {
            db.execSQL(query);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
