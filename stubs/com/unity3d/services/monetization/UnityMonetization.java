// A stand-in for the fallback ad SDK's class of this name (not the real thing): it never serves an ad; only the members the app uses.
package com.unity3d.services.monetization;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

public final class UnityMonetization {
    private UnityMonetization() {
    }

    /** No placement is ever ready. */
    public static boolean isReady(String placementId) {
        // Unity's returns true once the placement's content has loaded.
        return false;
    }

    /** There is no content for any placement. */
    public static ShowAdPlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
