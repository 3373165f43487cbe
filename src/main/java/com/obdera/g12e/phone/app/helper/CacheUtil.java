package com.obdera.g12e.phone.app.helper;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存
 */
public class CacheUtil {
    /** 删除缓存目录下的文件 */
    public static void clearCache(Context context) {
        for (File f : context.getCacheDir().listFiles()) {
            f.delete();
        }
    }
}
