/*
 * Banner kind of AdAdapter: the loader calls loadBannerAd, and the adapter answers through the
 * BannerAdListener it was given.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.e;

import java.util.Map;

/** An adapter that loads a banner view of the given size. */
public interface BannerAdapter extends AdAdapter {
    void loadBannerAd(Context context, String placementId, e adSize, BannerAdListener listener, Map<String, Object> cacheFlags);
}
