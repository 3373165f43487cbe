/*
 * Publishes the running Application as a static Context at startup, for code that has no Context
 * of its own.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类，保存全局 Context
 */
public class BaseApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
