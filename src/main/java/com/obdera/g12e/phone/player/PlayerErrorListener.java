/*
 * Reports every player error with the same toast, whatever the what and extra codes; playback is
 * neither stopped nor retried here.
 */
package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.AbstractPlayer;
import com.obdera.g12e.phone.R;
import com.obdera.lib.widget.ToastUtil;

class PlayerErrorListener extends PlayerPart implements AbstractPlayer.OnErrorListener {
	PlayerErrorListener(PlayController c) {
		super(c);
	}

	public void onError(int what, int extra) {
		ToastUtil.show(c, R.string.player_error);
	}
}
