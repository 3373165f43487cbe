/*
 * Uploads local rows to the course API on a fresh thread: each unsynced play record is posted and
 * then flagged synced, and each study action is posted and then deleted. A failure ends the run,
 * leaving earlier rows done and later ones for the next start; the service stops itself either
 * way.
 */
package com.obdera.g12e.phone.app.sync;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.app.dao.DbHelper;

/** 上传播放记录（标为已上传）与学习行为（上传后删除） */
public class SyncService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread() {
			public void run() {
				String api = AppConfig.getInstance().getProperties().getProperty("courseapi");
				try {
					upload("record WHERE synced=0", api + "/record", "UPDATE record SET synced=1");
					upload("study_action", api + "/action", "DELETE FROM study_action");
				} catch (Exception e) {
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void upload(String rows, String url, String done) throws Exception {
		SQLiteDatabase db = new DbHelper(this).getWritableDatabase();
		// rowid comes first, so column 0 is the id that marks this row done.
		Cursor c = db.rawQuery("SELECT rowid,* FROM " + rows, null);
		while (c.moveToNext()) {
			// One name/value pair per column, e.g. 3 columns give 6 entries.
			String[] form = new String[c.getColumnCount() * 2];
			for (int i = 0; i < form.length; i += 2) {
				form[i] = c.getColumnName(i / 2);
				form[i + 1] = c.getString(i / 2);
			}
			NetUtil.post(url, form);
			db.execSQL(done + " WHERE rowid=?", new Object[] { c.getLong(0) });
		}
		c.close();
	}
}
