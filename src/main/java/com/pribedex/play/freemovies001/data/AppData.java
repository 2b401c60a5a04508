/*
 * Follows the same pattern as AppConfig: a static instance replaced at start, holding false and
 * null defaults until then.
 */
package com.pribedex.play.freemovies001.data;

/**
 * App-wide switches read from the same settings file as AppConfig.
 */
public class AppData {
    private static AppData instance = new AppData();

    public boolean isRelease;
    public String interstitialAdId;

    public static AppData getInstance() {
        return instance;
    }

    public static void setInstance(AppData data) {
        instance = data;
    }
}
