/*
 * Handles the exit popup: its exit button leaves the player, and any other button closes the popup
 * and resumes playback.
 */
package com.obdera.g12e.phone.player;

import android.view.View;

import com.obdera.g12e.phone.R;

class PopupClickListener extends PlayerPart implements View.OnClickListener {
	PopupClickListener(PlayController c) {
		super(c);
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
