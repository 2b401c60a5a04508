/*
 * Callbacks about one rewarded ad: view or load success, failure, click, impression and the end of
 * the video, each naming the ad.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.b;

/** What a RewardedAdapter reports to its loader, naming the ad each call is about. */
public interface RewardedAdListener {
    void onRewardedAdViewLoaded(RewardedAdData ad, View view);

    void onRewardedAdLoaded(RewardedAdData ad);

    void onRewardedAdError(RewardedAdData ad, b adError);

    void onRewardedAdClicked(RewardedAdData ad);

    void onRewardedAdImpression(RewardedAdData ad);

    void onRewardedVideoCompleted(RewardedAdData ad);
}
