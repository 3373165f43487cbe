package com.obdera.g12e.phone.player;

/**
 * 播放界面各监听器的基类
 */
class PlayerPart {
	final PlayController c;

	PlayerPart(PlayController c) {
		this.c = c;
	}
}
