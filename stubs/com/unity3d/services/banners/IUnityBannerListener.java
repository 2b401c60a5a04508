// A stand-in for the fallback ad SDK's class of this name (not the real thing): it never serves an ad; only the members the app uses.
package com.unity3d.services.banners;

import android.view.View;

/** Hears about the banner of a placement. */
public interface IUnityBannerListener {
    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String placementId);
}
