/*
 * Static helpers shared by the exam screens. They turn question entities into id lists and lookup
 * maps and keep a serialized PaperState per user, paper and centre in the key-value store. They
 * also write graded answers to the result table and post records, reports and collect changes to
 * the exam API. Every server call goes through send, which posts in the background, runs a
 * follow-up step only when the post returned without throwing, and then shows a success or failure
 * toast.
 */
package com.obdera.g12e.phone.exam.newexam.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.AsyncImpl;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.app.config.UserSession;
import com.obdera.g12e.phone.exam.db.ExamDataStore;
import com.obdera.g12e.phone.exam.entity.ExamCenter;
import com.obdera.g12e.phone.exam.entity.Paper;
import com.obdera.g12e.phone.exam.entity.QuestionInfo;
import com.obdera.g12e.phone.exam.entity.QuestionInfoItem;
import com.obdera.g12e.phone.exam.entity.QuestionItem;
import com.obdera.g12e.phone.exam.newexam.data.entities.AnswerEntity;
import com.obdera.g12e.phone.exam.newexam.data.entities.PaperState;
import com.obdera.g12e.phone.exam.newexam.data.entities.QuestionEntity;
import com.obdera.g12e.phone.exam.store.ExamRecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AnswerUtil {
    public static String typeName(int type) {
        // Any type other than 1 or 2 is named as a true/false question.
        return type == 1 ? "单选题" : type == 2 ? "多选题" : "判断题";
    }

    public static boolean isAnswerBlank(AnswerEntity entity) {
        return entity == null || TextUtils.isEmpty(entity.getUserAnswer());
    }

    public static HashMap<String, QuestionInfoItem> toInfoMap(ArrayList<QuestionEntity> entities) {
        HashMap<String, QuestionInfoItem> map = new HashMap<String, QuestionInfoItem>();
        for (QuestionEntity e : entities) {
            // A later entity with the same id replaces the earlier one.
            map.put(e.getId(), e);
        }
        return map;
    }

    public static ArrayList<String> toIdList(ArrayList<QuestionEntity> entities) {
        ArrayList<String> ids = new ArrayList<String>();
        for (QuestionEntity e : entities) {
            ids.add(e.getId());
        }
        return ids;
    }

    public static QuestionItem toQuestionItem(QuestionInfoItem info) {
        return info == null ? null : new QuestionItem(info.json.toString());
    }

    private static String stateKey(Paper paper, ExamCenter center) {
        // The key includes the current user id, so saved state is kept apart for each user, paper
        // and centre.
        return "state-" + UserSession.getUserId() + "-" + paper.getPaperCode() + "-" + center.getCenterId();
    }

    public static PaperState loadPaperState(Context context, Paper paper, ExamCenter center) {
        String data = new ExamRecordStore(context).load(stateKey(paper, center));
        try {
            // Decodes Base64 with default flags and deserializes. A missing row, bad Base64, an
            // incompatible class or any other exception all yield null.
            return data == null ? null : (PaperState) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, 0))).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void savePaperState(Context context, Paper paper, ExamCenter center) {
        // Reads the stored state and writes it back under the same key.
        saveExamHistory(context, center, paper, loadPaperState(context, paper, center));
    }

    public static void saveExamHistory(Context context, ExamCenter center, Paper paper, PaperState state) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buf);
            out.writeObject(state);
            out.close();
            // Serialization or store failures are only printed; callers get no signal.
            new ExamRecordStore(context).save(stateKey(paper, center), Base64.encodeToString(buf.toByteArray(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveRecord(Paper paper, ExamCenter center, int command, HashMap<String, AnswerEntity> answers,
                                  int spendTime, Context context) {
        String uid = UserSession.getUserId();
        StringBuilder wrong = new StringBuilder();
        // Earlier rows for this paper are removed first, so saving again replaces the results and
        // does not duplicate them.
        ExamDataStore.exec("DELETE FROM result WHERE pid=?", paper.getId());
        for (AnswerEntity a : answers.values()) {
            ExamDataStore.exec("INSERT INTO result VALUES(?,?,?,?,?,?)", paper.getId(), a.getQuestionId(), a.getAnswer(),
                    a.getUserAnswer(), a.getScore(), a.getStatus() == 3 ? 2 : a.getStatus());
            if (a.getStatus() == 4) {
                // A comma follows each id, so wrong answers q1 and q5 give "q1,q5,", in the map's
                // iteration order.
                wrong.append(a.getQuestionId()).append(',');
                // Status 4 answers are also marked locally in the e list for this user.
                ExamDataStore.setMark("e", a.getQuestionId(), uid, true);
            }
        }
        send("EXAM_RECORD_INTERFACE", "答题记录已保存", () -> { }, "uid", uid, "paperCode", paper.getPaperCode(),
                "wrong", wrong.toString(), "spendTime", "" + spendTime);
    }

    public static void reportQuestion(Context context, ExamCenter center, Paper paper, QuestionInfo info) {
        send("EXAM_REPORT_INTERFACE", "已提交报错", () -> { }, "uid", UserSession.getUserId(), "qid", info.getId());
    }

    /** 发出收藏变更返回 true；服务器确认后才更新本地收藏 */
    public static boolean toggleCollect(Activity activity, boolean collected, String qId, ExamCenter center, Paper paper) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.showShort(activity, R.string.global_no_internet);
            return false;
        }
        // Returning true means the request was started, not that it succeeded; the toast reports
        // the outcome later.
        collect(qId, qId, !collected);
        return true;
    }

    public static void cancelCollect(boolean collected, String qId, String questionId) {
        // The server receives qId while the local mark is set on questionId.
        collect(qId, questionId, !collected);
    }

    private static void collect(String qId, String markId, boolean on) {
        String uid = UserSession.getUserId();
        // The local mark changes inside the background task, and only after the post returns
        // without an exception.
        send("EXAM_COLLECT_INTERFACE", on ? "已收藏" : "已取消收藏", () -> ExamDataStore.setMark("c", markId, uid, on),
                "uid", uid, "qid", qId, "collect", on ? "1" : "0");
    }

    public static void send(String key, String done, Runnable then, String... form) {
        new AsyncImpl() {
            boolean ok;

            @Override
            public void doTask() {
                try {
                    NetUtil.post(UrlUtil.getApiUrl("examapi", key), form);
                    // An exception from then also lands in the catch, which leaves ok false and
                    // shows the failure toast.
                    then.run();
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFinish() {
                ToastUtil.showShort(BaseApplication.appContext, ok ? done : "提交失败，请稍后重试");
            }
        }.execute(BaseApplication.appContext);
    }
}
