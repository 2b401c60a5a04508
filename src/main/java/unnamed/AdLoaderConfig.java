/*
 * A plain holder with public fields and no checks. AdLoader reads placementId when the config is
 * set, and adapters, requestConfig, tracker and cacheMode on each load.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.ads.e;
import com.facebook.ads.internal.t.d;

import java.util.List;

/** What one loader needs for its loads. The caller fills the fields it uses. */
public class AdLoaderConfig {
    public String placementId;
    /** Tried in this order, one at a time, until one loads. */
    public List<AdAdapter> adapters;
    public AdRequestConfig requestConfig;
    /** The tracking URLs the native loader sends. */
    public EventTracker tracker;
    public Bundle requestExtras;
    public Bundle interstitialOptions;
    /** The banner size. */
    public e adSize;
    /** What the native ad's media is cached as; anything but null or NONE needs clear text. */
    public d cacheMode;
}
