/*
 * Front end for course video downloads: it stores a row per video through CourseDao, checks
 * connectivity, and hands tasks to DownloadController. It also writes the stored state around each
 * hand-off.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;

import com.obdera.frame.cwarepackage.download.entity.DownloadItem;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.course.dao.CourseDao;
import com.obdera.g12e.phone.course.entity.Video;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

/** 课件视频下载 */
public class DownloadManager {
	private final Context context;
	private final String cwareId, cwareUrl;
	private final CourseDao dao;

	public DownloadManager(Context context, String uid, String eCwareId, String cwareId, String cwareUrl,
			String sid, CourseDao courseDao) {
		this.context = context;
		this.cwareId = cwareId;
		this.cwareUrl = cwareUrl;
		dao = courseDao;
	}

	/**
	 * Returns the controller's shared static list itself, so every manager sees the same items.
	 */
	public List<DownloadItem> getQueue() {
		return DownloadController.queue;
	}

	public int addToDatabase(Video video, String state) {
		// Keys the row by the video URL, together with this course id and the video id.
		return dao.add(video.getUrl(), cwareId, video.getVideoId(), state);
	}

	public boolean checkCanDownload() {
		boolean ok = NetUtil.isConnected(context);
		if (!ok) {
			// Shows the no-internet toast and returns false when NetUtil.isConnected reports no
			// connection.
			ToastUtil.show(context, R.string.global_no_internet);
		}
		return ok;
	}

	/**
	 * Deletes any partial file first, so the Range request starts at byte 0 and the download
	 * begins fresh.
	 */
	public void startDownload(DownloadItem item, Video video, int id) {
		item.getFile().delete();
		resumeDownload(item, video, id);
	}

	public void resumeDownload(DownloadItem item, Video video, int id) {
		// Marks the row WAITING before queuing; the task sets LOADING once its thread starts.
		dao.setState(item.getUrl(), CourseDao.WAITING);
		DownloadController.add(new DownloadController.Task(item, cwareId, cwareUrl, video.getVideoId(), dao));
	}

	public void pauseDownload(DownloadItem item, Video video) {
		// Writes PAUSED right away; a task that is running also writes PAUSED when its copy loop
		// ends.
		DownloadController.pause(item);
		dao.setState(item.getUrl(), CourseDao.PAUSED);
	}
}
