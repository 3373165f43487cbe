package com.obdera.g12e.phone.player;

import com.obdera.frame.player.core.AbstractPlayer;
import com.obdera.g12e.phone.R;
import com.obdera.lib.widget.ToastUtil;

/**
 * 播放出错提示
 */
class PlayerErrorListener implements AbstractPlayer.OnErrorListener {
	private final PlayController c;

	PlayerErrorListener(PlayController c) {
		this.c = c;
	}

	public void onError(int what, int extra) {
		ToastUtil.show(c, R.string.player_error);
		c.playButton.setBackgroundResource(R.drawable.play_button);
	}
}
