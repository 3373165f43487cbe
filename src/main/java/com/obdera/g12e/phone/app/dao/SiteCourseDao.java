/*
 * Looks up the site course id stored for an eCwareId, or null when no row matches.
 */
package com.obdera.g12e.phone.app.dao;

import android.content.Context;

public class SiteCourseDao {
	private final DbHelper db;

	public SiteCourseDao(Context context) {
		db = new DbHelper(context);
	}

	public String getSiteCourseId(String eCwareId) {
		return db.first("SELECT site_course_id FROM site_course WHERE ecware_id=?", eCwareId);
	}
}
