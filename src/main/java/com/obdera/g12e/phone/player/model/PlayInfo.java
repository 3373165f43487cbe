/*
 * Holds a video list and a cursor into it, plus the state and start position that load sets. The
 * accessors for id, paper type and URLs all read the current video, so they need an index inside
 * the list; outside it, getCurrentVideo returns null.
 */
package com.obdera.g12e.phone.player.model;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cwarepackage.download.entity.DownloadItem;
import com.obdera.g12e.phone.course.dao.CourseDao;
import com.obdera.g12e.phone.course.entity.Video;

import java.util.List;

/** 视频列表、当前视频及其播放地址 */
public class PlayInfo {
	private final List<Video> videos;
	private int index, state = -1, startPosition;

	public PlayInfo(List<Video> videos, int index) {
		this.videos = videos;
		this.index = index;
	}

	public List<Video> getVideoList() {
		return videos;
	}

	public Video getCurrentVideo() {
		return index >= 0 && index < videos.size() ? videos.get(index) : null;
	}

	public void select(int index) {
		this.index = index;
	}

	public boolean next() {
		// With three videos, index 1 moves to 2 and returns true; at index 2 it stays put and
		// returns false.
		if (index + 1 < videos.size()) {
			index++;
			return true;
		}
		return false;
	}

	public String getVideoId() {
		return getCurrentVideo().getVideoId();
	}

	public int getPaperType() {
		return getCurrentVideo().getPaperType();
	}

	/** 视频状态（CourseDao.getVideoState）与起始毫秒 */
	public void load(int videoState, int startPosition) {
		this.state = videoState;
		this.startPosition = startPosition;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public String getOnlineUrl() {
		return getCurrentVideo().getUrl();
	}

	public String getDownloadUrl() {
		return getOnlineUrl();
	}

	/** 本地文件路径，不在本地为 null */
	public String getLocalPath() {
		// The state starts at -1, so before load, or after a negative state, no local path is
		// given.
		return state < 0 ? null : new DownloadItem(getOnlineUrl()).getFile().getPath();
	}

	public int getDownloadState() {
		return new CourseDao(BaseApplication.appContext).getDownloadState(getDownloadUrl());
	}
}
