/*
 * Shows short toasts; the resource overload first resolves the string through the context.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context c, int resId) {
		show(c, c.getString(resId));
	}
}
