/*
 * Question parsed from JSON text, with all behavior from QuestionInfoItem.
 */
package com.obdera.g12e.phone.exam.entity;

public class QuestionInfo extends QuestionInfoItem {
    public QuestionInfo(String json) {
        super(json);
    }
}
