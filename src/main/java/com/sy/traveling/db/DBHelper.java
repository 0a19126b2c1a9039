/*
 * Defines the on-device SQLite file channel.db at schema version 2 and creates all ten tables in
 * one onCreate pass; each table has an integer primary key id plus app columns. Each utility that
 * has a constructor builds its own DBHelper and calls getWritableDatabase. That call opens the
 * file and runs onCreate only when the database does not exist yet.
 */
package com.sy.traveling.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	private static final String TAG = "DBHelper";

	public DBHelper(Context context) {//数据库文件名
		// The version is compared with the one stored in the file: a lower stored version calls
		// onUpgrade, and onCreate runs only for a new file.
		super(context, "channel.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// channel_id is not unique in the schema; the utilities avoid duplicates by querying
		// before each insert.
		String sql="create table channel_table(id integer primary key,channel_id integer,title text,name text,pageSize integer,flag integer)";
		String totalSql="create table channel_total_data_table(id integer primary key,channel_id integer,title text,name text,pageSize integer,flag integer)";
		String sqlMyInfo="create table myinfo_table(id integer primary key,my_id integer,sex text,nickName text,realName text,city text,province text,email text,job text,image text)";
		String sqlRead="create table read_table(id integer primary key,artical_id integer,title text,update_time text,link_url text,source text,image text)";
		String sqlPush="create table push_table(id integer primary key,pushId integer,articleId integer,categoryId integer,time text,title text,linkUrl text,imageUrl text)";
		String articalSql="create table artical_table(id integer primary key,artical_id integer,site_id integer,category_id integer,channel_id integer,key_id integer,title text,update_time text,link_url text,source text,groupids text,image text)";
		String newsSql="create table news_table(id integer primary key,artical_id integer,site_id integer,category_id integer,title text,update_time text,link_url text,source text,image text)";
		String siteSubscribeSql = "create table subscribed_site_table(id integer primary key,siteId integer)";
		String searchKeywordSql = "create table keyword_table(id integer primary key,keyword text)";
		// code and pcode are text columns, so DBCitysUtil binds codes as strings.
		String citysSql = "create table citys_table(id integer primary key,code text,pcode text,logogram text,name text,Spell text,SpellSX text)";
		// SQLiteOpenHelper runs onCreate inside a transaction, so a failure in any statement
		// leaves no tables behind.
		db.execSQL(sql);
		db.execSQL(totalSql);
		db.execSQL(sqlMyInfo);
		db.execSQL(sqlRead);
		db.execSQL(sqlPush);
		db.execSQL(articalSql);
		db.execSQL(newsSql);
		db.execSQL(siteSubscribeSql);
		db.execSQL(searchKeywordSql);
		db.execSQL(citysSql);

	}

	/**
	 * A version change does nothing here; existing tables and data stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
