/*
 * Stores the div index delivered by the paper loader on the controller, replacing any earlier one,
 * for other parts to read.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.paper.DivIndex;
import com.obdera.frame.player.paper.PaperCallback;

class PaperLoadCallback extends PlayerPart implements PaperCallback {
	PaperLoadCallback(PlayController c) {
		super(c);
	}

	public void onIndex(DivIndex index) {
		c.divIndex = index;
	}
}
