// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.internal.adapters.NetworkAdapter;
import com.facebook.ads.internal.protocol.d;

import java.util.Collections;

import unnamed.AdAdapter;
import unnamed.AdLoaderConfig;
import unnamed.AdLoaderListener;
import unnamed.AdRequestConfig;
import unnamed.InterstitialTimeoutLoader;

/**
 * A banner view. qb() loads it through the app's InterstitialTimeoutLoader with the ad network
 * stand-in's adapter; a loaded banner is placed inside this view and the loader's calls reach
 * the c set with setAdListener.
 */
public class AdView extends FrameLayout implements a {
    private static final long LOAD_TIMEOUT_MS = 10000;
    private final String placementId;
    private final e adSize;
    private c listener;

    public AdView(Context context, String placementId, e adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    /** Loads a banner. */
    public void qb() {
        AdLoaderConfig config = new AdLoaderConfig();
        config.placementId = placementId;
        config.adSize = adSize;
        config.adapters = Collections.<AdAdapter>singletonList(new NetworkAdapter());
        config.requestConfig = new AdRequestConfig(LOAD_TIMEOUT_MS);
        final InterstitialTimeoutLoader loader = new InterstitialTimeoutLoader(getContext(), config);
        loader.setListener(new AdLoaderListener() {
            @Override
            public void onAdLoaded(AdAdapter ad) {
                loader.show();
                listener.a(AdView.this);
            }

            @Override
            public void onAdViewLoaded(View adView) {
                removeAllViews();
                addView(adView);
            }

            @Override
            public void onAdError(d error) {
                listener.a(AdView.this, new b(error.tz().getErrorCode(), error.qA()));
            }

            @Override
            public void onAdClicked() {
                listener.b(AdView.this);
            }

            @Override
            public void onLoggingImpression() {
                listener.c(AdView.this);
            }
        });
        loader.load();
    }
}
