/*
 * Lazily loads assets/config.properties once into a single Properties object that all callers
 * share.
 */
package com.obdera.frame.config;

import com.obdera.frame.activity.BaseApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * 应用配置，读取 assets/config.properties
 */
public class AppConfig {
    private static AppConfig instance;
    private final Properties properties = new Properties();

    /**
     * Needs BaseApplication.appContext to be set, so the first getInstance must come after
     * Application.onCreate. Any read failure is only printed, which leaves the properties empty
     * instead of failing.
     */
    private AppConfig() {
        try {
            InputStream in = BaseApplication.appContext.getAssets().open("config.properties");
            properties.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two threads calling it first cannot build two instances.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public Properties getProperties() {
        return properties;
    }
}
