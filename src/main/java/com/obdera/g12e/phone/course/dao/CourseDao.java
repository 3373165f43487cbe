package com.obdera.g12e.phone.course.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.g12e.phone.app.dao.DbHelper;

/**
 * 课程开通与视频下载记录
 */
public class CourseDao {
	/** 下载状态 */
	public static final int WAITING = 0, LOADING = 1, DONE = 2, PAUSED = 4;
	private final DbHelper db;

	public CourseDao(Context context) {
		db = new DbHelper(context);
	}

	/** -1 不在本地，0 已下载，1 部分下载 */
	public int getVideoState(String cwareId, String videoId) {
		String s = db.first("SELECT state FROM download WHERE cware_id=? AND video_id=?", cwareId, videoId);
		int state = s == null ? -1 : Integer.parseInt(s);
		return state == DONE ? 0 : state == LOADING || state == PAUSED ? 1 : -1;
	}

	public boolean isVideoDownloaded(String cwareId, String videoId) {
		return getVideoState(cwareId, videoId) == 0;
	}

	/** 下载状态，没有记录为 -1 */
	public int getDownloadState(String url) {
		String s = db.first("SELECT state FROM download WHERE url=?", url);
		return s == null ? -1 : Integer.parseInt(s);
	}

	/** 1 已开通 */
	public int getOpenState(String courseId, String uid) {
		String s = db.first("SELECT open_state FROM course WHERE course_id=? AND uid=?", courseId, uid);
		return s == null ? 0 : Integer.parseInt(s);
	}

	public int add(String url, String cwareId, String videoId, String state) {
		ContentValues v = new ContentValues();
		v.put("url", url);
		v.put("cware_id", cwareId);
		v.put("video_id", videoId);
		v.put("state", state);
		db.getWritableDatabase().insertWithOnConflict("download", null, v, SQLiteDatabase.CONFLICT_IGNORE);
		return Integer.parseInt(db.first("SELECT rowid FROM download WHERE url=?", url));
	}

	public void setState(String url, int state) {
		db.getWritableDatabase().execSQL("UPDATE download SET state=? WHERE url=?", new Object[] { state, url });
	}
}
