/*
 * Deletes each entry directly inside the app's cache directory; nothing deeper is walked.
 */
package com.obdera.g12e.phone.app.helper;

import android.content.Context;

import java.io.File;

public class CacheUtil {
    public static void clearCache(Context context) {
        for (File f : context.getCacheDir().listFiles()) {
            f.delete();
        }
    }
}
