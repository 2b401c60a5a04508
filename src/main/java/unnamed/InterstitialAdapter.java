/*
 * Interstitial kind of AdAdapter, where loading and showing are separate steps: loadInterstitialAd
 * first, then showInterstitial once the listener has heard onInterstitialAdLoaded.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/** An adapter that loads and shows a full-screen ad. */
public interface InterstitialAdapter extends AdAdapter {
    void loadInterstitialAd(Context context, InterstitialAdListener listener, Map<String, Object> cacheFlags, String placementId, Bundle requestExtras, Bundle interstitialOptions);

    /** Shows the loaded ad. */
    void showInterstitial();
}
