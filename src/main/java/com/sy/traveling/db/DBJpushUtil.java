/*
 * Stores push-notification article messages in push_table and reads them back. insertData keys
 * each message by getChannelId, written to pushId, and skips it when that pushId is already
 * stored. selectData loads every row into ArticalListShowInfo objects and passes the list through
 * CommonUtil.getNotificationList before returning it. The database is opened for writing in the
 * constructor and released with closeDb, which also closes the cursor last kept in the shared
 * field.
 */
package com.sy.traveling.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.util.CommonUtil;

import java.util.ArrayList;

public class DBJpushUtil {
    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor;
    private Context context;

    public DBJpushUtil(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();

    }

    /**
     * 插入极光推送过来的主页面推送文章列表（消息）
     *
     * @param articalListInfo
     */
    public void insertData(ArticalListShowInfo articalListInfo) {
        // 避免重复插入
        String sql = "select * from push_table where pushId="
                + articalListInfo.getChannelId();
        // Kept in the shared field, so the next query overwrites it and closeDb closes whichever
        // cursor is held last.
        cursor = database.rawQuery(sql, null);

        ContentValues cv = new ContentValues();
        // The channel id is stored as the push id, the same value the lookup above matches on.
        cv.put("pushId", articalListInfo.getChannelId());
        cv.put("articleId", articalListInfo.getArticalId());
        cv.put("categoryId", articalListInfo.getCategoryId());
        cv.put("time", articalListInfo.getUpdate_time());
        cv.put("title", articalListInfo.getTitle());
        cv.put("linkUrl", articalListInfo.getLinkUrl());
        cv.put("imageUrl", articalListInfo.getApp_image());

        // Inserts only when no row has this pushId; an existing message keeps its stored values.
        if (!cursor.moveToFirst()) {
            database.insert("push_table", null, cv);
        }
    }

    /**
     * 取出极光推送过来的主页面推送文章列表（消息）
     */
    public ArrayList<ArticalListShowInfo> selectData() {

        String sql = "select * from push_table";
        ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();


        cursor = database.rawQuery(sql, null);

        // An empty table gives an empty list before the CommonUtil step.
        while (cursor.moveToNext()) {
            ArticalListShowInfo info = new ArticalListShowInfo();
            // pushId is read back into the channel id, mirroring how insertData wrote it.
            info.setChannelId(cursor.getInt(cursor.getColumnIndex("pushId")));
            info.setArticalId(cursor.getInt(cursor.getColumnIndex("articleId")));
            info.setCategoryId(cursor.getInt(cursor
                    .getColumnIndex("categoryId")));
            info.setUpdate_time(cursor.getString(cursor.getColumnIndex("time")));
            info.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setApp_image(cursor.getString(cursor.getColumnIndex("imageUrl")));
            list.add(info);
        }

        // The caller gets whatever CommonUtil.getNotificationList builds from the raw rows, not
        // the raw list itself.
        return CommonUtil.getNotificationList(list);
    }

    /**
     * 删除特定信息
     *
     * @param where
     * @param value
     */
    public void deleteData(String where, String[] value) {
        // where uses ? placeholders bound from value; a null where deletes every row of
        // push_table.
        database.delete("push_table", where, value);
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
