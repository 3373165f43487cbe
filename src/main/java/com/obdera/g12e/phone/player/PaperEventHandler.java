/*
 * Keeps the paper in step with the video once it loads, and hides it when loading reports false.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.paper.OnPaperEventListener;

class PaperEventHandler extends PlayerPart implements OnPaperEventListener {
	PaperEventHandler(PlayController c) {
		super(c);
	}

	public void onPaperEvent(boolean loaded) {
		if (loaded) {
			c.syncPaperByTime();
		} else {
			c.hidePaper();
		}
	}
}
