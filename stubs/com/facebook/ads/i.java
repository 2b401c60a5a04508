// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.adapters.NetworkAdapter;
import com.facebook.ads.internal.protocol.d;

import java.util.Collections;

import unnamed.AdAdapter;
import unnamed.AdLoaderConfig;
import unnamed.AdLoaderListener;
import unnamed.AdRequestConfig;
import unnamed.InterstitialAdLoader;

/**
 * An interstitial. qb() loads it through the app's InterstitialAdLoader with the ad network
 * stand-in's adapter, and the loader's calls reach the l set with a(l).
 */
public class i implements a {
    private static final long LOAD_TIMEOUT_MS = 10000;
    private final Context context;
    private final String placementId;
    private l listener;
    private InterstitialAdLoader loader;
    private boolean loaded;
    private boolean failed;

    public i(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(l listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void qb() {
        AdLoaderConfig config = new AdLoaderConfig();
        config.placementId = placementId;
        config.adapters = Collections.<AdAdapter>singletonList(new NetworkAdapter());
        config.requestConfig = new AdRequestConfig(LOAD_TIMEOUT_MS);
        loaded = false;
        failed = false;
        loader = new InterstitialAdLoader(context, config);
        loader.setListener(new AdLoaderListener() {
            @Override
            public void onAdLoaded(AdAdapter ad) {
                loaded = true;
                listener.a(i.this);
            }

            @Override
            public void onAdError(d error) {
                failed = true;
                listener.a(i.this, new b(error.tz().getErrorCode(), error.qA()));
            }

            @Override
            public void onAdClicked() {
                listener.b(i.this);
            }

            @Override
            public void onLoggingImpression() {
                listener.c(i.this);
            }

            @Override
            public void onInterstitialDisplayed() {
                listener.e(i.this);
            }

            @Override
            public void onInterstitialDismissed() {
                listener.f(i.this);
            }
        });
        loader.load();
    }

    /** True when an ad has loaded and is not shown yet. */
    public boolean qm() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void qn() {
        loader.show();
        loaded = false;
    }

    /** True when the last load failed, so there is no ad to show. */
    public boolean ql() {
        return failed;
    }

    /** Drops the ad: the listener hears nothing more. */
    public void destroy() {
        if (loader != null) {
            loader.setListener(new AdLoaderListener() {
            });
        }
    }
}
