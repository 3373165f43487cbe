/*
 * On a Vitamio player, each click steps the speed by 0.25 from 1 up to 2 and then wraps to 1,
 * saving it and toasting it, e.g. "1.25x". Otherwise it starts the add-on installer only once, and
 * only while the Vitamio library is absent.
 */
package com.obdera.g12e.phone.player;

import android.view.View;

import com.obdera.g12e.phone.app.addon.AddonInstaller;
import com.obdera.g12e.phone.app.config.Preference;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;

class SpeedClickListener extends PlayerPart implements View.OnClickListener {
	SpeedClickListener(PlayController c) {
		super(c);
	}

	public void onClick(View v) {
		if (c.player.isVitamio()) {
			c.speed = c.speed >= 2f ? 1f : c.speed + 0.25f;
			c.player.setSpeed(c.speed);
			Preference.getInstance().setSpeed(c.speed);
			ToastUtil.show(c, c.speed + "x");
		} else if (!Vitamio.hasLibPlayer(c) && !c.addonInstalling) {
			c.addonInstalling = true;
			new AddonInstaller(c).start();
		}
	}
}
