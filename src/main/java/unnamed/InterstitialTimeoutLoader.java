/*
 * Loads ads through a BannerAdapter at the configured ad size and passes the resulting View to the
 * listener. It uses the handler timeout and loadingAdapter guard that the other loaders also use.
 * startLoad can end a request early through notifyError. A banner that loads after display
 * replaces the on-screen view, and showAd republishes the stored adView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.facebook.ads.b;
import com.facebook.ads.internal.protocol.d;

import java.util.Map;

public class InterstitialTimeoutLoader extends AdLoader {
    public InterstitialTimeoutLoader(Context context, AdLoaderConfig config) {
        super(context, config);
    }

    @Override
    protected void loadAd(AdAdapter adapter, AdRequestConfig requestConfig, EventTracker tracker, Map<String, Object> cacheFlags) {
        final BannerAdapter bannerAdapter = (BannerAdapter) adapter;
        // Drops this adapter and moves on if it does not answer in time
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                InterstitialTimeoutLoader.this.destroyAdapter(bannerAdapter);
                InterstitialTimeoutLoader.this.finishLoad();
            }
        };
        // Both the loaded and the error callbacks remove this timeout, so it fires only when the
        // adapter stays silent past getLoadTimeout().
        getHandler().postDelayed(timeoutRunnable, requestConfig.getTimeouts().getLoadTimeout());
        bannerAdapter.loadBannerAd(context, placementId, config.adSize, new BannerAdListener() {
            @Override
            public void onBannerLoggingImpression(BannerAdapter adapter) {
                InterstitialTimeoutLoader.this.listener.onLoggingImpression();
            }

            @Override
            public void onBannerAdLoaded(BannerAdapter adapter, View adView) {
                if (adapter != InterstitialTimeoutLoader.this.loadingAdapter) {
                    return;
                }
                InterstitialTimeoutLoader.this.getHandler().removeCallbacks(timeoutRunnable);
                AdAdapter oldAdapter = InterstitialTimeoutLoader.this.currentAd;
                InterstitialTimeoutLoader.this.currentAd = adapter;
                InterstitialTimeoutLoader.this.adView = adView;
                // Before display the listener gets onAdLoaded and the previous adapter is kept.
                // Only the displayed branch below destroys oldAdapter.
                if (!InterstitialTimeoutLoader.this.displayed) {
                    InterstitialTimeoutLoader.this.listener.onAdLoaded(adapter);
                    return;
                }
                // Already on screen: swap in the new view and release the previous adapter
                InterstitialTimeoutLoader.this.listener.onAdViewLoaded(adView);
                InterstitialTimeoutLoader.this.destroyAdapter(oldAdapter);
            }

            @Override
            public void onBannerAdError(BannerAdapter adapter, b adError) {
                if (adapter != InterstitialTimeoutLoader.this.loadingAdapter) {
                    return;
                }
                // Errors are not forwarded to the listener here. The adapter is destroyed and the
                // load ends through finishLoad, as it does on timeout.
                InterstitialTimeoutLoader.this.getHandler().removeCallbacks(timeoutRunnable);
                InterstitialTimeoutLoader.this.destroyAdapter(adapter);
                InterstitialTimeoutLoader.this.finishLoad();
            }

            @Override
            public void onBannerAdClicked(BannerAdapter adapter) {
                InterstitialTimeoutLoader.this.listener.onAdClicked();
            }
        }, cacheFlags);
    }

    @Override
    protected void startLoad(String uniqueId) {
        // A non-null result from AdErrorFactory.create stops the load before super.startLoad runs,
        // and null lets it proceed.
        d adError = AdErrorFactory.create(this.context, 0);
        if (adError != null) {
            notifyError(adError);
        } else {
            super.startLoad(uniqueId);
        }
    }

    @Override
    protected void showAd() {
        // Before any banner has loaded, adView is null and this does nothing.
        if (this.adView != null) {
            this.listener.onAdViewLoaded(this.adView);
        }
    }
}
