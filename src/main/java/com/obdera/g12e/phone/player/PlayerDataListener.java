/*
 * Forwards each position report to the progress display; the duration argument goes unused.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.listener.OnPlayerDataListener;

class PlayerDataListener extends PlayerPart implements OnPlayerDataListener {
	PlayerDataListener(PlayController c) {
		super(c);
	}

	public void onData(int duration, int position) {
		c.setProgressTo(position);
	}
}
