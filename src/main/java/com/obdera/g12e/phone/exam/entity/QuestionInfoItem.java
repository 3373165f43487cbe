/*
 * Wraps one question's JSON object; getters read fields with opt, so missing ones give an empty
 * string or 0.
 */
package com.obdera.g12e.phone.exam.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionInfoItem {
    public final JSONObject json;

    public QuestionInfoItem(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            // Bad JSON becomes an unchecked exception, so a loop building items stops at the first
            // bad row.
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
