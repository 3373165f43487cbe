/*
 * Static readers for the signed-in user's ids and course, kept in the private "user" preferences;
 * each call fetches the preferences afresh, so a commit from the login screen shows on the next
 * read.
 */
package com.obdera.g12e.phone.app.entity;

import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 当前登录用户与所在课程，保存在 "user" 偏好中（登录时写入）
 */
public class PageExtra {
    public static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences("user", 0);
    }

    public static boolean isLoggedIn() {
        return getUid() != null && getUid().length() > 0;
    }

    public static boolean isElective() {
        return prefs().getBoolean("elective", false);
    }

    public static String getUid() {
        return prefs().getString("uid", null);
    }

    public static String getSid() {
        return prefs().getString("sid", null);
    }

    public static String getCourseId() {
        return prefs().getString("courseId", null);
    }
}
