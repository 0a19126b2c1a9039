/*
 * Declares DBHelper, database and cursor fields but no methods that use them.
 */
package com.sy.traveling.tool.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBSubscribedSiteUtil {

	private DBHelper dbHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Cursor cursor;
}
