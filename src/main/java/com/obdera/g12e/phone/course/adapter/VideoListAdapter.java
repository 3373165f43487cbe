package com.obdera.g12e.phone.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.course.entity.Video;

import java.util.List;

/**
 * 视频列表，每行一个标题
 */
public class VideoListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Video> videos;

	public VideoListAdapter(Context context, List<Video> videos) {
		this.context = context;
		this.videos = videos;
	}

	public int getCount() {
		return videos.size();
	}

	public Video getItem(int position) {
		return videos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		TextView row = (TextView) (view != null ? view : View.inflate(context, R.layout.video_item, null));
		row.setText(getItem(position).getTitle());
		return row;
	}
}
