package com.obdera.g12e.phone.player;

import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener extends PlayerPart implements AdapterView.OnItemClickListener {
	VideoItemClickListener(PlayController c) {
		super(c);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		c.savePlayPosition();
		c.playInfo.select(position);
		c.videoListLayout.setVisibility(View.GONE);
		c.seekToPosition(c.studyRecordDao.getPosition(c.playInfo.getVideoId()));
	}
}
