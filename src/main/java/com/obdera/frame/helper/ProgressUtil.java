/*
 * Keeps one progress dialog per activity by storing it as the tag of the decor view. show
 * therefore replaces any earlier dialog, and dismiss finds it without a field.
 */
package com.obdera.frame.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.obdera.g12e.phone.exam.newexam.util.UiUtil;

/** 页面的加载中对话框，记在页面的 DecorView 上 */
public class ProgressUtil {
    public static void show(Context context, String msg) {
        dismiss(context);
        decor(context).setTag(UiUtil.showProgress(context, null, msg));
    }

    public static void dismiss(Context context) {
        UiUtil.dismissProgress((ProgressDialog) decor(context).getTag());
    }

    private static View decor(Context context) {
        // The context must be an Activity; any other Context fails this cast.
        return ((Activity) context).getWindow().getDecorView();
    }
}
