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

/**
 * 试卷题目缓存：从服务器取题存入本地库
 */
public class PaperCache {
    private static final PaperCache INSTANCE = new PaperCache();

    public static PaperCache getInstance(Context context) {
        return INSTANCE;
    }

    /** 请求试卷题目并保存，成功回复 11，失败回复 12 */
    public void requestPaper(Handler handler, Paper paper, String centerId) {
        try {
            String url = UrlUtil.getApiUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + "?paperCode=" + paper.getPaperCode();
            ExamDataStore.savePaper(paper.getPaperId(), centerId, new JSONArray(NetUtil.get(url)));
            handler.sendEmptyMessage(11);
        } catch (Exception e) {
            handler.sendEmptyMessage(12);
        }
    }

    /** 本地已缓存的试卷就绪，回复 command */
    public void loadPaper(Handler handler, Paper paper, ExamCenter center, int command) {
        handler.sendEmptyMessage(command);
    }

    /** 从服务器删除当前用户的这道错题 */
    public void removeQuestion(String qId) {
        AnswerUtil.send("EXAM_DELETEERROR_INTERFACE", "已删除错题", "uid", UserSession.getUserId(), "qid", qId);
    }
}
