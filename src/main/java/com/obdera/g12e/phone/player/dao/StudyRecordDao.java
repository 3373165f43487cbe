/*
 * Stores and reads per-video playback positions in the record table, scoped by uid and cware_id. A
 * save writes one row with the current time and a trailing 0 through INSERT OR REPLACE; a read
 * ignores courseId and passes 0 to DbHelper.number as its default.
 */
package com.obdera.g12e.phone.player.dao;

import android.content.Context;

import com.obdera.g12e.phone.app.dao.DbHelper;

/** 视频播放位置 */
public class StudyRecordDao {
	private final DbHelper db;
	private final String uid, cwareId, courseId;

	public StudyRecordDao(Context context, String uid, String cwareId, String courseId) {
		db = new DbHelper(context);
		this.uid = String.valueOf(uid);
		this.cwareId = cwareId;
		this.courseId = courseId;
	}

	public void savePosition(String videoId, int position) {
		db.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO record VALUES(?,?,?,?,?,?,0)",
				new Object[] { uid, cwareId, courseId, videoId, position, System.currentTimeMillis() });
	}

	public int getPosition(String videoId) {
		return db.number("SELECT position FROM record WHERE uid=? AND cware_id=? AND video_id=?", 0, uid, cwareId,
				videoId);
	}
}
