/*
 * Reads and writes ChannelInfo rows in channel_table and channel_total_data_table of channel.db.
 * The constructor opens a writable connection through DBHelper. The insert methods add a row only
 * when a lookup finds no match. selectData maps any query back to ChannelInfo, and closeDb
 * releases the last cursor kept in the shared field and the database. insertCity may instead ask
 * the user, through a dialog, whether to replace the flag=1 rows.
 */
package com.sy.traveling.tool.db;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.bean.ChannelInfo;

import java.util.ArrayList;

/**  
 * 类名称：DBChannelUtil  
 * 类描述：频道表数据库
 */
public class DBChannelUtil {
   /**
    * Shared by most methods; closeDb closes only the cursor stored here most recently.
    */
   private Cursor cursor;
   /**
    * Used to open DBHelper and as the owner of the city-switch dialog, so it must be able to host
    * an AlertDialog.
    */
   private Context context;
   private DBHelper dbHelper;
   private SQLiteDatabase database;
   public DBChannelUtil(Context context) {
      this.context = context;
      this.dbHelper = new DBHelper(this.context);
      // The connection stays open for the object's life until closeDb.
      this.database = this.dbHelper.getWritableDatabase();
   }

   /**
    * Inserts info only when no channel_table row has its channel id; an existing row is left
    * unchanged, not updated. Uses a local cursor rather than the field.
    */
   public void insertData(ChannelInfo info) {
      String sql = "select * from channel_table where channel_id=" + info.getId();
      Cursor cursor = this.database.rawQuery(sql, null);
      ContentValues values = new ContentValues();
      values.put("channel_id", Integer.valueOf(info.getId()));
      values.put("title", info.getTitle());
      values.put("name", info.getTitleEnglish());
      values.put("pageSize", Integer.valueOf(info.getPage_size()));
      values.put("flag", Integer.valueOf(info.getFlag()));

      // moveToFirst returns false on an empty result, meaning the id is new.
      if (!cursor.moveToFirst())
         this.database.insert("channel_table", null, values);
      cursor.close();
   }

   /**
    * Same check-then-insert as the single-row insertData, but against channel_total_data_table and
    * through the shared cursor field.
    */
   public void insertTotalData(ChannelInfo info) {
      String sql = "select * from channel_total_data_table where channel_id=" + info.getId();
      this.cursor = this.database.rawQuery(sql, null);
      ContentValues values = new ContentValues();
      values.put("channel_id", Integer.valueOf(info.getId()));
      values.put("title", info.getTitle());
      values.put("name", info.getTitleEnglish());
      values.put("pageSize", Integer.valueOf(info.getPage_size()));
      values.put("flag", Integer.valueOf(info.getFlag()));

      if (!this.cursor.moveToFirst())
         this.database.insert("channel_total_data_table", null, values);
      this.cursor.close();
   }

   /**
    * With a null cityName nothing happens. If there is no flag=1 row, info is inserted at once;
    * otherwise a tally over those rows decides whether to offer a switch.
    */
   public void insertCity(ChannelInfo info, String cityName) {
      if(cityName!=null){
      String sql = "select * from channel_table where flag=1";
      // Same value as the flag=1 filter above, kept final for the delete in the dialog listener.
      final String[] whereArgs = { "1" };
      this.cursor = this.database.rawQuery(sql, null);
      final ContentValues values = new ContentValues();
      values.put("channel_id", Integer.valueOf(info.getId()));
      values.put("title", info.getTitle());
      values.put("name", info.getTitleEnglish());
      values.put("pageSize", Integer.valueOf(info.getPage_size()));
      values.put("flag", Integer.valueOf(info.getFlag()));
      if (!this.cursor.moveToFirst()){
         this.database.insert("channel_table", null, values);
      }else{
         // Each flag=1 row titled differently adds one and each titled cityName subtracts one;
         // null titles are ignored. Example: rows A and B with cityName B give 1 - 1 = 0, so no
         // dialog; a single row A gives 1.
         int count = 0;
         // the cursor already stands on the first row
         do {
            String name = this.cursor.getString(this.cursor.getColumnIndex("title"));
            if ((name != null) && (!name.equals(cityName))){
               count++;
            }
            if((name != null) && (name.equals(cityName))){
               count--;
            }
         } while (this.cursor.moveToNext());
         // The dialog appears only for a positive tally, and nothing is written unless the user
         // picks the positive button; cancel leaves the table as it was.
         if(count>0){
         	AlertDialog.Builder builder = new AlertDialog.Builder(context);
         	builder.setTitle("切换城市");
         	String message="系统检测你可能在" + cityName + ",是否切换定位？";
         	builder.setMessage(message);
         	builder.setPositiveButton("切换", new DialogInterface.OnClickListener(){
         	   public void onClick(DialogInterface dialog, int which) {
   		    	// Delete first so the old flag=1 rows are gone before the new row, built from
   		    	// info, is added.
   		    	database.delete("channel_table" , "flag=?" ,whereArgs);
   				database.insert("channel_table", null, values);
               }
         	});
         	builder.setNegativeButton("取消", null);
         	builder.show();
         }
      }
    }
}
   
   /**
    * Runs the single-row check-then-insert for each element in list order. A repeated id inside
    * the list is also skipped, because the earlier insert is visible to the later lookup. An empty
    * list writes nothing.
    */
   public void insertData(ArrayList<ChannelInfo> list) {
      for (int i = 0; i < list.size(); i++) {
         ChannelInfo info = list.get(i);
         String sql = "select * from channel_table where channel_id=" + info.getId();
         this.cursor = this.database.rawQuery(sql, null);
         ContentValues values = new ContentValues();
         values.put("channel_id", Integer.valueOf(info.getId()));
         values.put("title", info.getTitle());
         values.put("name", info.getTitleEnglish());
         values.put("pageSize", Integer.valueOf(info.getPage_size()));
         values.put("flag", Integer.valueOf(info.getFlag()));

         if (!this.cursor.moveToFirst())
            this.database.insert("channel_table", null, values);
         this.cursor.close();
      }
   }

   /**
    * Sets title on every channel_table row whose title equals the value in whereArgs, which must
    * hold exactly the one value for the title=? placeholder.
    */
   public void updateData(String title, String[] whereArgs) {
      ContentValues values = new ContentValues();
      values.put("title", title);
      this.database.update("channel_table", values, "title=?", whereArgs);
   }

   /**
    * A null whereClause deletes every row of channel_table.
    */
   public void deleteData(String whereClause, String[] whereArgs) {
      this.database.delete("channel_table", whereClause, whereArgs);
   }

   /**
    * Runs the caller's raw SQL, whose result must include channel_id, title, name, pageSize and
    * flag columns, and builds one ChannelInfo per row. On SQLException the rows read so far are
    * returned.
    */
   public ArrayList<ChannelInfo> selectData(String sql) {
      ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
      this.cursor = null;
      try {
         this.cursor = this.database.rawQuery(sql, null);
         while (this.cursor.moveToNext()) {
            int channelId = this.cursor.getInt(this.cursor.getColumnIndex("channel_id"));
            String title = this.cursor.getString(this.cursor.getColumnIndex("title"));
            String name = this.cursor.getString(this.cursor.getColumnIndex("name"));
            int pageSize = this.cursor.getInt(this.cursor.getColumnIndex("pageSize"));
            int flag = this.cursor.getInt(this.cursor.getColumnIndex("flag"));
            ChannelInfo info = new ChannelInfo(channelId, title, name, pageSize, flag);
            list.add(info);
         }
      } catch (SQLException e) {
         e.printStackTrace();
      }
      return list;
   }

   /**
    * Empties channel_table only; channel_total_data_table is untouched.
    */
   public void deleteAllData() {
      String sql = "delete from channel_table";
      this.database.execSQL(sql);
   }

   /**
    * Afterwards the object cannot be used again, since the database is not reopened.
    */
   public void closeDb() {
      if (this.cursor != null)
         this.cursor.close();

      if (this.database != null)
         this.database.close();
   }
}
