package com.obdera.g12e.phone.exam.entity;

/**
 * 题目详情
 */
public class QuestionInfo extends QuestionInfoItem {
    public QuestionInfo(String json) {
        super(json);
    }
}
