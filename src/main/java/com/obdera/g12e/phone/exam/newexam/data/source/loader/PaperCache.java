/*
 * Fetches a paper's questions from the exam server into the local store and answers through a
 * Handler with message codes; getInstance hands out a fresh object each call, so no state is
 * shared.
 */
package com.obdera.g12e.phone.exam.newexam.data.source.loader;

import android.content.Context;
import android.os.Handler;

import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.app.config.UserSession;
import com.obdera.g12e.phone.exam.db.ExamDataStore;
import com.obdera.g12e.phone.exam.entity.ExamCenter;
import com.obdera.g12e.phone.exam.entity.Paper;
import com.obdera.g12e.phone.exam.newexam.util.AnswerUtil;
import com.obdera.g12e.phone.exam.newexam.util.UrlUtil;

import org.json.JSONArray;

public class PaperCache {
    public static PaperCache getInstance(Context context) {
        return new PaperCache();
    }

    /** 从服务器取试卷题目存入本地库，回复 11，失败回复 12 */
    public void requestPaper(Handler handler, Paper paper, String centerId) {
        try {
            // The network read and parse finish before savePaper runs, so a failed fetch keeps the
            // paper's old local questions; this call blocks the calling thread.
            ExamDataStore.savePaper(paper.getPaperId(), centerId, new JSONArray(NetUtil.get(UrlUtil.getApiUrl("examapi",
                    "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + "?paperCode=" + paper.getPaperCode())));
            handler.sendEmptyMessage(11);
        } catch (Exception e) {
            handler.sendEmptyMessage(12);
        }
    }

    /** 本地缓存的试卷已就绪，回复 command */
    public void loadPaper(Handler handler, Paper paper, ExamCenter center, int command) {
        handler.sendEmptyMessage(command);
    }

    public void removeQuestion(String qId) {
        // Asks the server to drop the question from the user's errors, passing uid and qid pairs
        // and an empty completion callback.
        AnswerUtil.send("EXAM_DELETEERROR_INTERFACE", "已删除错题", () -> { }, "uid", UserSession.getUserId(), "qid", qId);
    }
}
