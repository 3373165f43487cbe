/*
 * Stores and reads server-side error ("e") and collected ("c") questions in ExamDataStore's sc
 * table. Each row carries kind, subject, site course id, user, point id, question id and the
 * question JSON; POINT narrows reads to one course point and SUBJECT to a whole subject. Reads
 * return QuestionEntity objects in insertion order.
 */
package com.obdera.g12e.phone.exam.newexam.data.source.db;

import com.obdera.g12e.phone.app.config.UserSession;
import com.obdera.g12e.phone.exam.db.ExamDataStore;
import com.obdera.g12e.phone.exam.entity.QuestionInfo;
import com.obdera.g12e.phone.exam.newexam.data.entities.QuestionEntity;

import org.json.JSONArray;

import java.util.ArrayList;

public class QuestionDao {
    /**
     * Placeholders run kind, cid, uid, pt, so callers pass kind, siteCourseId, userId, pointId in
     * that order.
     */
    private static final String POINT = " WHERE kind=? AND cid=? AND uid=? AND pt=?";
    private static final String SUBJECT = " WHERE kind=? AND sub=? AND uid=?";

    public static void save(String kind, String siteCourseId, String userId, String pointId, JSONArray questions) {
        for (int i = 0; i < questions.length(); i++) {
            // Rows are appended, never replaced, so saving a list twice stores it twice; the
            // subject comes from UserSession at save time, which the SUBJECT queries later match.
            ExamDataStore.exec("INSERT INTO sc VALUES(?,?,?,?,?,?,?)", kind, UserSession.getSubjectId(), siteCourseId,
                    userId, pointId, questions.optJSONObject(i).opt("id"), questions.opt(i));
        }
    }

    public static void clearErrors(String siteCourseId, String userId, String pointId) {
        ExamDataStore.exec("DELETE FROM sc" + POINT, "e", siteCourseId, userId, pointId);
    }

    public static void clearCollects(String siteCourseId, String userId, String pointId) {
        ExamDataStore.exec("DELETE FROM sc" + POINT, "c", siteCourseId, userId, pointId);
    }

    public static ArrayList<QuestionEntity> getAllErrorEntities(String subjectId, String userId) {
        return entities(SUBJECT, "e", subjectId, userId);
    }

    public static ArrayList<QuestionEntity> getAllCollectEntities(String subjectId, String userId) {
        return entities(SUBJECT, "c", subjectId, userId);
    }

    public static ArrayList<QuestionEntity> getErrorEntities(String siteCourseId, String userId, String pointId) {
        return entities(POINT, "e", siteCourseId, userId, pointId);
    }

    public static ArrayList<QuestionEntity> getCollectEntities(String siteCourseId, String userId, String pointId) {
        return entities(POINT, "c", siteCourseId, userId, pointId);
    }

    public static QuestionInfo getErrorQuestionInfo(String qId, String userId) {
        // Searches every course and point, returning the first-saved copy or null.
        return first(entities(" WHERE kind='e' AND qid=? AND uid=?", qId, userId));
    }

    public static QuestionInfo getCollectQuestionInfo(String qId, String userId) {
        return first(entities(" WHERE kind='c' AND qid=? AND uid=?", qId, userId));
    }

    private static ArrayList<QuestionEntity> entities(String where, Object... args) {
        ArrayList<QuestionEntity> list = new ArrayList<QuestionEntity>();
        // ExamDataStore.ids returns each row's first column, here the JSON text.
        for (String json : ExamDataStore.ids("SELECT json FROM sc" + where + " ORDER BY rowid", args)) {
            list.add(new QuestionEntity(json));
        }
        return list;
    }

    private static QuestionInfo first(ArrayList<QuestionEntity> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
