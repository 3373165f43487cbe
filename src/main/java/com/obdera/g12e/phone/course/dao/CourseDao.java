/*
 * Reads and writes course open state and video download rows through DbHelper; a download row is
 * looked up by url and carries a courseware id, a video id and one of the state constants.
 */
package com.obdera.g12e.phone.course.dao;

import android.content.Context;

import com.obdera.g12e.phone.app.dao.DbHelper;

/** 课程开通与视频下载记录 */
public class CourseDao {
	/** 下载状态 */
	public static final int WAITING = 0, LOADING = 1, DONE = 2, PAUSED = 4;
	private final DbHelper db;

	public CourseDao(Context context) {
		db = new DbHelper(context);
	}

	/** -1 不在本地，0 已下载，1 部分下载 */
	public int getVideoState(String cwareId, String videoId) {
		int s = db.number("SELECT state FROM download WHERE cware_id=? AND video_id=?", -1, cwareId, videoId);
		// Maps a download state to the three local states: DONE 2 gives 0, LOADING 1 or PAUSED 4
		// give 1, and WAITING 0 or no row gives -1.
		return s == DONE ? 0 : s == LOADING || s == PAUSED ? 1 : -1;
	}

	public boolean isVideoDownloaded(String cwareId, String videoId) {
		return getVideoState(cwareId, videoId) == 0;
	}

	public int getDownloadState(String url) {
		return db.number("SELECT state FROM download WHERE url=?", -1, url);
	}

	public int getOpenState(String courseId, String uid) {
		return db.number("SELECT open_state FROM course WHERE course_id=? AND uid=?", 0, courseId, uid);
	}

	public int add(String url, String cwareId, String videoId, String state) {
		// The rowid is read back by url, so it comes from whichever row holds this url, or is 0 if
		// none does.
		db.getWritableDatabase().execSQL("INSERT OR IGNORE INTO download VALUES(?,?,?,?)",
				new Object[] { url, cwareId, videoId, state });
		return db.number("SELECT rowid FROM download WHERE url=?", 0, url);
	}

	public void setState(String url, int state) {
		db.getWritableDatabase().execSQL("UPDATE download SET state=? WHERE url=?", new Object[] { state, url });
	}
}
