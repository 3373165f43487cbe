/*
 * Once the display is ready, reapplies the controller's speed and seeks to the stored position of
 * the current video.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.AbstractPlayer;

class PlayerCallbackHandler extends PlayerPart implements AbstractPlayer.PlayerCallback {
	PlayerCallbackHandler(PlayController c) {
		super(c);
	}

	public void onDisplayReady() {
		c.player.setSpeed(c.speed);
		c.seekToPosition(c.studyRecordDao.getPosition(c.playInfo.getVideoId()));
	}
}
