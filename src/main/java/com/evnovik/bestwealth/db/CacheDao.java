/*
 * Reads and writes DyrBean.Info records in the cache table created by MyDbHelper. Each method
 * opens the database, runs one statement and closes it again, so no connection is kept between
 * calls. The table has no key on id, so insert can add duplicates; queryIfExist lets callers check
 * an id first.
 */
package com.evnovik.bestwealth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnovik.bestwealth.news.DyrBean;

import java.util.ArrayList;
import java.util.List;

public class CacheDao {

	private MyDbHelper helper;



	public CacheDao(Context context) {
		helper = new MyDbHelper(context);
	}

	public List<DyrBean.Info> queryAll() {
		List<DyrBean.Info> list = new ArrayList<DyrBean.Info>();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from  cache ";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			DyrBean.Info info = new DyrBean.Info();
			// Columns are looked up by name, so the lowercase names must match the schema in
			// MyDbHelper, such as imgurl for imgUrl.
			info.id = cursor.getString(cursor.getColumnIndex("id"));
			info.imgUrl = cursor.getString(cursor.getColumnIndex("imgurl"));
			info.title = cursor.getString(cursor.getColumnIndex("title"));
			info.url = cursor.getString(cursor.getColumnIndex("url"));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public void insert(DyrBean.Info info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", info.title);
		values.put("imgurl", info.imgUrl);
		values.put("url", info.url);
		values.put("id", info.id);
		db.insert("cache", null, values);
		db.close();
	}

	public void delete(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("cache", "id = ?", new String[] { id });
		db.close();
	}
    public boolean queryIfExist(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from cache where id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { id });
		boolean isIdExist = false;
		// Becomes true if at least one row matches; for example, two rows with the same id still
		// give just true.
		while(cursor.moveToNext()){
			isIdExist = true;
		}
		if(cursor!=null){
			cursor.close();
		}
		db.close();
		return isIdExist;
	}

	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from cache";
		// Removes every row but keeps the table itself.
		db.execSQL(sql);
		db.close();
	}
}
