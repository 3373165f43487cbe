/*
 * Toggles playback from the play button, flagging a pause as manual on the player before pausing.
 */
package com.obdera.g12e.phone.player;

import android.view.View;

class PlayPauseClickListener extends PlayerPart implements View.OnClickListener {
	PlayPauseClickListener(PlayController c) {
		super(c);
	}

	public void onClick(View v) {
		if (c.player.isPlaying()) {
			c.player.setManualPause(true);
			c.pausePlayback();
		} else {
			c.startPlayback();
		}
	}
}
