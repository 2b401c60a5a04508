// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads.internal.w.e;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Sends tracking URLs: an HTTP GET of each, off the main thread, with the map as query parameters. */
public class e {
    private static final String TAG = "AdTracking";
    private final Map<String, String> params;

    /** params may be null: the URLs are then sent as they are. */
    public e(Context context, Map<String, String> params) {
        this.params = params;
    }

    public void execute(final String... urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    send(url);
                }
            }
        }, TAG).start();
    }

    private void send(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(withParams(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Log.d(TAG, url + " -> " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException ex) {
            Log.w(TAG, "could not send " + url, ex);
        }
    }

    private String withParams(String url) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
        }
        return query.substring(0, query.length() - 1);
    }
}
