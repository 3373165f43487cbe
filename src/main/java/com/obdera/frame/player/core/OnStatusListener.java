package com.obdera.frame.player.core;

/**
 * 播放/暂停状态变化
 */
public interface OnStatusListener {
	void onStatus(boolean playing);
}
