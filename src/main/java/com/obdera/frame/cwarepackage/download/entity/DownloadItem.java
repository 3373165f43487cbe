/*
 * Identifies a download by its URL alone, for equality and hashing, and maps it to a file under
 * the app files dir.
 */
package com.obdera.frame.cwarepackage.download.entity;

import android.net.Uri;

import com.obdera.frame.activity.BaseApplication;

import java.io.File;

public class DownloadItem {
	private final String url;

	public DownloadItem(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		// Example: a URL with path /v/a.mp4 maps to files/download/v/a.mp4.
		return new File(BaseApplication.appContext.getFilesDir(), "download" + Uri.parse(url).getPath());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadItem && url.equals(((DownloadItem) o).url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}
}
