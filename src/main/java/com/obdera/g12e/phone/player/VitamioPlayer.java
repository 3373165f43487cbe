/*
 * Swaps in the Vitamio MediaPlayer and reports itself as Vitamio, which enables speed changes;
 * setSpeed relies on the base player's mp field holding the player created here.
 */
package com.obdera.g12e.phone.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.obdera.g12e.phone.player.model.PlayInfo;

class VitamioPlayer extends SystemPlayer {
	VitamioPlayer(Context context, PlayInfo playInfo, String cwareId) {
		super(context, playInfo, cwareId);
	}

	@Override
	protected MediaPlayer createPlayer() {
		return new io.vov.vitamio.MediaPlayer();
	}

	@Override
	public boolean isVitamio() {
		return true;
	}

	@Override
	public void setSpeed(float speed) {
		((io.vov.vitamio.MediaPlayer) mp).setPlaybackSpeed(speed);
	}
}
