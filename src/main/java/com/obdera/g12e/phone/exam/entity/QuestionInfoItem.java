package com.obdera.g12e.phone.exam.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目，保存服务器返回的 JSON：id, type(1 单选 2 多选 3 判断), title, options, answer, score, analysis, questionType
 */
public class QuestionInfoItem {
    public final JSONObject json;

    public QuestionInfoItem(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getId() {
        return json.optString("id");
    }

    public int getType() {
        return json.optInt("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public int getQuestionType() {
        return json.optInt("questionType");
    }
}
