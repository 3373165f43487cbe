/*
 * Loads a video's lecture page on a background thread. It reads a .htm file beside the local video
 * if one exists, and otherwise fetches the page over the network. Back on the main thread, it
 * indexes each div that carries a data-time and shows the page. As the WebViewClient, it turns
 * action: and sync: navigations into listener calls. After each page load it injects a script, so
 * tapping a section navigates to sync: with that section's time.
 */
package com.obdera.frame.player.paper;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.frame.util.NetUtil;

import java.io.File;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 讲义加载：读本地讲义（视频文件旁）或课件地址，建立秒数索引 */
public class PaperLoader extends WebViewClient {
	/**
	 * Captures the div id and its whole-second data-time. The id attribute must come directly
	 * before data-time, in exactly this form.
	 */
	private static final Pattern DIV = Pattern.compile("<div id=\"(.+?)\" data-time=\"(\\d+)");
	private final PaperUI ui;
	private final String cwareUrl;
	private final PaperCallback callback;
	private OnPaperEventListener eventListener;
	private OnPaperActionListener actionListener;
	/**
	 * Package-visible; PaperUIForClass reads it when recording study actions.
	 */
	String videoId;

	PaperLoader(PaperUI ui, String cwareUrl, String videoId, PaperCallback callback) {
		this.ui = ui;
		this.cwareUrl = cwareUrl;
		this.videoId = videoId;
		this.callback = callback;
	}

	public void setOnPaperEventListener(OnPaperEventListener l) {
		eventListener = l;
	}

	public void setOnPaperActionListener(OnPaperActionListener l) {
		actionListener = l;
	}

	public String getPaperUrl() {
		return cwareUrl + "/" + videoId + ".htm";
	}

	public void loadPaper(final String localPath, String key, String videoId) {
		this.videoId = videoId;
		// Clears the current section at once, so no stale id is used while the new page loads.
		ui.divId = null;
		final String url = getPaperUrl();
		// Looks in the video file's folder for videoId.htm, where the download task saves the
		// page.
		final File file = new File(new File(String.valueOf(localPath)).getParent(), videoId + ".htm");
		new Thread() {
			public void run() {
				String html = null;
				try {
					// The \A delimiter makes Scanner return the whole file as one token. An empty
					// file or any failure leaves html null.
					html = file.exists() ? new Scanner(file, "UTF-8").useDelimiter("\\A").next() : NetUtil.get(url);
				} catch (Exception e) {
				}
				final String page = html;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						show(page, url);
					}
				});
			}
		}.start();
	}

	private void show(String html, String url) {
		// Drops a result whose URL no longer matches the current videoId, so a slow earlier load
		// cannot overwrite a newer one.
		if (!url.equals(getPaperUrl())) {
			return;
		}
		DivIndex index = new DivIndex();
		ui.divId = null;
		if (html != null) {
			for (Matcher m = DIV.matcher(html); m.find();) {
				// Keys are seconds, so when two sections share a time, the last div id found wins.
				index.put(Integer.valueOf(m.group(2)), m.group(1));
			}
			ui.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
		}
		// Called even when loading failed, with an empty index.
		callback.onIndex(index);
		if (eventListener != null) {
			eventListener.onPaperEvent(html != null);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("action:") && actionListener != null) {
			// substring(7) strips action: and substring(5) strips sync:. A sync value that is not
			// an integer throws NumberFormatException.
			actionListener.onPaperAction(url.substring(7));
		} else if (url.startsWith("sync:") && ui.syncListener != null) {
			ui.syncListener.onSyncPlayer(Integer.parseInt(url.substring(5)));
		} else {
			// Any other URL returns false, so the WebView loads it itself.
			return false;
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// 点击段落跳到该秒
		view.loadUrl("javascript:for(d of document.querySelectorAll('[data-time]'))"
				+ "d.onclick=function(){location='sync:'+this.dataset.time}");
	}
}
