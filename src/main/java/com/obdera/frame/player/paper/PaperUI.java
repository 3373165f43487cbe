package com.obdera.frame.player.paper;

import android.content.Context;
import android.webkit.WebView;

/**
 * 讲义视图
 */
public class PaperUI extends WebView {
	/** 点击讲义段落，播放器跳到该秒 */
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

	/** 滚动到该段 */
	public void syncPaper(String id) {
		divId = id;
		loadUrl("javascript:document.getElementById('" + id + "').scrollIntoView()");
	}

	public void release() {
		destroy();
	}
}
