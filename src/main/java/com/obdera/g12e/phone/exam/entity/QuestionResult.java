/*
 * Read-only view over one result row in the column order qid, answer, user, score, status used by
 * ExamDataStore.loadCachedResults; getStatus throws if status isn't integer text.
 */
package com.obdera.g12e.phone.exam.entity;

/** 缓存的答题结果，status 2 为答对 */
public class QuestionResult {
    private final String[] row;

    public QuestionResult(String[] row) {
        this.row = row;
    }

    public String getQuestionId() {
        return row[0];
    }

    public String getAnswer() {
        return row[1];
    }

    public String getUserAnswer() {
        return row[2];
    }

    public String getScore() {
        return row[3];
    }

    public int getStatus() {
        return Integer.parseInt(row[4]);
    }
}
