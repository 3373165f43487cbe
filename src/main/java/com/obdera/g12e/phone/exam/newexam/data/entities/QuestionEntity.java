package com.obdera.g12e.phone.exam.newexam.data.entities;

import com.obdera.g12e.phone.exam.entity.QuestionInfo;

/**
 * 网校错题/收藏表中的题目
 */
public class QuestionEntity extends QuestionInfo {
    public QuestionEntity(String json) {
        super(json);
    }
}
