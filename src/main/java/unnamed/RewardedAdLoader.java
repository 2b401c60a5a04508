/*
 * Loads a rewarded ad through a RewardedAdapter and forwards its callbacks to the listener. There
 * is no load timeout and no loadingAdapter check, so callbacks are passed on without checking
 * which adapter sent them. showAd depends on currentAd having been set by a loaded callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.facebook.ads.b;
import com.facebook.ads.internal.protocol.d;

import java.util.Map;

public class RewardedAdLoader extends AdLoader {
    public RewardedAdLoader(Context context, AdLoaderConfig config) {
        super(context, config);
    }

    @Override
    protected void loadAd(AdAdapter adapter, AdRequestConfig requestConfig, EventTracker tracker, Map<String, Object> cacheFlags) {
        ((RewardedAdapter) adapter).loadRewardedAd(this.context, new RewardedAdListener() {
            @Override
            public void onRewardedAdViewLoaded(RewardedAdData ad, View view) {
                RewardedAdLoader.this.listener.onAdViewLoaded(view);
            }

            @Override
            public void onRewardedAdLoaded(RewardedAdData ad) {
                // Each load resets displayed to false and makes the delivered RewardedAdData the
                // ad that showAd casts and shows.
                currentAd = ad;
                displayed = false;
                listener.onAdLoaded(ad);
            }

            @Override
            public void onRewardedAdError(RewardedAdData ad, b adError) {
                // Errors only reach the listener. Nothing is destroyed here, and finishLoad is not
                // called.
                listener.onAdError(new d(adError.getErrorCode(), adError.pV()));
            }

            @Override
            public void onRewardedAdClicked(RewardedAdData ad) {
                listener.onAdClicked();
            }

            @Override
            public void onRewardedAdImpression(RewardedAdData ad) {
                listener.onLoggingImpression();
            }

            @Override
            public void onRewardedVideoCompleted(RewardedAdData ad) {
                listener.onVideoCompleted();
            }
        }, cacheFlags, this.placementId, this.config.requestExtras);
    }

    @Override
    protected void startLoad(String uniqueId) {
        // A non-null result from AdErrorFactory.create skips super.startLoad and is reported
        // through notifyError.
        d adError = AdErrorFactory.create(this.context, 0);
        if (adError != null) {
            notifyError(adError);
        } else {
            super.startLoad(uniqueId);
        }
    }

    @Override
    protected void showAd() {
        ((RewardedAdData)currentAd).showRewardedAd();
    }
}
