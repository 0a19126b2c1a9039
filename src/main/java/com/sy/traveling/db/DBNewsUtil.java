/*
 * Caches article lists in artical_table, grouped by key_id. insertData adds each article whose
 * artical_id is not already stored. selectData(key_id) returns the rows for one key, and
 * deleteAll(key_id) or deleteData remove rows. The writable database is opened in the constructor
 * and closed by closeDb, together with the last cursor kept in the shared field.
 */
package com.sy.traveling.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.entity.ArticalListShowInfo;

import java.util.ArrayList;

public class DBNewsUtil {
	private DBHelper dbHelper;
	private SQLiteDatabase database;
	private Cursor cursor;
	private Context context;
	
	public DBNewsUtil(Context context) {
		this.context=context;
		dbHelper = new DBHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	/**
	 * 插入多条文章数据
	 */
	public void insertData(ArrayList<ArticalListShowInfo> list){
		
		// Duplicates are checked by artical_id across the whole table, not per key_id. An article
		// already cached under key 1 is therefore not added again under key 2.
		for(int i=0;i<list.size();i++){
			ArticalListShowInfo articalListShowInfo=list.get(i);
			//避免重复插入
			String sql="select * from artical_table where artical_id="+articalListShowInfo.getArticalId();
			cursor=database.rawQuery(sql, null);
			
			ContentValues cv=new ContentValues();
		
			cv.put("artical_id", articalListShowInfo.getArticalId());
			cv.put("site_id", articalListShowInfo.getSiteId());
			cv.put("category_id", articalListShowInfo.getCategoryId());
			cv.put("channel_id", articalListShowInfo.getChannelId());
			cv.put("key_id",articalListShowInfo.getKeyId());
			cv.put("title",articalListShowInfo.getTitle());
			cv.put("update_time", articalListShowInfo.getUpdate_time());
			cv.put("link_url", articalListShowInfo.getLinkUrl());
			cv.put("source", articalListShowInfo.getSource());
			// The source URL goes into the groupids column, and selectData reads it back from
			// there, so both sides must change together.
			cv.put("groupids",articalListShowInfo.getSourceUrl());
			cv.put("image",articalListShowInfo.getApp_image());
			
			// Inserts only when no row has this artical_id; an existing row keeps its stored
			// values.
			if(!cursor.moveToFirst()){
				database.insert("artical_table", null, cv);
			}
			cursor.close();
		}
	}
	/**
	 * 删除指定内容
	 * @param where
	 * @param value
	 */
	public void deleteData(String where,String[] value) {
		database.delete("artical_table",  where,value);
	}
	/**
	 * 取出表中数据
	 */
	public ArrayList<ArticalListShowInfo> selectData(int key_id){
		ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
		// Filters by key_id only; a key with no rows gives an empty list.
		String sql="select * from artical_table where key_id="+key_id;
		cursor=database.rawQuery(sql, null);
		
		// key_id is not read back, since each returned row has the value passed in.
		while (cursor.moveToNext()) {
			ArticalListShowInfo info=new ArticalListShowInfo();
			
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
	/**
	 * 删除key_id数据
	 * @param key_id
	 */
	public void deleteAll(int key_id){
		// Removes only this key's rows; cached articles under other keys remain.
		String sql="delete from artical_table where key_id="+key_id;
		database.execSQL(sql);
	}
}
