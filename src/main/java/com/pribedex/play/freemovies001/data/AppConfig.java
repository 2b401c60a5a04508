/*
 * Holds the parsed settings as one replaceable static instance with public fields. Until
 * AndroidApp calls setInstance, getInstance returns an empty instance whose fields are all null.
 */
package com.pribedex.play.freemovies001.data;

/**
 * The remote settings the screens read: the catalog address, the player's user agent and headers,
 * and the keyword lists that steer the web player and the choice of a browser. AndroidApp fills it
 * from res/raw/settings.json at start.
 */
public class AppConfig {
    private static AppConfig instance = new AppConfig();

    /**
     * MainActivity appends endpoint names such as GetMovies directly to this value, so any
     * separator must already be part of it.
     */
    public String url;
    public String userAgent;
    public String playerHeader;
    public String adsString;
    public String embedString;
    public String browserString;
    public String bannerPlacementId;

    public static AppConfig getInstance() {
        return instance;
    }

    public static void setInstance(AppConfig config) {
        instance = config;
    }
}
