/*
 * A rewarded ad that has loaded and can be shown with showRewardedAd.
 */
package unnamed;

/** A loaded rewarded ad. */
public interface RewardedAdData extends AdAdapter {
    void showRewardedAd();
}
