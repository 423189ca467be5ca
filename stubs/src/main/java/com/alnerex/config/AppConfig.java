/*
 * Stand-in for the maker's platform library (com.alnerex.config.AppConfig): the application
 * settings, read once from the classpath file emapserver.properties; a JVM system property of
 * the same key overrides the file's value.
 */
package com.alnerex.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppConfig {

    private static final String FILE = "emapserver.properties";

    private static Properties properties;

    private AppConfig() {
    }

    public static String getProperty(String key) {
        String value = System.getProperty(key);
        return value != null ? value : load().getProperty(key);
    }

    private static synchronized Properties load() {
        if (properties == null) {
            Properties loaded = new Properties();
            InputStream input = AppConfig.class.getClassLoader().getResourceAsStream(FILE);
            try {
                loaded.load(input);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read classpath:" + FILE, e);
            } finally {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            properties = loaded;
        }
        return properties;
    }
}
