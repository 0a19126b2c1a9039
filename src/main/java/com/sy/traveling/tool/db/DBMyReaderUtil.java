/*
 * Keeps the user's saved articles in read_table. insertData stores an ArticalListShowInfo at most
 * once per article id and shows a toast for either outcome. selectData returns every saved row,
 * and deleteData removes rows by the caller's clause. The constructor opens a writable connection
 * that closeDb releases.
 */
package com.sy.traveling.tool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.sy.traveling.bean.ArticalListShowInfo;

import java.util.ArrayList;

/**  
 * 类名称：DBMyReaderUtil  
 *    
 * 类描述：阅读收藏
 */
public class DBMyReaderUtil {
	/**
	 * Last cursor opened by insertData or selectData; closeDb closes it.
	 */
	private Cursor cursor;
	private Context context;
	private DBHelper dbHelper;
	private SQLiteDatabase database;

	public DBMyReaderUtil(Context context) {
		this.context = context;
		this.dbHelper = new DBHelper(this.context);
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Shows a Toast, so it must run on a thread with a Looper, normally the UI thread.
	 */
	public void insertData(ArticalListShowInfo info) {
		String sql = "select * from read_table where artical_id=" + info.getArticalId();
		this.cursor = this.database.rawQuery(sql, null);
		ContentValues values = new ContentValues();
		values.put("artical_id", Integer.valueOf(info.getArticalId()));
		values.put("title", info.getTitle());
		values.put("update_time", info.getUpdate_time());
		values.put("link_url", info.getLinkUrl());
		values.put("source", info.getSource());
		values.put("image", info.getApp_image());
		Log.d("db", "insertdb");
		// With no row for this artical_id, insert and report success; otherwise report the
		// duplicate and write nothing.
		if (!this.cursor.moveToFirst()) {
			this.database.insert("read_table", null, values);
			Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "请勿重复添加", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null whereClause deletes every saved article.
	 */
	public void deleteData(String whereClause, String[] whereArgs) {
		this.database.delete("read_table", whereClause, whereArgs);
	}

	/**
	 * Only artical_id, source, update_time, title, link_url and image are read back; no other
	 * fields of each info are set here.
	 */
	public ArrayList<ArticalListShowInfo> selectData() {
		ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
		String sql = "select * from read_table";
		this.cursor = this.database.rawQuery(sql, null);
		while (true) {
			if (!this.cursor.moveToNext()){
				Log.d("db", "selectlist+inf0");
				return list;
			}
			ArticalListShowInfo info = new ArticalListShowInfo();
			info.setArticalId(this.cursor.getInt(this.cursor.getColumnIndex("artical_id")));
			info.setSource(this.cursor.getString(this.cursor.getColumnIndex("source")));
			info.setUpdate_time(this.cursor.getString(this.cursor.getColumnIndex("update_time")));
			info.setTitle(this.cursor.getString(this.cursor.getColumnIndex("title")));
			info.setLinkUrl(this.cursor.getString(this.cursor.getColumnIndex("link_url")));
			info.setApp_image(this.cursor.getString(this.cursor.getColumnIndex("image")));

			list.add(info);
		}

	}

	public void closeDb() {
		if (this.cursor != null)
			this.cursor.close();

		if (this.database != null)
			this.database.close();
	}
}
