/*
 * Local copy of the user's profile in myinfo_table, taken from the first entry of
 * MyInfo.getUserinfo(). The constructor opens a writable connection on channel.db that closeDb
 * releases.
 */
package com.sy.traveling.tool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.bean.MyInfo;

/**  
 * 类名称：DBMyinfoUtil  
 * 类描述：个人信息数据库
 */
public class DBMyinfoUtil {
	private DBHelper dbHelper;
	private SQLiteDatabase database;
	private Cursor cursor;

	public DBMyinfoUtil(Context context) {
		dbHelper = new DBHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Every value comes from getUserinfo().get(0), so that list must hold at least one entry or
	 * get(0) throws. A row is inserted only when none has this user id, so later profile changes
	 * do not replace a stored row.
	 */
	public void indertData(MyInfo myInfo) {
		String sql = "select * from myinfo_table where my_id=" + myInfo.getUserinfo().get(0).getId();
		Cursor cursor = database.rawQuery(sql, null);
		ContentValues values = new ContentValues();
		values.put("my_id", myInfo.getUserinfo().get(0).getId());
		values.put("sex", myInfo.getUserinfo().get(0).getSex());
		values.put("nickName", myInfo.getUserinfo().get(0).getNickname());
		values.put("realName", myInfo.getUserinfo().get(0).getRealname());
		values.put("city", myInfo.getUserinfo().get(0).getCity());
		values.put("province", myInfo.getUserinfo().get(0).getProvince());
		values.put("email", myInfo.getUserinfo().get(0).getEmail());
		values.put("job", myInfo.getUserinfo().get(0).getJob());
		values.put("image", myInfo.getUserinfo().get(0).getImg());
		// moveToFirst is false when no row exists yet for this user id.
		if (!cursor.moveToFirst())
			database.insert("myinfo_table", null, values);
	}

	public MyInfo selectData() {
		MyInfo myInfo = null;
		String sql = "select * from myinfo_table";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			String sex = cursor.getString(cursor.getColumnIndex("sex"));
			String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
			String realName = cursor.getString(cursor.getColumnIndex("realName"));
			String city = cursor.getString(cursor.getColumnIndex("city"));
			String province = cursor.getString(cursor.getColumnIndex("province"));
			String email = cursor.getString(cursor.getColumnIndex("email"));
			String job = cursor.getString(cursor.getColumnIndex("job"));
			String image = cursor.getString(cursor.getColumnIndex("image"));
			int id = cursor.getInt(cursor.getColumnIndex("my_id"));
		}
		return myInfo;
	}

	public void closeDb() {
		if (cursor != null)
			cursor.close();

		if (database != null)
			database.close();
	}
}
