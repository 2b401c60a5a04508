/*
 * The callbacks cover load results, clicks, impressions, video completion and the interstitial
 * screen's lifecycle. Of these, AdLoader itself calls only onAdError: for a refused load and for
 * NO_FILL.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.internal.protocol.d;

/**
 * What an AdLoader tells its caller. Every call does nothing unless overridden, so a caller
 * overrides the ones its kind of ad sends.
 */
public interface AdLoaderListener {
    /** An ad has loaded; AdLoader.show() puts it on screen. */
    default void onAdLoaded(AdAdapter ad) {
    }

    /** A banner or rewarded view is ready to be placed. */
    default void onAdViewLoaded(View adView) {
    }

    /** The load failed: d.tz() is the error type, d.qA() its message. */
    default void onAdError(d error) {
    }

    default void onAdClicked() {
    }

    default void onLoggingImpression() {
    }

    default void onVideoCompleted() {
    }

    default void onInterstitialDisplayed() {
    }

    default void onInterstitialDismissed() {
    }

    default void onInterstitialActivityDestroyed() {
    }

    /** The native ad shown by AdLoader.show() is ready to be laid out. */
    default void onNativeAdReady(NativeAdapter ad) {
    }
}
