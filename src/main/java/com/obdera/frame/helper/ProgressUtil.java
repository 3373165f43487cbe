package com.obdera.frame.helper;

import android.app.ProgressDialog;
import android.content.Context;

import com.obdera.g12e.phone.exam.newexam.util.UiUtil;

public class ProgressUtil {
    private static ProgressDialog dialog;

    public static void show(Context context, String msg) {
        dismiss(context);
        dialog = UiUtil.showProgress(context, null, msg);
    }

    public static void dismiss(Context context) {
        UiUtil.dismissProgress(dialog);
        dialog = null;
    }
}
