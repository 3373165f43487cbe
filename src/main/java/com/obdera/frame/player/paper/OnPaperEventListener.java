package com.obdera.frame.player.paper;

/**
 * 讲义加载成功或失败
 */
public interface OnPaperEventListener {
	void onPaperEvent(boolean loaded);
}
