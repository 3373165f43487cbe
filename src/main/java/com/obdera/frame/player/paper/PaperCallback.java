package com.obdera.frame.player.paper;

/**
 * 讲义索引建立后回调
 */
public interface PaperCallback {
	void onIndex(DivIndex index);
}
