/*
 * Keeps the search keyword history in keyword_table. insertData adds a keyword unless the same
 * text is already stored, getAllData returns every stored keyword, and delete clears them all. The
 * database is opened for writing in the constructor, and each query overwrites the shared cursor
 * field.
 */
package com.sy.traveling.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBKeywordUtil {
    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor;
    private Context context;

    public DBKeywordUtil(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();

    }

    /**
     * 插入搜索关键词
     *
     * @param keyword
     */
    public void insertData(String keyword) {
        // 避免重复插入；关键词为null时参数不绑定，按NULL比较
        String sql = "select * from keyword_table where keyword=?";
        cursor = database.rawQuery(sql, keyword == null ? null : new String[]{keyword});

        ContentValues cv = new ContentValues();
        cv.put("keyword", keyword);

        // In SQL, keyword=NULL matches no row, so a null keyword is inserted again on every call.
        if (!cursor.moveToFirst()) {
            database.insert("keyword_table", null, cv);
        }
    }

    /**
     * 取出所有搜索记录
     */
    public ArrayList<String> getAllData() {
        ArrayList<String> list = new ArrayList<>();

        String sql = "select * from keyword_table";
        cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // A row with a NULL keyword puts a null entry in the returned list.
            String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
            list.add(keyword);
        }

        return list;
    }

    /**
     * 清空搜索记录
     */
    public void delete() {
        String sql = "delete from keyword_table";
        // Removes every row but keeps the table.
        database.execSQL(sql);
    }
}
