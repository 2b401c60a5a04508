// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Opens media over HTTP with a user agent, timeouts, redirects and default request properties. */
public class DefaultHttpDataSourceFactory {
    private static final int MAX_REDIRECTS = 20;

    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private final RequestProperties defaultRequestProperties = new RequestProperties();

    /**
     * The listener is ignored, unlike ExoPlayer's factory, which passes it to each data source it
     * creates.
     */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis,
            int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    public RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    /**
     * Requests the URL and reads the status only. A status of 400 or above throws. With cross
     * protocol redirects allowed, redirects are followed here, also between http and https.
     */
    public void open(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setConnectTimeout(connectTimeoutMillis);
                connection.setReadTimeout(readTimeoutMillis);
                for (Map.Entry<String, String> property : defaultRequestProperties.snapshot().entrySet()) {
                    connection.setRequestProperty(property.getKey(), property.getValue());
                }
                connection.setRequestProperty("User-Agent", userAgent);
                connection.setInstanceFollowRedirects(!allowCrossProtocolRedirects);
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (allowCrossProtocolRedirects && location != null
                        && (status >= 300 && status <= 303 || status == 307 || status == 308)) {
                    if (redirects >= MAX_REDIRECTS) {
                        throw new IOException("Too many redirects: " + redirects);
                    }
                    url = new URL(url, location);
                    continue;
                }
                // Any status below 400 counts as success here, while ExoPlayer's data source
                // throws for any status outside 200 to 299.
                if (status >= 400) {
                    throw new IOException("Response code: " + status);
                }
                return;
            } finally {
                connection.disconnect();
            }
        }
    }

    /** Request properties sent with every request. */
    public static final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        /** Adds or replaces the given properties. */
        public synchronized void n(Map<String, String> properties) {
            this.properties.putAll(properties);
        }

        synchronized Map<String, String> snapshot() {
            return new HashMap<>(properties);
        }
    }
}
