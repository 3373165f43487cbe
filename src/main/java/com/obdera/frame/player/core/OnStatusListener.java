/*
 * Told whether the player is now playing, after a start, a pause or a completion.
 */
package com.obdera.frame.player.core;

public interface OnStatusListener {
	void onStatus(boolean playing);
}
