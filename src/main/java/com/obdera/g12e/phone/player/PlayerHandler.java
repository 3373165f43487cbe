/*
 * Runs controller timers on the main looper; the progress message posts itself again every second
 * only while playing, so the chain ends by itself once playback stops.
 */
package com.obdera.g12e.phone.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 131072 自动隐藏控制栏；131073 播放中每秒刷新进度 */
class PlayerHandler extends Handler {
	private final PlayController c;

	PlayerHandler(PlayController c) {
		super(Looper.getMainLooper());
		this.c = c;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 131072) {
			c.scheduleHideControls();
		} else if (msg.what == 131073 && c.player.isPlaying()) {
			c.refreshProgress();
			sendEmptyMessageDelayed(131073, 1000L);
		}
	}
}
