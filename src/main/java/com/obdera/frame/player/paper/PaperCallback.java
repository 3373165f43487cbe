/*
 * Receives the section index built on each lecture load; it is empty when loading failed.
 */
package com.obdera.frame.player.paper;

public interface PaperCallback {
	void onIndex(DivIndex index);
}
