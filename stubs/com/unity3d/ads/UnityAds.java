// A stand-in for the fallback ad SDK's class of this name (not the real thing): it never serves an ad; only the members the app uses.
package com.unity3d.ads;

/**
 * FinishState here has no constants, unlike the Unity Ads enum.
 */
public final class UnityAds {
    private UnityAds() {
    }

    /** How a shown ad ended. */
    public enum FinishState {
    }
}
