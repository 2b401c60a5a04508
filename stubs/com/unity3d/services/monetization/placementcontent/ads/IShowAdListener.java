// A stand-in for the fallback ad SDK's class of this name (not the real thing): it never serves an ad; only the members the app uses.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

/** Hears how a shown placement ad goes. */
public interface IShowAdListener {
    void onAdFinished(String placementId, UnityAds.FinishState finishState);

    void onAdStarted(String placementId);
}
