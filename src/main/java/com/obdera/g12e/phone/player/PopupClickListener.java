package com.obdera.g12e.phone.player;

import android.view.View;

import com.obdera.g12e.phone.R;

/**
 * 退出框：退出播放器或继续播放
 */
class PopupClickListener implements View.OnClickListener {
	private final PlayController c;

	PopupClickListener(PlayController c) {
		this.c = c;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.popup_exit) {
			c.exitPlayer();
		} else {
			c.dismissPlayerPopup();
			c.startPlayback();
		}
	}
}
