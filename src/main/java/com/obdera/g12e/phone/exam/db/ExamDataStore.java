/*
 * Static access to the exam.db SQLite file: every exec or rows call opens the database, creates
 * any missing table, runs one statement and closes again, under one class lock so those calls
 * never overlap. All bind values pass through String.valueOf, so numbers and ids are stored and
 * compared as text. Higher methods save a fetched paper's questions, keep per-user error (e) and
 * collected (c) marks, and read question ids back in paper order.
 */
package com.obdera.g12e.phone.exam.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.g12e.phone.exam.entity.QuestionInfo;
import com.obdera.g12e.phone.exam.entity.QuestionInfoItem;
import com.obdera.g12e.phone.exam.entity.QuestionResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/** 本地库：试卷题目 q，错题(e)/收藏(c) mark，答题结果 result，键值 kv，网校错题/收藏 sc */
public class ExamDataStore {
    private static final String IDS = "SELECT id FROM q WHERE pid=? AND cid=?";

    /**
     * Tables have no column types, so SQLite keeps whatever text is bound; the CREATE runs on
     * every open, so the first call on a new install sets up the schema.
     */
    private static SQLiteDatabase open() {
        SQLiteDatabase db = BaseApplication.appContext.openOrCreateDatabase("exam.db", 0, null);
        for (String t : new String[]{"q(pid,cid,id,json)", "mark(kind,uid,qid)", "result(pid,qid,answer,user,score,status)",
                "kv(k PRIMARY KEY,v)", "sc(kind,sub,cid,uid,pt,qid,json)"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t);
        }
        return db;
    }

    private static String[] text(Object[] args) {
        String[] s = new String[args.length];
        for (int i = 0; i < s.length; i++) {
            // A null argument becomes the text "null" and an int 5 becomes "5".
            s[i] = String.valueOf(args[i]);
        }
        return s;
    }

    public static synchronized void exec(String sql, Object... args) {
        SQLiteDatabase db = open();
        db.execSQL(sql, text(args));
        db.close();
    }

    public static synchronized ArrayList<String[]> rows(String sql, Object... args) {
        SQLiteDatabase db = open();
        Cursor c = db.rawQuery(sql, text(args));
        ArrayList<String[]> rows = new ArrayList<String[]>();
        while (c.moveToNext()) {
            String[] r = new String[c.getColumnCount()];
            for (int i = 0; i < r.length; i++) {
                r[i] = c.getString(i);
            }
            rows.add(r);
        }
        c.close();
        db.close();
        return rows;
    }

    public static ArrayList<String> ids(String sql, Object... args) {
        ArrayList<String> ids = new ArrayList<String>();
        for (String[] r : rows(sql, args)) {
            ids.add(r[0]);
        }
        return ids;
    }

    public static void savePaper(int paperId, String centerId, JSONArray questions) {
        // Old questions of this paper and center go first, so a refetch replaces them; each insert
        // then opens the database on its own.
        exec("DELETE FROM q WHERE pid=? AND cid=?", paperId, centerId);
        for (int i = 0; i < questions.length(); i++) {
            // The id column comes from each question's "id" field and json holds the question
            // object's text.
            exec("INSERT INTO q VALUES(?,?,?,?)", paperId, centerId, questions.optJSONObject(i).opt("id"), questions.opt(i));
        }
    }

    public static void setMark(String kind, String qId, String userId, boolean on) {
        // Deleting first keeps at most one mark per kind, question and user.
        exec("DELETE FROM mark WHERE kind=? AND qid=? AND uid=?", kind, qId, userId);
        if (on) {
            // Values follow the declared column order mark(kind,uid,qid), not the order of this
            // method's parameters.
            exec("INSERT INTO mark VALUES(?,?,?)", kind, userId, qId);
        }
    }

    public static HashMap<String, QuestionInfoItem> loadQuestionInfoMap(int paperId, String centerId) {
        HashMap<String, QuestionInfoItem> map = new HashMap<String, QuestionInfoItem>();
        for (String[] r : rows("SELECT id,json FROM q WHERE pid=? AND cid=?", paperId, centerId)) {
            // Duplicate ids keep the last row read.
            map.put(r[0], new QuestionInfoItem(r[1]));
        }
        return map;
    }

    public static ArrayList<String> loadPaperIds(int paperId, String centerId) {
        // rowid follows insertion order, which savePaper takes from the server's question array.
        return ids(IDS + " ORDER BY rowid", paperId, centerId);
    }

    public static ArrayList<String> loadCenterQuestionIds(String paperId, String userId, String centerId) {
        // paperId must be decimal text, else parseInt throws NumberFormatException.
        return loadPaperIds(Integer.parseInt(paperId), centerId);
    }

    public static ArrayList<String> loadErrorQuestionIds(String paperId, String userId, String centerId) {
        return marked("e", paperId, userId, centerId);
    }

    public static ArrayList<String> loadCollectedQuestionIds(String paperId, String userId, String centerId) {
        return marked("c", paperId, userId, centerId);
    }

    private static ArrayList<String> marked(String kind, String paperId, String userId, String centerId) {
        // Example: kind "e" returns this paper's ids that the user marked as errors, in paper
        // order; bind order is pid, cid, kind, uid.
        return ids(IDS + " AND id IN (SELECT qid FROM mark WHERE kind=? AND uid=?) ORDER BY rowid",
                paperId, centerId, kind, userId);
    }

    public static ArrayList<String> loadCachedQuestionIds(int paperId) {
        return ids("SELECT qid FROM result WHERE pid=?", paperId);
    }

    public static ArrayList<QuestionResult> loadCachedResults(int paperId) {
        ArrayList<QuestionResult> list = new ArrayList<QuestionResult>();
        for (String[] r : rows("SELECT qid,answer,user,score,status FROM result WHERE pid=?", paperId)) {
            list.add(new QuestionResult(r));
        }
        return list;
    }

    public static boolean isCollected(String qId, String userId) {
        return !ids("SELECT qid FROM mark WHERE kind='c' AND qid=? AND uid=?", qId, userId).isEmpty();
    }

    public static QuestionInfo getQuestionInfo(String qId) {
        ArrayList<String> json = ids("SELECT json FROM q WHERE id=?", qId);
        // Takes the first stored copy of the id from any paper; null when it isn't stored.
        return json.isEmpty() ? null : new QuestionInfo(json.get(0));
    }
}
