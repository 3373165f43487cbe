/*
 * Opens study.db at version 1 and creates every table on first open. first and number run a query
 * and read only the first column of the first row.
 */
package com.obdera.g12e.phone.app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 本地学习数据库 */
public class DbHelper extends SQLiteOpenHelper {
	public DbHelper(Context context) {
		super(context.getApplicationContext(), "study.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the INTEGER columns are typed. The UNIQUE constraints reject a second favorite or
		// record row for the same user, course and video.
		for (String t : new String[] { "download(url PRIMARY KEY,cware_id,video_id,state INTEGER)",
				"course(course_id,uid,open_state INTEGER)", "site_course(ecware_id,site_course_id)",
				"favorite(uid,cware_id,video_id,UNIQUE(uid,cware_id,video_id))",
				"record(uid,cware_id,course_id,video_id,position,time,synced,UNIQUE(uid,cware_id,video_id))",
				"study_action(uid,cware_id,video_id,div_id,second,count,time)",
				"note(uid,cware_id,video_id,position,content,time)" }) {
			db.execSQL("CREATE TABLE " + t);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 第一行第一列，没有则 null；参数可为 null */
	public String first(String sql, Object... args) {
		// Each argument is bound as text through String.valueOf, so a null argument becomes the
		// string null.
		String[] a = new String[args.length];
		for (int i = 0; i < a.length; i++) {
			a[i] = String.valueOf(args[i]);
		}
		Cursor c = getReadableDatabase().rawQuery(sql, a);
		// moveToFirst is false for an empty result, which gives null.
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return s;
	}

	public int number(String sql, int none, Object... args) {
		String s = first(sql, args);
		// Returns none when there is no row or the value is SQL NULL; non-numeric text throws
		// NumberFormatException. Example: number(sql, -1) with no row gives -1.
		return s == null ? none : Integer.parseInt(s);
	}
}
