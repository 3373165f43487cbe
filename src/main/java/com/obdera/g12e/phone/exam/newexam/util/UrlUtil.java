/*
 * Joins the configured base for module with the configured path for key; a missing property
 * appears as the text null.
 */
package com.obdera.g12e.phone.exam.newexam.util;

import com.obdera.frame.config.AppConfig;

import java.util.Properties;

public class UrlUtil {
    public static String getApiUrl(String module, String key) {
        Properties config = AppConfig.getInstance().getProperties();
        return config.getProperty(module) + config.getProperty(key);
    }
}
