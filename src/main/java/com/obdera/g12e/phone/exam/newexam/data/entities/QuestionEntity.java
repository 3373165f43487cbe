/*
 * QuestionInfo built from a stored JSON string, as QuestionDao returns.
 */
package com.obdera.g12e.phone.exam.newexam.data.entities;

import com.obdera.g12e.phone.exam.entity.QuestionInfo;

public class QuestionEntity extends QuestionInfo {
    public QuestionEntity(String json) {
        super(json);
    }
}
