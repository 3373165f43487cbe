/*
 * Shows toasts: showShort uses the short duration, for text or a string resource, while show uses
 * the long duration.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, int resId) {
        showShort(context, context.getString(resId));
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
