/*
 * Small view helpers used across the exam screens. The loading and progress helpers reuse an
 * existing instance when given one, so callers keep the returned object and pass it back on the
 * next call. button appends a button to any parent and returns it for further layout or styling.
 */
package com.obdera.g12e.phone.exam.newexam.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.app.ui.widget.LoadingLayout;

public class UiUtil {
    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static LoadingLayout showLoading(RelativeLayout root, LoadingLayout current, RelativeLayout.LayoutParams params) {
        // A second call with the returned layout adds nothing, so repeated calls never stack
        // loading layouts.
        if (current == null) {
            current = new LoadingLayout(root.getContext());
            root.addView(current, params);
        }
        return current;
    }

    public static void removeLoading(RelativeLayout root, LoadingLayout loading) {
        root.removeView(loading);
    }

    public static Context getDialogContext(Context context) {
        return context;
    }

    public static ProgressDialog showProgress(Context context, ProgressDialog current, String msg) {
        if (current == null) {
            current = new ProgressDialog(context);
        }
        // The message is replaced and show is called on every call, even when the dialog already
        // exists.
        current.setMessage(msg);
        current.show();
        return current;
    }

    public static void dismissProgress(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void showNoQuestion(Context context) {
        ToastUtil.showShort(context, R.string.exam_no_question);
    }

    public static Button button(ViewGroup parent, String text, View.OnClickListener listener) {
        Button b = new Button(parent.getContext());
        b.setText(text);
        b.setOnClickListener(listener);
        parent.addView(b);
        return b;
    }
}
