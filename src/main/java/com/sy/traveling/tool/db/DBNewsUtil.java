/*
 * Caches article list rows in the SQLite table artical_table, one row per artical_id, grouped by
 * key_id. The constructor opens a writable database through DBHelper, and every later method uses
 * that one connection. The most recent query cursor is kept in the shared cursor field. closeDb
 * closes that cursor and the connection, so any call made after it runs against a closed database.
 */
package com.sy.traveling.tool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.bean.ArticalListShowInfo;

import java.util.ArrayList;

public class DBNewsUtil {

	private Context context;
	private SQLiteDatabase database;
	private Cursor cursor;
	private DBHelper dbHelper;
	
	public DBNewsUtil(Context context){
		this.context = context;
		dbHelper = new DBHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	public void insertData(ArrayList<ArticalListShowInfo> list){
		for(int i=0;i<list.size();i++){
			ArticalListShowInfo info = list.get(i);
			// This lookup only checks whether the article id is already stored. The values built
			// below are inserted only when it finds no row, so existing rows are never updated.
			String slectsql = "select * from artical_table where artical_id="+info.getArticalId();
			cursor = database.rawQuery(slectsql, null);
			ContentValues values = new ContentValues();
			values.put("artical_id", info.getArticalId());
			values.put("site_id", info.getSiteId());
			values.put("category_id", info.getCategoryId());
			values.put("channel_id", info.getChannelId());
			values.put("key_id", info.getKeyId());
			values.put("title", info.getTitle());
			values.put("update_time", info.getUpdate_time());
			values.put("link_url", info.getLinkUrl());
			values.put("source", info.getSource());
			// The groupids column stores the source URL, and selectData reads it back into
			// setSourceUrl.
			values.put("groupids", info.getSourceUrl());
			values.put("image", info.getApp_image());
			if (!cursor.moveToFirst()) {
				database.insert("artical_table", null, values);
			}
		}
		
	}
	
	public void deleteData(String where,String whereValue[]){
		// where and whereValue go to SQLiteDatabase.delete unchanged, and a null where deletes
		// every row in the table.
		database.delete("artical_table", where, whereValue);
	}
	
	public ArrayList<ArticalListShowInfo> selectData(int keyId){
		ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
		String slectsql = "select * from artical_table where key_id="+keyId;
		cursor = database.rawQuery(slectsql, null);
		// The cursor starts before the first row, so a key_id with no rows returns an empty list.
		// key_id itself is not copied into the result objects.
		while(cursor.moveToNext()){          //当结果集还有元素
			ArticalListShowInfo info = new ArticalListShowInfo();
			info.setArticalId(cursor.getInt(cursor.getColumnIndex("artical_id")));
			info.setSource(cursor.getString(cursor.getColumnIndex("source")));
			info.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			info.setLinkUrl(cursor.getString(cursor.getColumnIndex("link_url")));
			info.setApp_image(cursor.getString(cursor.getColumnIndex("image")));
			info.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			info.setChannelId(cursor.getInt(cursor.getColumnIndex("channel_id")));
			info.setSourceUrl(cursor.getString(cursor.getColumnIndex("groupids")));
			info.setSiteId(cursor.getInt(cursor.getColumnIndex("site_id")));
			list.add(info);
		}
		return list;
	}
	
	public void closeDb(){
		if(cursor!=null)
			cursor.close();
		if (database != null)
			database.close();
	}
	
	//删除该key_id下的全部数据
	public void deleteAll(int keyId){
		// This removes only the rows filed under keyId, for example when a whole category is
		// refreshed.
		String deletesql = "delete from artical_table where key_id="+keyId;
		database.execSQL(deletesql);
	}
	
}
