/*
 * Exam result summary kept entirely in a Bundle, so parceling writes that one Bundle and CREATOR
 * wraps the Bundle it reads back. Only strings, ints and doubles go in, so readBundle needs no
 * class loader. Unset keys read back as 0 or 0.0.
 */
package com.obdera.g12e.phone.exam.newexam.data.entities;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ExamResultBean implements Parcelable {
    private final Bundle data;

    public ExamResultBean() {
        this(new Bundle());
    }

    /**
     * Shared by the public constructor, which starts empty, and CREATOR, which passes the Bundle
     * read from the parcel.
     */
    private ExamResultBean(Bundle data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(data);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<ExamResultBean> CREATOR = new Creator<ExamResultBean>() {
        @Override
        public ExamResultBean createFromParcel(Parcel in) {
            return new ExamResultBean(in.readBundle());
        }

        @Override
        public ExamResultBean[] newArray(int size) {
            return new ExamResultBean[size];
        }
    };

    public void setPaperId(String paperId) {
        // paperId, paperName, totalCount and answeredCount have no getter here but still travel
        // with the Bundle.
        data.putString("paperId", paperId);
    }

    public void setPaperName(String paperName) {
        data.putString("paperName", paperName);
    }

    public void setTotalCount(int totalCount) {
        data.putInt("totalCount", totalCount);
    }

    public void setAnsweredCount(int answeredCount) {
        data.putInt("answeredCount", answeredCount);
    }

    public int getRightCount() {
        return data.getInt("rightCount");
    }

    public void setRightCount(int rightCount) {
        data.putInt("rightCount", rightCount);
    }

    public int getWrongCount() {
        return data.getInt("wrongCount");
    }

    public void setWrongCount(int wrongCount) {
        data.putInt("wrongCount", wrongCount);
    }

    public double getTotalScore() {
        return data.getDouble("totalScore");
    }

    public void setTotalScore(double totalScore) {
        data.putDouble("totalScore", totalScore);
    }

    public double getRightRate() {
        // Stored as given; nothing here derives it from the right and wrong counts.
        return data.getDouble("rightRate");
    }

    public void setRightRate(double rightRate) {
        data.putDouble("rightRate", rightRate);
    }

    public int getSpendTime() {
        return data.getInt("spendTime");
    }

    public void setSpendTime(int spendTime) {
        data.putInt("spendTime", spendTime);
    }
}
