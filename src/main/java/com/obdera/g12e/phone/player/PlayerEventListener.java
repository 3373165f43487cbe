/*
 * Brings the controls up when buffering starts; the visibility check keeps the toggle from hiding
 * controls that are already shown.
 */
package com.obdera.g12e.phone.player;

import android.media.MediaPlayer;

import com.obdera.frame.player.core.AbstractPlayer;

class PlayerEventListener extends PlayerPart implements AbstractPlayer.OnEventListener {
	PlayerEventListener(PlayController c) {
		super(c);
	}

	public void onEvent(int what) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && !c.controlsVisible) {
			c.toggleControls();
		}
	}
}
