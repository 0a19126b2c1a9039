/*
 * Bulk-loads city records into citys_table and skips any whose code is already stored. The
 * constructor opens the shared DBHelper database for writing.
 */
package com.sy.traveling.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.entity.CityInfo;

import java.util.ArrayList;

public class DBCitysUtil {
    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor;
    private Context context;

    public DBCitysUtil(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Duplicates are looked up by the city code, which the insert writes to the code column.
     */
    public void insertData(ArrayList<CityInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            CityInfo cityInfo = list.get(i);

            // 避免重复插入
            String sql = "select * from citys_table where code=?";
            // A repeated code later in the list finds the row an earlier entry inserted, so only
            // the first copy is stored.
            cursor = database.rawQuery(sql, new String[]{cityInfo.getCode()});

            ContentValues cv = new ContentValues();
            cv.put("code", cityInfo.getCode());
            cv.put("pcode", cityInfo.getPcode());
            cv.put("logogram", cityInfo.getLogogram());
            cv.put("name", cityInfo.getName());
            cv.put("Spell", cityInfo.getSpell());
            cv.put("SpellSX", cityInfo.getSpellSX());

            // Only absent codes are inserted; a stored city is not updated with the new values.
            if (!cursor.moveToFirst()) {
                database.insert("citys_table", null, cv);
            }
            cursor.close();
        }
    }

}
