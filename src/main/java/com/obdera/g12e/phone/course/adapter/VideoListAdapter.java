/*
 * Lists Video items with the video_item row layout; ArrayAdapter shows each item's toString(),
 * which Video returns as its title.
 */
package com.obdera.g12e.phone.course.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.course.entity.Video;

import java.util.List;

/** 视频列表，每行显示标题 */
public class VideoListAdapter extends ArrayAdapter<Video> {
	public VideoListAdapter(Context context, List<Video> videos) {
		super(context, R.layout.video_item, videos);
	}
}
