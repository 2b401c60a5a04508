/*
 * Callbacks an InterstitialAdapter makes to its loader, covering load, failure, click, impression,
 * display and dismissal.
 */
package unnamed;

import com.facebook.ads.b;

/** What an InterstitialAdapter reports to its loader. Each call names the adapter it comes from. */
public interface InterstitialAdListener {
    void onInterstitialAdLoaded(InterstitialAdapter adapter);

    void onInterstitialAdError(InterstitialAdapter adapter, b adError);

    /** url is where the click leads, if anywhere; shouldCloseAd asks the loader to open it. */
    void onInterstitialAdClicked(InterstitialAdapter adapter, String url, boolean shouldCloseAd);

    void onInterstitialAdImpression(InterstitialAdapter adapter);

    void onInterstitialAdDisplayed(InterstitialAdapter adapter);

    void onInterstitialAdDismissed(InterstitialAdapter adapter);

    /**
     * The only callback with no adapter argument, so it cannot be matched to one adapter.
     */
    void onInterstitialAdActivityDestroyed();
}
