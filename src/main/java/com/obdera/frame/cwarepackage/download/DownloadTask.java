package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.download.entity.DownloadItem;
import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.course.dao.CourseDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个视频（断点续传）及其讲义，结果写入 CourseDao
 */
public class DownloadTask implements Runnable {
	private final DownloadItem item;
	private final String cwareId, paperUrl, videoId;
	private final CourseDao dao;
	volatile boolean stopped;

	DownloadTask(DownloadItem item, String cwareId, String cwareUrl, String videoId, CourseDao dao) {
		this.item = item;
		this.cwareId = cwareId;
		this.paperUrl = cwareUrl + "/" + videoId + ".htm";
		this.videoId = videoId;
		this.dao = dao;
	}

	public String getCwareId() {
		return cwareId;
	}

	public DownloadItem getDownloadItem() {
		return item;
	}

	public void run() {
		int state = CourseDao.PAUSED;
		try {
			dao.setState(item.getUrl(), CourseDao.LOADING);
			File f = item.getFile();
			f.getParentFile().mkdirs();
			HttpURLConnection c = (HttpURLConnection) new URL(item.getUrl()).openConnection();
			c.setRequestProperty("Range", "bytes=" + f.length() + "-");
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(f, c.getResponseCode() == 206);
			byte[] b = new byte[8192];
			for (int n; !stopped && (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			if (!stopped) {
				// 讲义存在视频旁
				out = new FileOutputStream(new File(f.getParent(), videoId + ".htm"));
				out.write(NetUtil.get(paperUrl).getBytes("UTF-8"));
				out.close();
				state = CourseDao.DONE;
			}
		} catch (Exception e) {
		}
		dao.setState(item.getUrl(), state);
		DownloadController.finish(this);
	}
}
