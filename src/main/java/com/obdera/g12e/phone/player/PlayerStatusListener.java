/*
 * Swaps the play button image on each status change and restarts the progress chain; removing any
 * pending 131073 first keeps repeated playing reports from running two chains.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.OnStatusListener;
import com.obdera.g12e.phone.R;

class PlayerStatusListener extends PlayerPart implements OnStatusListener {
	PlayerStatusListener(PlayController c) {
		super(c);
	}

	public void onStatus(boolean playing) {
		c.playButton.setBackgroundResource(playing ? R.drawable.pause_button : R.drawable.play_button);
		c.handler.removeMessages(131073);
		if (playing) {
			c.handler.sendEmptyMessage(131073);
		}
	}
}
