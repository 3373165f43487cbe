package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.AbstractPlayer;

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
