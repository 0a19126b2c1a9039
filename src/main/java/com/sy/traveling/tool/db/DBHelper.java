/*
 * Opens channel.db at schema version 2 and, when the file is first created, builds eight tables in
 * one pass. Each DB*Util class creates its own DBHelper and writable connection on this same file.
 */
package com.sy.traveling.tool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 
 * 类名称：DBHelper  
 * 类描述：首页频道表创建类
 */
public class DBHelper extends SQLiteOpenHelper {
   private static final String TAG = "DBHelper";

   public DBHelper(Context context) {
      // SQLiteOpenHelper compares this version with the stored one: with no file it calls
      // onCreate, and with a lower stored version it calls onUpgrade.
      super(context, "channel.db", null, 2);
   }

   /**
    * Runs only once, when channel.db does not yet exist. Each id column is an integer primary key,
    * so SQLite assigns it when an insert leaves it out.
    */
   public void onCreate(SQLiteDatabase db) {
      String sql = "create table channel_table(id integer primary key,channel_id integer,title text,name text,pageSize integer,flag integer)";
      db.execSQL(sql);
      String sqlMyInfo = "create table myinfo_table(id integer primary key,my_id integer,sex text,nickName text,realName text,city text,province text,email text,job text,image text)";
      db.execSQL(sqlMyInfo);
      String sqlRead = "create table read_table(id integer primary key,artical_id integer,title text,update_time text,link_url text,source text,image text)";
      db.execSQL(sqlRead);
      String sqlPush = "create table push_table(id integer primary key,pushId integer,articleId integer,categoryId integer,time text,title text,linkUrl text,imageUrl text)";
      db.execSQL(sqlPush);
      String articalSql = "create table artical_table(id integer primary key,artical_id integer,site_id integer,category_id integer,channel_id integer,key_id integer,title text,update_time text,link_url text,source text,groupids text,image text)";
      db.execSQL(articalSql);
      String newsSql = "create table news_table(id integer primary key,artical_id integer,site_id integer,category_id integer,title text,update_time text,link_url text,source text,image text)";
      db.execSQL(newsSql);
      String siteSubscribeSql = "create table subscribed_site_table(id integer primary key,siteId integer)";
      db.execSQL(siteSubscribeSql);
      String searchKeywordSql = "create table keyword_table(id integer primary key,keyword text)";
      db.execSQL(searchKeywordSql);      
   }

   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }
}
