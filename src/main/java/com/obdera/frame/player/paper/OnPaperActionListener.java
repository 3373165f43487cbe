/*
 * Receives the text after action: when the lecture page navigates to an action: URL.
 */
package com.obdera.frame.player.paper;

public interface OnPaperActionListener {
	void onPaperAction(String action);
}
