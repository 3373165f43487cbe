/*
 * Serializable snapshot of a paper in progress: command, question total, answers by question id,
 * current position, time spent, save time and answered count. Serialization covers the whole
 * answer map, which AnswerEntity allows by being Serializable; answers stay null until setAnswers.
 */
package com.obdera.g12e.phone.exam.newexam.data.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class PaperState implements Serializable {
    private int command;
    private int total;
    private HashMap<String, AnswerEntity> answers;
    private int position;
    private int spendTime;
    private Date saveTime;
    private int answeredCount;

    public void setCommand(int command) {
        this.command = command;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public HashMap<String, AnswerEntity> getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap<String, AnswerEntity> answers) {
        this.answers = answers;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public void setSaveTime(Date saveTime) {
        this.saveTime = saveTime;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }
}
