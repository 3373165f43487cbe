package com.obdera.frame.player.listener;

/**
 * 视频准备好后的时长与起始位置（毫秒）
 */
public interface OnPlayerDataListener {
	void onData(int duration, int position);
}
