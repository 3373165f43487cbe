/*
 * Told after each lecture load whether any page HTML was obtained.
 */
package com.obdera.frame.player.paper;

public interface OnPaperEventListener {
	void onPaperEvent(boolean loaded);
}
