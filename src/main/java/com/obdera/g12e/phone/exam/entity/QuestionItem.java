/*
 * Another QuestionInfoItem type built from JSON text, adding nothing.
 */
package com.obdera.g12e.phone.exam.entity;

public class QuestionItem extends QuestionInfoItem {
    public QuestionItem(String json) {
        super(json);
    }
}
