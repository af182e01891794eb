/*
 * Caches RSS items in the cache1 table, grouped by their pid. insert replaces the whole group for
 * one pid and writes each item with mark "0". update sets mark to 1 for a title, and queryAll
 * reads one group back. Each method opens and closes its own database handle.
 */
package com.evnovik.bestwealth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnovik.bestwealth.news.RssBean;

import java.util.ArrayList;
import java.util.List;

public class CacheDao1 {

	private MyDbHelper helper;

	public CacheDao1(Context context) {
		helper = new MyDbHelper(context);
	}

	public List<RssBean> queryAll(String pid) {
		List<RssBean> list = new ArrayList<RssBean>();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from  cache1 where pid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { pid });
		while (cursor.moveToNext()) {
			RssBean info = new RssBean();
			info.setPid(cursor.getString(cursor.getColumnIndex("pid")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			info.setLink(cursor.getString(cursor.getColumnIndex("link")));
			info.setDate(cursor.getString(cursor.getColumnIndex("date")));
			info.setMark(cursor.getString(cursor.getColumnIndex("mark")));

			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}

	public void insert(List<RssBean> list) {
		// Clears only the pid of the first item, so the list is expected to hold one pid. An empty
		// list throws IndexOutOfBoundsException before anything is written.
		delete(list.get(0).getPid());
		SQLiteDatabase db = helper.getWritableDatabase();
		for (RssBean rb : list) {
			ContentValues values = new ContentValues();
			values.put("title", rb.getTitle());
			values.put("link", rb.link);
			values.put("date", rb.date);
			values.put("pid", rb.pid);
			// New items always start unmarked, and update later sets the mark for a title.
			values.put("mark", "0");
			db.insert("cache1", null, values);
		}

		db.close();
	}

	public void delete(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("cache1", "pid = ?", new String[] { id });
		db.close();
	}

	public void deletebyTitle(String title) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on title alone, so rows with that title are removed under every pid.
		db.delete("cache1", "title = ?", new String[] { title });
		db.close();
	}

	public void update(String title) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Also matches by title across all pids; the value is written as 1 into the VARCHAR mark
		// column.
		String sql = "update cache1 set mark=1   where  title= ?";
		db.execSQL(sql, new Object[] { title });
		db.close();
	}
}
