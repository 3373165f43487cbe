/*
 * Immutable description of one course video, Serializable so it can travel in an Intent or Bundle;
 * toString returns the title, which is what list adapters such as VideoListAdapter display.
 */
package com.obdera.g12e.phone.course.entity;

import java.io.Serializable;

public class Video implements Serializable {
	private final String videoId, title, url, buyState;
	// 0 无讲义
	private final int paperType;

	public Video(String videoId, String title, String url, String buyState, int paperType) {
		this.videoId = videoId;
		this.title = title;
		this.url = url;
		this.buyState = buyState;
		this.paperType = paperType;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/** "0" 未购买 */
	public String getBuyState() {
		return buyState;
	}

	public int getPaperType() {
		return paperType;
	}

	@Override
	public String toString() {
		return title;
	}
}
