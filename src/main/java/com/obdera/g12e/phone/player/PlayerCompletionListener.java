package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.AbstractPlayer;

/**
 * 播放完：进度记为 0，接着播放列表中的下一个视频
 */
class PlayerCompletionListener extends PlayerPart implements AbstractPlayer.OnCompletionListener {
	PlayerCompletionListener(PlayController c) {
		super(c);
	}

	public void onCompletion() {
		c.savePlayPosition();
		if (c.playInfo.next()) {
			c.seekToPosition(c.studyRecordDao.getPosition(c.playInfo.getVideoId()));
		}
	}
}
