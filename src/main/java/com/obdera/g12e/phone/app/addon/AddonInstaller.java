/*
 * Background thread that makes sure libarm.so exists in the app files dir, downloading it from the
 * courseapi server when it is absent. It then copies the file to libplayer.so through a temp file.
 * It broadcasts cmd 6 at the start and 8 or -1 at the end.
 */
package com.obdera.g12e.phone.app.addon;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** 变速插件安装：没有插件包 libarm.so 时从课程服务器下载，再装成播放库 libplayer.so，广播进度 */
public class AddonInstaller extends Thread {
	private final Context context;

	public AddonInstaller(Context context) {
		// Keeps the application context, so the thread holds no reference to an activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		int cmd = -1;
		send(6);
		File dir = context.getFilesDir(), arm = new File(dir, "libarm.so"), tmp = new File(dir, "libplayer.tmp");
		try {
			if (!arm.exists()) {
				copy(new URL(AppConfig.getInstance().getProperties().getProperty("courseapi") + "/files/libarm.so")
						.openStream(), tmp);
				// The download lands under the temp name first, so an interrupted fetch never
				// leaves a partial libarm.so.
				tmp.renameTo(arm);
			}
			copy(new FileInputStream(arm), tmp);
			// A failed rename, or any earlier exception, leaves cmd at -1.
			cmd = tmp.renameTo(new File(dir, "libplayer.so")) ? 8 : -1;
		} catch (Exception e) {
		}
		send(cmd);
	}

	private static void copy(InputStream in, File to) throws Exception {
		OutputStream out = new FileOutputStream(to);
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		out.close();
	}

	private void send(int cmd) {
		context.sendBroadcast(new Intent("com.obdera.libarm.downlaod").putExtra("cmd", cmd));
	}
}
