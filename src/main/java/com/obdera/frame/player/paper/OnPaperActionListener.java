package com.obdera.frame.player.paper;

/**
 * 讲义页面中的操作链接（action:名称）
 */
public interface OnPaperActionListener {
	void onPaperAction(String action);
}
