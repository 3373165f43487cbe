/*
 * Builds an image request URL from imageApi, with cwareId, videoId, divId and the percent-encoded
 * paper URL as query parameters.
 */
package com.obdera.frame.player.paper;

import android.net.Uri;

/** 讲义截图地址 */
public class PaperUrlUtil {
	public static String getImageUrl(String paperUrl, String imageApi, String cwareUrl, String divId,
			String cwareId, String videoId) {
		return imageApi + "?cwareId=" + cwareId + "&videoId=" + videoId + "&divId=" + divId + "&url="
				+ Uri.encode(paperUrl);
	}
}
