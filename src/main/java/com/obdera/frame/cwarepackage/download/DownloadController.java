package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.download.entity.DownloadItem;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 下载队列：一次下载一个
 */
public class DownloadController {
	// 下载中和等待中的项
	static final List<DownloadItem> queue = new Vector<DownloadItem>();
	private static final LinkedList<DownloadTask> waiting = new LinkedList<DownloadTask>();
	private static DownloadTask current;

	public static synchronized DownloadTask getCurrentTask() {
		return current;
	}

	static synchronized void add(DownloadTask task) {
		queue.add(task.getDownloadItem());
		waiting.add(task);
		if (current == null) {
			next();
		}
	}

	static synchronized void pause(DownloadItem item) {
		queue.remove(item);
		if (current != null && current.getDownloadItem().equals(item)) {
			current.stopped = true;
		}
		for (DownloadTask t : waiting) {
			if (t.getDownloadItem().equals(item)) {
				waiting.remove(t);
				break;
			}
		}
	}

	static synchronized void finish(DownloadTask task) {
		if (!task.stopped) {
			queue.remove(task.getDownloadItem());
		}
		current = null;
		next();
	}

	private static void next() {
		current = waiting.poll();
		if (current != null) {
			new Thread(current).start();
		}
	}
}
