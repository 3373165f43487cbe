package com.obdera.g12e.phone.player;

import com.obdera.frame.player.paper.OnPaperEventListener;

/**
 * 讲义加载完成时同步到当前时间，失败时只看视频
 */
class PaperEventHandler extends PlayerPart implements OnPaperEventListener {
	PaperEventHandler(PlayController c) {
		super(c);
	}

	public void onPaperEvent(boolean loaded) {
		if (loaded) {
			c.syncPaperByTime();
		} else {
			c.showLectureMode();
		}
	}
}
