/*
 * On completion, saves the position and study action, then advances to the next video; if the seek
 * to its stored position fails, the selection returns to the finished video. At the last video
 * nothing advances.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.AbstractPlayer;
import com.obdera.g12e.phone.course.entity.Video;

class PlayerCompletionListener extends PlayerPart implements AbstractPlayer.OnCompletionListener {
	PlayerCompletionListener(PlayController c) {
		super(c);
	}

	public void onCompletion() {
		c.savePlayPosition();
		c.recordStudyAction();
		Video playing = c.playInfo.getCurrentVideo();
		if (c.playInfo.next() && !c.seekToPosition(c.studyRecordDao.getPosition(c.playInfo.getVideoId()))) {
			c.playInfo.select(c.playInfo.getVideoList().indexOf(playing));
		}
	}
}
