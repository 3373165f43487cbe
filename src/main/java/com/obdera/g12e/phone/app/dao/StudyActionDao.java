/*
 * Writes each collected study action as a study_action row, then clears the map so the same
 * actions are not saved twice.
 */
package com.obdera.g12e.phone.app.dao;

import android.content.Context;

import java.util.Hashtable;

/** 学习行为，保存后清空 */
public class StudyActionDao {
	private final DbHelper db;

	public StudyActionDao(Context context) {
		db = new DbHelper(context);
	}

	public void save(Hashtable actions) {
		for (Object v : actions.values()) {
			// Each value must be a seven-element Object[] in column order, as PaperUIForClass
			// builds it.
			db.getWritableDatabase().execSQL("INSERT INTO study_action VALUES(?,?,?,?,?,?,?)", (Object[]) v);
		}
		actions.clear();
	}
}
