/*
 * Downloads the signed-in user's error or collected questions for a site course, stores them
 * through QuestionDao and answers the handler with message 13. With no network it replies at once
 * with arg1 101 and the no-internet text. A failure while fetching, parsing or saving also replies
 * 13 with arg1 101 but no text, so receivers must check arg1 and not the text.
 */
package com.obdera.g12e.phone.exam.newexam.data.source.loader;

import android.content.Context;
import android.os.Handler;

import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.app.config.UserSession;
import com.obdera.g12e.phone.exam.newexam.data.source.db.QuestionDao;
import com.obdera.g12e.phone.exam.newexam.util.ExamModeUtil;
import com.obdera.g12e.phone.exam.newexam.util.UrlUtil;

import org.json.JSONArray;

/** 从服务器取网校错题/收藏存入 QuestionDao，回复 13；失败时 arg1 为 101，obj 为提示 */
public class PaperLoader {
    private final Context context;
    private final Handler handler;
    private final int command;

    public PaperLoader(Context context, Handler handler, int command) {
        this.context = context;
        this.handler = handler;
        this.command = command;
    }

    public void load(String source, String siteCourseId, String pointId) {
        if (!NetUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(13, 101, 0, context.getString(R.string.global_no_internet)).sendToTarget();
            return;
        }
        boolean error = ExamModeUtil.isErrorMode(command);
        String uid = UserSession.getUserId();
        // The pointId query parameter is sent empty when every subject is requested or when no
        // point is given.
        String point = "by_subjectid_reques_all".equals(source) || pointId == null ? "" : pointId;
        try {
            QuestionDao.save(error ? "e" : "c", siteCourseId, uid, pointId, new JSONArray(NetUtil.get(UrlUtil.getApiUrl("examapi",
                    error ? "EXAM_ERRORS_INTERFACE" : "EXAM_COLLECTS_INTERFACE") + "?uid=" + uid + "&pointId=" + point)));
            handler.sendEmptyMessage(13);
        } catch (Exception e) {
            handler.obtainMessage(13, 101, 0, null).sendToTarget();
        }
    }
}
