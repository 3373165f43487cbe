/*
 * Toggles the current video's favourite flag for this cware and user. It reads the stored flag,
 * writes the opposite back and switches the button image to the highlighted or normal icon to
 * match.
 */
package com.obdera.g12e.phone.player;

import android.view.View;

import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.app.entity.PageExtra;

class FavoriteClickListener extends PlayerPart implements View.OnClickListener {
	FavoriteClickListener(PlayController c) {
		super(c);
	}

	public void onClick(View v) {
		String videoId = c.playInfo.getVideoId();
		boolean favorite = !c.favoriteDao.isFavorite(videoId, c.cwareId, PageExtra.getUid());
		c.favoriteDao.setFavorite(videoId, c.cwareId, PageExtra.getUid(), favorite);
		c.favoritesBtn.setImageResource(favorite ? R.drawable.video_btn_sc_highlight : R.drawable.video_btn_sc_normal);
	}
}
