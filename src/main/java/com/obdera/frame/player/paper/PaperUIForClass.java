/*
 * Lecture view that installs its own PaperLoader as its WebViewClient and collects study actions
 * keyed by section and second, which StudyActionDao.save later writes as rows.
 */
package com.obdera.frame.player.paper;

import android.content.Context;

import java.util.Hashtable;

/** 课程讲义：加载讲义并记录学习行为 */
public class PaperUIForClass extends PaperUI {
	public Hashtable studyActions = new Hashtable();
	// 停留在同一段的次数（每秒一次）
	public int sameDivCount;
	private final String cwareId;

	public PaperUIForClass(Context context, String cwareId, String cwareUrl, String videoId, PaperCallback callback) {
		super(context);
		this.cwareId = cwareId;
		paperLoader = new PaperLoader(this, cwareUrl, videoId, callback);
		setWebViewClient(paperLoader);
	}

	public void recordStudyAction(int lastSecond, String uid) {
		if (divId != null) {
			// The key divId@second makes a repeat for the same section and second replace the
			// earlier entry. The array order matches the study_action columns uid, cware_id,
			// video_id, div_id, second, count, time.
			studyActions.put(divId + "@" + lastSecond, new Object[] { uid, cwareId, paperLoader.videoId, divId,
					lastSecond, sameDivCount, System.currentTimeMillis() });
		}
		// The count restarts after every call, even when no section is set.
		sameDivCount = 0;
	}
}
