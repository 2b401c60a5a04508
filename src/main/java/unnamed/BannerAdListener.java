/*
 * Callbacks a BannerAdapter makes to the loader that started it; each passes the adapter itself,
 * so a loader can tell which adapter answered.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.b;

/** What a BannerAdapter reports to its loader. */
public interface BannerAdListener {
    void onBannerLoggingImpression(BannerAdapter adapter);

    /** adView is the banner to put on screen. */
    void onBannerAdLoaded(BannerAdapter adapter, View adView);

    void onBannerAdError(BannerAdapter adapter, b adError);

    void onBannerAdClicked(BannerAdapter adapter);
}
