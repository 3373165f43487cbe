/*
 * Blocking HTTP helpers built on HttpURLConnection, plus a connectivity check. get and post share
 * request, which uses a 5 s connect timeout and a 10 s read timeout, throws on any status except
 * 200, and decodes the body as UTF-8. Callers must stay off the main thread, because Android
 * rejects network calls made there.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络工具
 */
public class NetUtil {
    public static boolean isNetworkAvailable(Context context) {
        return getActiveNetwork(context) != null;
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns null both when there is no network and when one exists but is not connected.
        return info != null && info.isConnected() ? info : null;
    }

    public static String get(String url) throws Exception {
        return request(url, null);
    }

    /** params: name, value, name, value ... sent as a form */
    public static String post(String url, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // The loop stops while i + 1 < length, so an odd trailing name is dropped and names are
        // not encoded. Example: (a, 1, b, null) gives a=1&b=.
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        return request(url, body.toString());
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        // Any non-null body, even an empty one, makes this a POST by enabling output; null keeps
        // it a GET.
        if (body != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // Every status other than 200, including 204 and unfollowed redirects, throws an exception
        // carrying the code.
        if (conn.getResponseCode() != 200) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        // Bytes are collected first and decoded once, so a multi-byte character split across reads
        // stays intact.
        return buf.toString("UTF-8");
    }
}
