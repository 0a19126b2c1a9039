/*
 * Declares private fields for a DBHelper, an SQLiteDatabase and a Cursor, and no methods.
 */
package com.sy.traveling.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBSubscribedSiteUtil {
    private DBHelper dbHelper;
    private SQLiteDatabase sqLiteDatabase;
    private Cursor cursor;
}
