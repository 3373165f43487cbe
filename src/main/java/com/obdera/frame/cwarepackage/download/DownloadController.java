/*
 * Runs course video downloads one at a time: tasks wait in a FIFO list and at most one runs, on
 * its own thread. That task resumes a partial file with an HTTP Range request and, when the copy
 * completes, saves the lecture page beside the video. queue mirrors the items that are waiting or
 * loading so lists can show them, while waiting and current hold the scheduling state; all of it
 * is changed under the class lock. A task calls finish when its thread ends, and finish starts the
 * next task.
 */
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
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/** 下载队列，一次下载一个 */
public class DownloadController {
	// 下载中和等待中的项
	static final List<DownloadItem> queue = new Vector<DownloadItem>();
	private static final LinkedList<Task> waiting = new LinkedList<Task>();
	/**
	 * The task whose thread is running, or null when idle; add uses it to decide whether to start
	 * a task at once.
	 */
	private static Task current;

	public static class Task implements Runnable {
		private final DownloadItem item;
		private final String cwareId, paperUrl, videoId;
		private final CourseDao dao;
		/**
		 * Set by pause on another thread; volatile so the copy loop sees it before its next read.
		 */
		volatile boolean stopped;

		Task(DownloadItem item, String cwareId, String cwareUrl, String videoId, CourseDao dao) {
			this.item = item;
			this.cwareId = cwareId;
			// Example: cwareUrl X and videoId 7 give X/7.htm, the same name PaperLoader looks for
			// beside the video.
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
			// Starts as PAUSED, so any exception or stop leaves the row paused; only a full copy
			// plus a saved page turns it into DONE.
			int state = CourseDao.PAUSED;
			try {
				dao.setState(item.getUrl(), CourseDao.LOADING);
				File f = item.getFile();
				f.getParentFile().mkdirs();
				HttpURLConnection c = (HttpURLConnection) new URL(item.getUrl()).openConnection();
				// Asks for bytes from the current file length onward. A 206 reply appends to the
				// file, and any other status rewrites it from the start.
				c.setRequestProperty("Range", "bytes=" + f.length() + "-");
				InputStream in = c.getInputStream();
				OutputStream out = new FileOutputStream(f, c.getResponseCode() == 206);
				byte[] b = new byte[8192];
				// stopped is checked before each read, so a pause ends the copy within one 8 KB
				// buffer.
				for (int n; !stopped && (n = in.read(b)) > 0;) {
					out.write(b, 0, n);
				}
				out.close();
				in.close();
				if (!stopped) {
					// 讲义存在视频旁
					out = new FileOutputStream(new File(f.getParent(), videoId + ".htm"));
					// NetUtil.get throws on a non-200 reply; that lands in the catch and leaves
					// the state PAUSED even though the video bytes are complete.
					out.write(NetUtil.get(paperUrl).getBytes("UTF-8"));
					out.close();
					state = CourseDao.DONE;
				}
			} catch (Exception e) {
			}
			// Runs after both success and failure, so the scheduler always moves on to the next
			// task.
			dao.setState(item.getUrl(), state);
			finish(this);
		}
	}

	public static synchronized Task getCurrentTask() {
		return current;
	}

	/**
	 * Records the item for display and queues the task; the task starts at once only when nothing
	 * is running.
	 */
	static synchronized void add(Task task) {
		queue.add(task.item);
		waiting.add(task);
		if (current == null) {
			next();
		}
	}

	/**
	 * Removes the item from the visible queue, then either flags the running task to stop or drops
	 * its waiting task. A flagged task still calls finish when its thread exits.
	 */
	static synchronized void pause(DownloadItem item) {
		queue.remove(item);
		if (current != null && current.item.equals(item)) {
			current.stopped = true;
		}
		for (Task t : waiting) {
			if (t.item.equals(item)) {
				// Removing inside the for-each works only because break follows at once;
				// continuing the loop would throw ConcurrentModificationException.
				waiting.remove(t);
				break;
			}
		}
	}

	/**
	 * pause has already removed a stopped task's item from queue, so only completed or failed
	 * items are removed here.
	 */
	static synchronized void finish(Task task) {
		if (!task.stopped) {
			queue.remove(task.item);
		}
		current = null;
		next();
	}

	/**
	 * Called only with the class lock held, from add or finish. poll returns null when the list is
	 * empty, which leaves current null.
	 */
	private static void next() {
		current = waiting.poll();
		if (current != null) {
			new Thread(current).start();
		}
	}
}
