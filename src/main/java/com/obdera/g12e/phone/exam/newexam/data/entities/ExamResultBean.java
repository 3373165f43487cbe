package com.obdera.g12e.phone.exam.newexam.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交卷结果
 */
public class ExamResultBean implements Parcelable {
    private String paperId;
    private String paperName;
    private int totalCount;
    private int answeredCount;
    private int rightCount;
    private int wrongCount;
    private double totalScore;
    private double rightRate;
    private int spendTime;

    public ExamResultBean() {
    }

    private ExamResultBean(Parcel in) {
        paperId = in.readString();
        paperName = in.readString();
        totalCount = in.readInt();
        answeredCount = in.readInt();
        rightCount = in.readInt();
        wrongCount = in.readInt();
        totalScore = in.readDouble();
        rightRate = in.readDouble();
        spendTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(paperId);
        out.writeString(paperName);
        out.writeInt(totalCount);
        out.writeInt(answeredCount);
        out.writeInt(rightCount);
        out.writeInt(wrongCount);
        out.writeDouble(totalScore);
        out.writeDouble(rightRate);
        out.writeInt(spendTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamResultBean> CREATOR = new Creator<ExamResultBean>() {
        @Override
        public ExamResultBean createFromParcel(Parcel in) {
            return new ExamResultBean(in);
        }

        @Override
        public ExamResultBean[] newArray(int size) {
            return new ExamResultBean[size];
        }
    };

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }
}
