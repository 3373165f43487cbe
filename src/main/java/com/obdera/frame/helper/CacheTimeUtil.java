/*
 * Records, per key, when cached data was last refreshed in the cache_time preferences, so callers
 * can test its age in days.
 */
package com.obdera.frame.helper;

import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

public class CacheTimeUtil {
    public static boolean isExpired(int days, String key) {
        // A missing key reads as 0 and so counts as expired. Example: days 3 expires after
        // 259200000 ms.
        return System.currentTimeMillis() - prefs().getLong(key, 0) > days * 86400000L;
    }

    public static void saveUpdateTime(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).commit();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences("cache_time", 0);
    }
}
