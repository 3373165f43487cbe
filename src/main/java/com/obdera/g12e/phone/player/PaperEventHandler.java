package com.obdera.g12e.phone.player;

import com.obdera.frame.player.paper.OnPaperEventListener;

/**
 * 讲义加载完成时同步到当前时间，失败时只看视频
 */
class PaperEventHandler implements OnPaperEventListener {
	private final PlayController c;

	PaperEventHandler(PlayController c) {
		this.c = c;
	}

	public void onPaperEvent(boolean loaded) {
		if (loaded) {
			c.syncPaperByTime();
		} else {
			c.showLectureMode();
		}
	}
}
