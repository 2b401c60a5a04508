/*
 * Rewarded kind of AdAdapter: the load reports back through RewardedAdListener and hands over the
 * loaded ad as a RewardedAdData to be shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/** An adapter that loads a rewarded video; the ad it loads arrives as a RewardedAdData. */
public interface RewardedAdapter extends AdAdapter {
    void loadRewardedAd(Context context, RewardedAdListener listener, Map<String, Object> cacheFlags, String placementId, Bundle requestExtras);
}
