/*
 * Prepares tests: startServer starts a LocalServer on port 0, reads back its real port and points
 * the examapi and courseapi properties of the shared AppConfig at it, leaving the caller to stop
 * it. signIn commits uid, an "s-" prefixed sid and fixed subject and course ids to the PageExtra
 * preferences.
 */
package com.obdera.g12e.phone;

import com.obdera.frame.config.AppConfig;
import com.obdera.g12e.phone.app.entity.PageExtra;

import java.util.Properties;

import server.LocalServer;

/** Starts the stand-in server, points the app's config at it and signs a user in, as a sign-in would. */
public class TestEnv {
    public static LocalServer startServer() throws Exception {
        LocalServer server = LocalServer.start(0);
        Properties config = AppConfig.getInstance().getProperties();
        String base = "http://127.0.0.1:" + server.port();
        config.setProperty("examapi", base + "/exam");
        config.setProperty("courseapi", base + "/course");
        return server;
    }

    public static void signIn(String uid) {
        PageExtra.prefs().edit().putString("uid", uid).putString("sid", "s-" + uid)
                .putString("subjectId", "sub1").putString("courseId", "c1").commit();
    }
}
