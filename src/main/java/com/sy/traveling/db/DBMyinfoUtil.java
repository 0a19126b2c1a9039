/*
 * Saves and loads the user profile in myinfo_table. indertData writes a MyInfo as a new row unless
 * a row with the same my_id exists. selectData rebuilds a MyInfo from the first row found, or
 * returns null when the table is empty. The database is opened for writing in the constructor and
 * closed by closeDb.
 */
package com.sy.traveling.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.entity.MyInfo;

public class DBMyinfoUtil {

    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor;

    public DBMyinfoUtil(Context context) {
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 插入数据到数据库myinfo_table
     *
     * @param newInfo
     */
    public void indertData(MyInfo newInfo) {
        // 避免重复插入
        String sqlString = "select * from myinfo_table where my_id="
                + newInfo.getId();
        Cursor cursor = database.rawQuery(sqlString, null);

        ContentValues cv = new ContentValues();
        cv.put("my_id", newInfo.getId());
        cv.put("sex", newInfo.getSex());
        cv.put("nickName", newInfo.getNickName());
        cv.put("realName", newInfo.getRealName());
        cv.put("city", newInfo.getCity());
        cv.put("province", newInfo.getProvince());
        cv.put("email", newInfo.getEmail());
        cv.put("job", newInfo.getJob());
        cv.put("image", newInfo.getImage());

        // An existing row with this my_id is left unchanged, so new profile details for the same
        // id are not written by this call.
        if (!cursor.moveToFirst()) {
            database.insert("myinfo_table", null, cv);
        }
    }

    /**
     * 将myinfo_table表中数据返回
     *
     * @return
     */
    public MyInfo selectData() {

        MyInfo newInfo = null;
        String sqlString = "select * from myinfo_table";
        Cursor cursor = database.rawQuery(sqlString, null);
        // Only the first row is read; with several rows, the one returned depends on SQLite's
        // default order.
        if (cursor.moveToFirst()) {

            String sex = cursor.getString(cursor.getColumnIndex("sex"));
            String nickname = cursor.getString(cursor
                    .getColumnIndex("nickName"));
            String realname = cursor.getString(cursor
                    .getColumnIndex("realName"));
            String city = cursor.getString(cursor.getColumnIndex("city"));
            String province = cursor.getString(cursor
                    .getColumnIndex("province"));
            String email = cursor.getString(cursor.getColumnIndex("email"));
            String job = cursor.getString(cursor.getColumnIndex("job"));
            String image = cursor.getString(cursor.getColumnIndex("image"));
            int id = cursor.getInt(cursor.getColumnIndex("my_id"));
            // The constructor takes the id last, after the eight text fields, so the argument
            // order must match it.
            newInfo = new MyInfo(sex, nickname, realname, city, province,
                    email, job, image, id);
        }

        return newInfo;
    }

    /**
     * 关闭数据库
     */
    public void closeDb() {

        if (cursor != null) {
            cursor.close();
        }

        if (database != null) {
            database.close();
        }

    }
}
