/*
 * Loads an interstitial ad through an InterstitialAdapter and turns the adapter's callbacks into
 * calls on the shared listener. loadAd posts a load timeout on the handler before starting the
 * adapter, and the loaded and error callbacks both cancel it. Load callbacks from an adapter other
 * than loadingAdapter are ignored. A successful load stores the adapter in currentAd, which showAd
 * later casts and shows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.ads.b;
import com.facebook.ads.internal.protocol.d;

import java.util.Map;

public class InterstitialAdLoader extends AdLoader {
    public InterstitialAdLoader(Context context, AdLoaderConfig config) {
        super(context, config);
    }

    /**
     * An adapter that is not an InterstitialAdapter throws ClassCastException at the cast below.
     */
    @Override
    protected void loadAd(AdAdapter adapter, AdRequestConfig requestConfig, EventTracker tracker, Map<String, Object> cacheFlags) {
        final InterstitialAdapter interstitialAdapter = (InterstitialAdapter) adapter;
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // On timeout the adapter is destroyed first. An activity context then clears
                // loadingAdapter and reports INTERSTITIAL_AD_TIMEOUT to the listener, while any
                // other context calls finishLoad without a listener error.
                InterstitialAdLoader.this.destroyAdapter(interstitialAdapter);
                if (AdUtils.isActivityContext(InterstitialAdLoader.this.context)) {
                    InterstitialAdLoader.this.loadingAdapter = null;
                    InterstitialAdLoader.this.listener.onAdError(new d(com.facebook.ads.internal.protocol.a.INTERSTITIAL_AD_TIMEOUT, ""));
                    return;
                }
                InterstitialAdLoader.this.finishLoad();
            }
        };
        // The timeout is posted before loadInterstitialAd, so an adapter that answers
        // synchronously still finds it queued and can remove it.
        getHandler().postDelayed(timeoutRunnable, requestConfig.getTimeouts().getLoadTimeout());
        interstitialAdapter.loadInterstitialAd(this.context, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(InterstitialAdapter adapter) {
                if (adapter != InterstitialAdLoader.this.loadingAdapter) {
                    return;
                }
                // A null adapter only gets past the check above while loadingAdapter is also null.
                // It is reported and then sent through the error callback below, whose check that
                // same null also passes.
                if (adapter == null) {
                    ErrorReporter.report(InterstitialAdLoader.this.context, "api", LogCategory.ADAPTER_ERROR, new com.facebook.ads.internal.protocol.b(com.facebook.ads.internal.protocol.a.NO_ADAPTER_ON_LOAD, "Adapter is null on loadInterstitialAd"));
                    onInterstitialAdError(adapter, b.ei(2004));
                    return;
                }
                // The timeout is cancelled before the adapter is published, so the runnable cannot
                // destroy an adapter the listener has just received.
                InterstitialAdLoader.this.getHandler().removeCallbacks(timeoutRunnable);
                InterstitialAdLoader.this.currentAd = adapter;
                InterstitialAdLoader.this.listener.onAdLoaded(adapter);
            }

            @Override
            public void onInterstitialAdError(InterstitialAdapter adapter, b adError) {
                if (adapter != InterstitialAdLoader.this.loadingAdapter) {
                    return;
                }
                // Unlike the timeout path, a failure reaches listener.onAdError in every context,
                // and a non-activity context also calls finishLoad first.
                InterstitialAdLoader.this.getHandler().removeCallbacks(timeoutRunnable);
                InterstitialAdLoader.this.destroyAdapter(adapter);
                if (!AdUtils.isActivityContext(InterstitialAdLoader.this.context)) {
                    InterstitialAdLoader.this.finishLoad();
                }
                InterstitialAdLoader.this.listener.onAdError(new d(adError.getErrorCode(), adError.pV()));
            }

            @Override
            public void onInterstitialAdClicked(InterstitialAdapter adapter, String url, boolean shouldCloseAd) {
                InterstitialAdLoader.this.listener.onAdClicked();
                boolean hasUrl = !TextUtils.isEmpty(url);
                // The listener hears every click, but an intent starts only when shouldCloseAd is
                // true and url is non-empty. For example, shouldCloseAd true with url "" opens
                // nothing.
                if (shouldCloseAd && hasUrl) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A non-activity context needs a new task to start the activity
                    if (!(InterstitialAdLoader.this.context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setData(Uri.parse(url));
                    InterstitialAdLoader.this.context.startActivity(intent);
                }
            }

            @Override
            public void onInterstitialAdImpression(InterstitialAdapter adapter) {
                InterstitialAdLoader.this.listener.onLoggingImpression();
            }

            @Override
            public void onInterstitialAdDisplayed(InterstitialAdapter adapter) {
                InterstitialAdLoader.this.listener.onInterstitialDisplayed();
            }

            @Override
            public void onInterstitialAdDismissed(InterstitialAdapter adapter) {
                InterstitialAdLoader.this.listener.onInterstitialDismissed();
            }

            @Override
            public void onInterstitialAdActivityDestroyed() {
                InterstitialAdLoader.this.listener.onInterstitialActivityDestroyed();
            }
        }, cacheFlags, this.placementId, this.config.requestExtras, this.config.interstitialOptions);
    }

    /**
     * currentAd must hold an InterstitialAdapter from a successful load, or the cast or the call
     * fails.
     */
    @Override
    protected void showAd() {
        ((InterstitialAdapter) this.currentAd).showInterstitial();
    }
}
