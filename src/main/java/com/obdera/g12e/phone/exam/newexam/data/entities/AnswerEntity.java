/*
 * Serializable record of one answered question: its id, answer, user answer, score and status,
 * which stays 0 until set.
 */
package com.obdera.g12e.phone.exam.newexam.data.entities;

import java.io.Serializable;

/** 一道题的作答：status 3 答对，4 答错 */
public class AnswerEntity implements Serializable {
    private String questionId;
    private String answer;
    private String userAnswer;
    private float score;
    private int status;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setCorrect(boolean correct) {
        // true gives 3 and false 4; QuestionPagerAdapter's "MIS_QUES" filter keeps only status 4.
        status = correct ? 3 : 4;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
