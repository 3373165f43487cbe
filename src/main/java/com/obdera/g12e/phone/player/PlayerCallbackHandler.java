package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.AbstractPlayer;

/**
 * 显示区域就绪：从保存的位置播放当前视频
 */
class PlayerCallbackHandler extends PlayerPart implements AbstractPlayer.PlayerCallback {
	PlayerCallbackHandler(PlayController c) {
		super(c);
	}

	public void onDisplayReady() {
		c.player.setSpeed(c.speed);
		c.seekToPosition(c.studyRecordDao.getPosition(c.playInfo.getVideoId()));
	}
}
