/*
 * Receives the duration and the start position, in milliseconds, once a source is prepared.
 */
package com.obdera.frame.player.listener;

public interface OnPlayerDataListener {
	void onData(int duration, int position);
}
