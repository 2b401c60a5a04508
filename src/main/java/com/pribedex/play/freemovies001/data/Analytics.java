/*
 * Keeps one process-wide Analytics, made on first request, whose logEvent writes a "name: value"
 * line at info level under the tag Analytics.
 */
package com.pribedex.play.freemovies001.data;

import android.content.Context;
import android.util.Log;

/**
 * Writes app events to the device log.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void logEvent(String name, String value) {
        Log.i(TAG, name + ": " + value);
    }
}
