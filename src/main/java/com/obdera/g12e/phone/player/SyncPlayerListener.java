/*
 * When the paper asks for a time, converts its seconds to milliseconds, seeks, moves the progress
 * display and resumes playback.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.paper.PaperUI;

class SyncPlayerListener extends PlayerPart implements PaperUI.OnSyncPlayerListener {
	SyncPlayerListener(PlayController c) {
		super(c);
	}

	public void onSyncPlayer(int second) {
		c.player.seekTo(second * 1000);
		c.setProgressTo(second * 1000);
		c.startPlayback();
	}
}
