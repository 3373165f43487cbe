/*
 * Wraps the frame NetUtil: connection checks delegate to it, and Wi-Fi counts only when an active
 * network exists and its type is TYPE_WIFI.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {
    public static boolean isConnected(Context context) {
        return com.obdera.frame.util.NetUtil.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = com.obdera.frame.util.NetUtil.getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
