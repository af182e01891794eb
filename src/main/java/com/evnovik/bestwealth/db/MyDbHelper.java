/*
 * Opens bestwealth.db at schema version 2 and creates the cache table for DyrBean items and the
 * cache1 table for RSS items.
 */
package com.evnovik.bestwealth.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper {
	
	public static final String sql_cache = "create table cache(id  VARCHAR(100), title VARCHAR(100), url VARCHAR(500), " +
			"imgurl VARCHAR(500) )";
	public static final String sql_cache1 = "create table cache1(pid  VARCHAR(100), title VARCHAR(100), link VARCHAR(500), " +
			"mark VARCHAR(20)," +
			"date VARCHAR(50) )";

	public MyDbHelper(Context context) {
		super(context, "bestwealth.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql_cache);
		db.execSQL(sql_cache1);	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from an older version only creates cache1; the existing cache table and its
		// rows are kept.
		db.execSQL(sql_cache1);	
	}

}
