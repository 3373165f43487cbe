package com.obdera.g12e.phone.app.addon;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** 变速插件安装：把下载的插件包 libarm.so 装成播放库 libplayer.so，广播进度 */
public class AddonInstaller extends Thread {
	private final Context context;

	public AddonInstaller(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		int cmd = -1;
		send(6);
		File dir = context.getFilesDir(), tmp = new File(dir, "libplayer.tmp");
		try {
			InputStream in = new FileInputStream(new File(dir, "libarm.so"));
			OutputStream out = new FileOutputStream(tmp);
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			in.close();
			out.close();
			cmd = tmp.renameTo(new File(dir, "libplayer.so")) ? 8 : -1;
		} catch (Exception e) {
		}
		send(cmd);
	}

	private void send(int cmd) {
		context.sendBroadcast(new Intent("com.obdera.libarm.downlaod").putExtra("cmd", cmd));
	}
}
