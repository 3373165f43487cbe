/*
 * Gives exam code the user id from PageExtra and the stored subjectId, or null if none is set.
 */
package com.obdera.g12e.phone.app.config;

import com.obdera.g12e.phone.app.entity.PageExtra;

/**
 * 考试模块读取的登录用户
 */
public class UserSession {
    public static String getUserId() {
        return PageExtra.getUid();
    }

    public static String getSubjectId() {
        return PageExtra.prefs().getString("subjectId", null);
    }
}
