/*
 * Supplies the framework MediaPlayer to the base player and takes the start position from the
 * shared PlayInfo, which its load call sets; VitamioPlayer reuses this class and swaps only the
 * created player.
 */
package com.obdera.g12e.phone.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.obdera.frame.player.core.AbstractPlayer;
import com.obdera.g12e.phone.player.model.PlayInfo;

/** 系统播放器 */
class SystemPlayer extends AbstractPlayer {
	private final PlayInfo playInfo;

	SystemPlayer(Context context, PlayInfo playInfo, String cwareId) {
		super(context);
		this.playInfo = playInfo;
	}

	@Override
	protected MediaPlayer createPlayer() {
		return new MediaPlayer();
	}

	@Override
	protected int getStartPosition() {
		return playInfo.getStartPosition();
	}
}
