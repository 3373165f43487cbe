/*
 * Switches videos from the list: saves the current position and study action, selects the tapped
 * video, hides the list and seeks to its stored position; if that seek reports failure, the
 * previously playing video is selected again.
 */
package com.obdera.g12e.phone.player;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.g12e.phone.course.entity.Video;

class VideoItemClickListener extends PlayerPart implements AdapterView.OnItemClickListener {
	VideoItemClickListener(PlayController c) {
		super(c);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		c.savePlayPosition();
		c.recordStudyAction();
		Video playing = c.playInfo.getCurrentVideo();
		c.playInfo.select(position);
		c.videoListLayout.setVisibility(View.GONE);
		if (!c.seekToPosition(c.studyRecordDao.getPosition(c.playInfo.getVideoId()))) {
			c.playInfo.select(c.playInfo.getVideoList().indexOf(playing));
		}
	}
}
