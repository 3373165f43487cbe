/*
 * Hides the clicked view and stores help state 1 in the preference singleton, so one tap dismisses
 * it.
 */
package com.obdera.g12e.phone.player;

import android.view.View;

import com.obdera.g12e.phone.app.config.Preference;

class HelpClickListener implements View.OnClickListener {
	HelpClickListener(PlayController c) {
	}

	public void onClick(View v) {
		v.setVisibility(View.GONE);
		Preference.getInstance().setHelpState(1);
	}
}
