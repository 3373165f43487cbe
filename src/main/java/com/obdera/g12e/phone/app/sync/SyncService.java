package com.obdera.g12e.phone.app.sync;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.app.dao.DbHelper;

/**
 * 上传本地播放记录与学习行为：记录标为已上传，行为上传后删除
 */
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
				SQLiteDatabase db = new DbHelper(SyncService.this).getWritableDatabase();
				try {
					upload(db, "SELECT rowid,* FROM record WHERE synced=0", api + "/record",
							"UPDATE record SET synced=1 WHERE rowid=?");
					upload(db, "SELECT rowid,* FROM study_action", api + "/action",
							"DELETE FROM study_action WHERE rowid=?");
				} catch (Exception e) {
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/** 每行作为表单上传，成功后执行 done */
	private void upload(SQLiteDatabase db, String query, String url, String done) throws Exception {
		Cursor c = db.rawQuery(query, null);
		try {
			while (c.moveToNext()) {
				String[] form = new String[c.getColumnCount() * 2];
				for (int i = 0; i < c.getColumnCount(); i++) {
					form[2 * i] = c.getColumnName(i);
					form[2 * i + 1] = c.getString(i);
				}
				NetUtil.post(url, form);
				db.execSQL(done, new Object[] { c.getLong(0) });
			}
		} finally {
			c.close();
		}
	}
}
