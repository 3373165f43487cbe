/*
 * While the seek bar is dragged, the auto-hide message is cancelled; on release the player seeks
 * to the bar value, the paper follows, and hiding is scheduled again after 10 seconds.
 */
package com.obdera.g12e.phone.player;

import android.widget.SeekBar;

class ProgressSeekListener extends PlayerPart implements SeekBar.OnSeekBarChangeListener {
	ProgressSeekListener(PlayController c) {
		super(c);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		c.handler.removeMessages(131072);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		c.player.seekTo(seekBar.getProgress());
		c.syncPaperByTime();
		c.handler.sendEmptyMessageDelayed(131072, 10000L);
	}
}
