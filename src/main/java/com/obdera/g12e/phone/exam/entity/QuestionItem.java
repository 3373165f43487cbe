package com.obdera.g12e.phone.exam.entity;

/**
 * 考试结果用的题目
 */
public class QuestionItem extends QuestionInfoItem {
    public QuestionItem(String json) {
        super(json);
    }
}
