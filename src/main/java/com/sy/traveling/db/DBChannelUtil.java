/*
 * Reads and writes channel rows in channel_table and channel_total_data_table of the DBHelper
 * database; each row holds a channel id, title, English name, page size and flag. The writable
 * database is opened in the constructor and held until closeDb, so an instance is used and then
 * closed. Inserts skip any channel_id already stored. insertCity treats flag 1 rows as the located
 * city and asks the user through a dialog before replacing them. Several methods share the cursor
 * field, and closeDb closes whatever cursor it last held.
 */
package com.sy.traveling.db;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sy.traveling.entity.ChannelInfo;

import java.util.ArrayList;

public class DBChannelUtil {
	private DBHelper dbHelper;
	private Context context;
	private Cursor cursor;
	private SQLiteDatabase database;

	public DBChannelUtil(Context context){
		this.context=context;
		dbHelper=new DBHelper(context);
		// getWritableDatabase runs DBHelper.onCreate on first use of the file, creating all
		// tables.
		database=dbHelper.getWritableDatabase();
	}
	/**
	 * 只插入一条数据
	 * @param channelInfo
	 */
	public void insertData(ChannelInfo channelInfo){

		//避免重复插入
		String sql="select * from channel_table where channel_id="+channelInfo.getId();
		// This local cursor hides the field, so it is closed here rather than by closeDb.
		Cursor cursor=database.rawQuery(sql, null);

		ContentValues cv=new ContentValues();
		cv.put("channel_id", channelInfo.getId());
		cv.put("title", channelInfo.getTitle());
		cv.put("name",channelInfo.getTitleEnglish());
		cv.put("pageSize",channelInfo.getPage_size());
		cv.put("flag", channelInfo.getFlag());
		// Inserts only when the lookup found no row with this channel_id; an existing row keeps
		// its stored values.
		if(!cursor.moveToFirst()){
			database.insert("channel_table", null, cv);
		}
		cursor.close();
	}
	/**
	 * 只插入一条数据
	 * @param channelInfo
	 */
	public void insertTotalData(ChannelInfo channelInfo){

		//避免重复插入
		String sql="select * from channel_total_data_table where channel_id="+channelInfo.getId();
		// Kept in the shared cursor field, unlike insertData, which uses a local.
		cursor=database.rawQuery(sql, null);

		ContentValues cv=new ContentValues();
		cv.put("channel_id", channelInfo.getId());
		cv.put("title", channelInfo.getTitle());
		cv.put("name",channelInfo.getTitleEnglish());
		cv.put("pageSize",channelInfo.getPage_size());
		cv.put("flag", channelInfo.getFlag());
		// Same duplicate check as insertData, but against channel_total_data_table.
		if(!cursor.moveToFirst()){
			database.insert("channel_total_data_table", null, cv);
		}
		cursor.close();
	}

	/**
	 * 查找频道表数据
	 */
	public ArrayList<ChannelInfo> selectData(String sql) {
		ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
		// Reset so that a failing rawQuery leaves the field null instead of holding an earlier
		// cursor.
		cursor = null;

		try {

			// sql runs as given, so the caller picks the table and filter. The result must include
			// the five columns read below, or getColumnIndex gives -1 and the read fails.
			cursor = database.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				int channelId = cursor.getInt(cursor.getColumnIndex("channel_id"));
				String title = cursor.getString(cursor
						.getColumnIndex("title"));
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				int page_size = cursor.getInt(cursor.getColumnIndex("pageSize"));
				int flag = cursor.getInt(cursor.getColumnIndex("flag"));

				ChannelInfo channelInfo = new ChannelInfo(channelId, title,
						name, page_size, flag);
				list.add(channelInfo);
			}

		} catch (SQLException e) {
			// A query error is logged and the rows read so far are returned, which may be an empty
			// list.
			e.printStackTrace();
		}

		return list;
	}
	/**
	 * 更新频道
	 * @param title
	 */
	public void updateData(String title,String[]whereArgs){
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		// whereArgs holds the old titles for the "title=?" placeholder; every row with a matching
		// title gets the new title.
		database.update("channel_table", cv, "title=?", whereArgs);
	}
	/**
	 * 删除频道
	 * @param where
	 * @param value
	 */
	public void deleteData(String where, String[] value) {
		// where uses ? placeholders bound from value; a null where deletes every row of
		// channel_table.
		database.delete("channel_table", where,value);
	}
	/**
	 * 用户定位
	 * @param cityName 定位城市名
	 */
	public void insertCity(ChannelInfo channelInfo,String cityName){

		// A null city name makes the whole call do nothing.
		if(cityName!=null){
			String sql="select * from channel_table where flag=1";
			// Binds the flag=? filter used when the user confirms a switch.
			final String[] strings= new String[]{"1"};
			cursor=database.rawQuery(sql, null);

			final ContentValues cv=new ContentValues();
			cv.put("channel_id", channelInfo.getId());
			cv.put("title", channelInfo.getTitle());
			cv.put("name",channelInfo.getTitleEnglish());
			cv.put("pageSize",channelInfo.getPage_size());
			cv.put("flag", channelInfo.getFlag());

			// Each row with a non-null title other than cityName adds one and each matching row
			// subtracts one. For rows titled "A" and "B" with cityName "B", the total is +1 -1 = 0
			// and no dialog is shown. A single row "A" gives 1, which shows the dialog.
			int flagEqual=0;
			if(!cursor.moveToFirst()){
				//插入第一条数据
				database.insert("channel_table", null, cv);
			}else{
				do {
					String title = cursor.getString(cursor
							.getColumnIndex("title"));
					if(title!=null&&!title.equals(cityName))//判断定位城市在数据库中是否存在
						flagEqual++;
					if(title!=null&&title.equals(cityName))//判断定位城市在数据库中是否存在
						flagEqual--;

				} while (cursor.moveToNext());
				if(flagEqual>0){
					//弹出提示窗
					AlertDialog.Builder  mDialog = new AlertDialog.Builder(context);
					mDialog.setTitle("切换城市");
					mDialog.setMessage("系统检测你可能在"+cityName+",是否切换定位？");
					// On confirmation, every flag=1 row is deleted and the new city row is
					// inserted; cv and strings are final so this listener can use them.
					mDialog.setPositiveButton("切换", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							//切换城市
							database.delete("channel_table", "flag=?", strings);
							database.insert("channel_table", null, cv);
						}
					});
					mDialog.setNegativeButton("取消", null);
					// AlertDialog needs an Activity context here, so the context passed to the
					// constructor must be one.
					mDialog.show();
				}
			}
		}

	}


	/**
	 * 插入多条数据
	 */
	public void insertData(ArrayList<ChannelInfo>list){
		// Each element gets its own lookup, so a repeated channel_id later in the list finds the
		// row an earlier element inserted and is skipped.
		for(int i=0;i<list.size();i++){
			ChannelInfo channelInfo=list.get(i);
			//避免重复插入
			String sql="select * from channel_table where channel_id="+channelInfo.getId();
			// Each pass replaces the cursor field, so each one is closed once checked.
			cursor=database.rawQuery(sql, null);

			ContentValues cv=new ContentValues();
			cv.put("channel_id", channelInfo.getId());
			cv.put("title", channelInfo.getTitle());
			cv.put("name",channelInfo.getTitleEnglish());
			cv.put("pageSize",channelInfo.getPage_size());
			cv.put("flag", channelInfo.getFlag());
			if(!cursor.moveToFirst()){
				database.insert("channel_table", null, cv);
			}
			cursor.close();
		}
	}
	/**
	 * 删除全部数据
	 */
	public void deleteAllData(){
		// Clears channel_table only; channel_total_data_table keeps its rows.
		String sql = "delete from channel_table";
		database.execSQL(sql);
	}
	/**
	 * 关闭数据库
	 */
	public void closeDb() {

		if (cursor != null) {
			cursor.close();
		}

		// Once closed, this instance's database cannot be used for later calls; a new
		// DBChannelUtil must be built.
		if (database != null) {
			database.close();
		}

	}
}
