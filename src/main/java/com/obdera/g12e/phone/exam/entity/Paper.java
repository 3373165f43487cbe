/*
 * Exam paper details parsed from a server JSON object; paperId keys the local question store and
 * paperCode is what server requests send.
 */
package com.obdera.g12e.phone.exam.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 试卷
 */
public class Paper implements Serializable {
    private int paperId;
    private int id;
    private String paperCode;
    private String title;
    private String paperName;
    private int submitLimit;

    /**
     * opt lookups never throw: a missing or non-numeric field gives 0, a missing text field gives
     * an empty string.
     */
    public Paper(JSONObject json) {
        paperId = json.optInt("paperId");
        id = json.optInt("id");
        paperCode = json.optString("paperCode");
        title = json.optString("title");
        paperName = json.optString("paperName");
        submitLimit = json.optInt("submitLimit");
    }

    public int getPaperId() {
        return paperId;
    }

    public int getId() {
        return id;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getSubmitLimit() {
        return submitLimit;
    }
}
