package com.obdera.frame.analysis;

import android.content.Context;
import android.os.Handler;

/**
 * 后台任务：doTask 在后台线程执行，之后 onFinish 在主线程执行
 */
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
