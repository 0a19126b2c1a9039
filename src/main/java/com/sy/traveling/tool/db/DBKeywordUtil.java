/*
 * Search-keyword history in keyword_table. insertData adds a keyword unless an equal one is
 * stored, getAllData lists them all, and delete empties the table.
 */
package com.sy.traveling.tool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**  
 * 类名称：DBKeywordUtil  
 * 类描述：关键词数据库
 */
public class DBKeywordUtil {
   private Cursor cursor;
   private Context context;
   private DBHelper dbHelper;
   private SQLiteDatabase database;

   public DBKeywordUtil(Context context) {
      this.context = context;
      this.dbHelper = new DBHelper(this.context);
      this.database = this.dbHelper.getWritableDatabase();
   }

   public void insertData(String keyword) {
      String sql = "select * from keyword_table where keyword=?";
      // Bound as a parameter, so matching is exact and case-sensitive; for example, "abc" and
      // "ABC" are stored as two rows.
      String[] selectionArgs = { keyword };
      // a null keyword cannot be bound and never matches
      if (keyword == null) {
         sql = "select * from keyword_table where keyword=null";
         selectionArgs = null;
      }
      this.cursor = this.database.rawQuery(sql, selectionArgs);
      ContentValues values = new ContentValues();
      values.put("keyword", keyword);
      // Insert only when the lookup returned no row.
      if (!this.cursor.moveToFirst()){
         database.insert("keyword_table", null, values);
      }
   }
   
	/**
	 * Returns keywords in the order the query yields them; an empty table gives an empty list.
	 */
	public ArrayList<String> getAllData() {
		ArrayList<String> arrayList=new ArrayList<String>();
		String sql = "select * from keyword_table";
		cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
		    String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
		    arrayList.add(keyword);
		}
		return arrayList;
	}
   
   /**
    * Removes every stored keyword; other tables in channel.db are unaffected.
    */
   public void delete(){
   	String sql = "delete from keyword_table";
   	database.execSQL(sql);
   }
}
