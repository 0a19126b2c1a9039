/*
 * Stores pushed article entries in push_table and reads them back as ArticalListShowInfo.
 * insertData keys each row on the info's channel id, written to the pushId column, and skips ids
 * already present. selectData reads every row and returns whatever CommonUtil.getNotificationList
 * makes of that list. The constructor opens a writable connection that lasts until closeDb.
 */
package com.sy.traveling.tool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.util.CommonUtil;

import java.util.ArrayList;

/**  
 * 类名称：DBJpushUtil  
 * 类描述：推送数据库
 */
public class DBJpushUtil {
   private Cursor cursor;
   private Context context;
   private DBHelper dbHelper;
   private SQLiteDatabase database;

   public DBJpushUtil(Context context) {
      this.context = context;
      this.dbHelper = new DBHelper(this.context);
      this.database = this.dbHelper.getWritableDatabase();
   }

   public void closeDb() {
      if (this.cursor != null)
         this.cursor.close();

      if (this.database != null)
         this.database.close();
   }

   public void deleteData(String whereClause, String[] whereArgs) {
      this.database.delete("push_table", whereClause, whereArgs);
   }

   public void insertData(ArticalListShowInfo info) {
      // The push id comes from getChannelId, and selectData puts pushId back through setChannelId,
      // so the value round-trips through that field.
      String sql = "select * from push_table where pushId=" + info.getChannelId();
      this.cursor = this.database.rawQuery(sql, null);
      ContentValues values = new ContentValues();
      values.put("pushId", Integer.valueOf(info.getChannelId()));
      values.put("articleId", Integer.valueOf(info.getArticalId()));
      values.put("categoryId", Integer.valueOf(info.getCategoryId()));
      values.put("time", info.getUpdate_time());
      values.put("title", info.getTitle());
      values.put("linkUrl", info.getLinkUrl());
      values.put("imageUrl", info.getApp_image());

      // When a row with this push id already exists, it is kept as is and the new values are
      // dropped.
      if (!this.cursor.moveToFirst()){
         database.insert("push_table", null, values);
      }
   }

   /**
    * Each row's seven columns go onto a fresh ArticalListShowInfo. An empty table still passes an
    * empty list to CommonUtil.getNotificationList.
    */
   public ArrayList<ArticalListShowInfo> selectData() {
      String sql = "select * from push_table";
      ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
      ArrayList<ArticalListShowInfo> result = new ArrayList<ArticalListShowInfo>();
      ArticalListShowInfo info = null;
      this.cursor = this.database.rawQuery(sql, null);
      while (true) {
         // The loop's only exit: once the cursor moves past the last row, the collected list is
         // handed on.
         if (!this.cursor.moveToNext()){
         	result=CommonUtil.getNotificationList(list);
         	return result;
         }
         info = new ArticalListShowInfo();
         info.setChannelId(this.cursor.getInt(this.cursor.getColumnIndex("pushId")));
         info.setArticalId(this.cursor.getInt(this.cursor.getColumnIndex("articleId")));
         info.setCategoryId(this.cursor.getInt(this.cursor.getColumnIndex("categoryId")));
         info.setUpdate_time(this.cursor.getString(this.cursor.getColumnIndex("time")));
         info.setLinkUrl(this.cursor.getString(this.cursor.getColumnIndex("linkUrl")));
         info.setTitle(this.cursor.getString(this.cursor.getColumnIndex("title")));
         info.setApp_image(this.cursor.getString(this.cursor.getColumnIndex("imageUrl")));
         list.add(info);
      }
   }
}
