/*
 * WebView for the lecture page. JavaScript is enabled because the injected click script and
 * syncPaper rely on it, and the view remembers the last section it scrolled to.
 */
package com.obdera.frame.player.paper;

import android.content.Context;
import android.webkit.WebView;

/** 讲义视图 */
public class PaperUI extends WebView {
	public interface OnSyncPlayerListener {
		void onSyncPlayer(int second);
	}

	public PaperLoader paperLoader;
	OnSyncPlayerListener syncListener;
	String divId;

	public PaperUI(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public void setOnSyncPlayerListener(OnSyncPlayerListener l) {
		syncListener = l;
	}

	public String getDivID() {
		return divId;
	}

	/**
	 * Stores the id before scrolling, so getDivID reports it even if no element has that id.
	 */
	public void syncPaper(String id) {
		divId = id;
		loadUrl("javascript:document.getElementById('" + id + "').scrollIntoView()");
	}

	public void release() {
		destroy();
	}
}
