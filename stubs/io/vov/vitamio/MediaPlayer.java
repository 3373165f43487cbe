/*
 * Stand-in for the Vitamio library's MediaPlayer: the platform player with a playback speed.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;

/**
 * Extends the platform player; Vitamio's own player does not.
 */
public class MediaPlayer extends android.media.MediaPlayer {
	private float speed = 1f;

	public void setPlaybackSpeed(float speed) {
		this.speed = speed;
		if (isPlaying()) {
			applySpeed();
		}
	}

	@Override
	public void start() {
		super.start();
		applySpeed();
	}

	private void applySpeed() {
		setPlaybackParams(new PlaybackParams().setSpeed(speed));
	}
}
