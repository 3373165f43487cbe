/*
 * Adds, removes and checks favorite rows matched on video, courseware and user.
 */
package com.obdera.g12e.phone.course.dao;

import android.content.Context;

import com.obdera.g12e.phone.app.dao.DbHelper;

public class FavoriteDao {
	private final DbHelper db;

	public FavoriteDao(Context context) {
		db = new DbHelper(context);
	}

	public boolean isFavorite(String videoId, String cwareId, String uid) {
		return db.first("SELECT 1 FROM favorite WHERE video_id=? AND cware_id=? AND uid=?", videoId, cwareId,
				uid) != null;
	}

	public void setFavorite(String videoId, String cwareId, String uid, boolean favorite) {
		// Both statements bind the same three values in the same order; String.valueOf turns a
		// null uid into the text "null".
		db.getWritableDatabase().execSQL(favorite ? "INSERT OR IGNORE INTO favorite(video_id,cware_id,uid) VALUES(?,?,?)"
				: "DELETE FROM favorite WHERE video_id=? AND cware_id=? AND uid=?",
				new Object[] { videoId, cwareId, String.valueOf(uid) });
	}
}
