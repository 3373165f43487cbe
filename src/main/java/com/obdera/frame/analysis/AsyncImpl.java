/*
 * Runs doTask on a fresh thread, then posts onFinish, which is empty by default, to the Context's
 * main looper so that it may touch the UI.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.os.Handler;

public abstract class AsyncImpl {
    public abstract void doTask();

    protected void onFinish() {
    }

    public void execute(Context context) {
        Handler main = new Handler(context.getMainLooper());
        new Thread(() -> {
            doTask();
            main.post(this::onFinish);
        }).start();
    }
}
