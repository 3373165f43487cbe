package com.obdera.g12e.phone.player;

import com.obdera.frame.player.listener.OnPlayerDataListener;

/**
 * 视频准备好：进度条按时长与起始位置设置
 */
class PlayerDataListener extends PlayerPart implements OnPlayerDataListener {
	PlayerDataListener(PlayController c) {
		super(c);
	}

	public void onData(int duration, int position) {
		c.setProgressTo(position);
	}
}
