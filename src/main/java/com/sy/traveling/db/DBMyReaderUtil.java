/*
 * Manages the saved-article list in read_table and shows a toast for each add. insertData stores
 * an article unless its artical_id is already present, showing a success or repeat message.
 * selectData loads every row into ArticalListShowInfo objects, and deleteData removes rows by a
 * filter the caller gives. The database is opened for writing in the constructor and closed in
 * closeDb, along with the cursor last kept in the shared field.
 */
package com.sy.traveling.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.sy.traveling.entity.ArticalListShowInfo;

import java.util.ArrayList;

public class DBMyReaderUtil {
    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor;
    private Context context;

    public DBMyReaderUtil(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public void insertData(ArticalListShowInfo articalListInfo) {
        // 避免重复插入
        String sql = "select * from read_table where artical_id="
                + articalListInfo.getArticalId();
        cursor = database.rawQuery(sql, null);

        ContentValues cv = new ContentValues();
        cv.put("artical_id", articalListInfo.getArticalId());
        cv.put("title", articalListInfo.getTitle());
        cv.put("update_time", articalListInfo.getUpdate_time());
        cv.put("link_url", articalListInfo.getLinkUrl());
        cv.put("source", articalListInfo.getSource());
        cv.put("image", articalListInfo.getApp_image());
        Log.d("db", "insertdb");
        // If a row with this artical_id exists, nothing is inserted and the repeat toast shows
        // instead; the stored row is not refreshed.
        if (!cursor.moveToFirst()) {
            database.insert("read_table", null, cv);
            // Toast needs a thread with a Looper, so insertData has to be called on the main
            // thread.
            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "请勿重复添加", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除指定数据
     *
     * @param where
     * @param value
     */
    public void deleteData(String where, String[] value) {
        // where uses ? placeholders bound from value; a null where deletes every row of
        // read_table.
        database.delete("read_table", where, value);
    }

    /**
     * 取出表中数据到列表
     */
    public ArrayList<ArticalListShowInfo> selectData() {

        ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
        String sql = "select * from read_table";
        cursor = database.rawQuery(sql, null);

        // Only these six columns are restored; the object's other fields are not set here.
        while (cursor.moveToNext()) {
            ArticalListShowInfo info = new ArticalListShowInfo();
            info.setArticalId(cursor.getInt(cursor.getColumnIndex("artical_id")));
            info.setSource(cursor.getString(cursor.getColumnIndex("source")));
            info.setUpdate_time(cursor.getString(cursor
                    .getColumnIndex("update_time")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setLinkUrl(cursor.getString(cursor.getColumnIndex("link_url")));
            info.setApp_image(cursor.getString(cursor.getColumnIndex("image")));

            list.add(info);
        }
        Log.d("db", "selectlist+inf0");
        return list;
    }

    /**
     * 关闭数据库
     */
    public void closeDb() {

        if (cursor != null) {
            cursor.close();
        }

        if (database != null) {
            // After this, the instance cannot query again; a new DBMyReaderUtil must be built.
            database.close();
        }

    }
}
