package com.obdera.g12e.phone.player;

import android.view.View;
import android.widget.AdapterView;

/**
 * 视频列表：保存当前进度，播放所选视频
 */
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
