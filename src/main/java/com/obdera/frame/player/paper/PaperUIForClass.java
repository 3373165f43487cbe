package com.obdera.frame.player.paper;

import android.content.ContentValues;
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
			ContentValues v = new ContentValues();
			v.put("uid", uid);
			v.put("cware_id", cwareId);
			v.put("video_id", paperLoader.videoId);
			v.put("div_id", divId);
			v.put("second", lastSecond);
			v.put("count", sameDivCount);
			v.put("time", System.currentTimeMillis());
			studyActions.put(divId + "@" + lastSecond, v);
		}
		sameDivCount = 0;
	}
}
