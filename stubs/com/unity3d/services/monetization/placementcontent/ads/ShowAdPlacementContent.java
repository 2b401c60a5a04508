// A stand-in for the fallback ad SDK's class of this name (not the real thing): it never serves an ad; only the members the app uses.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

/** A placement's video ad; the stand-in SDK never hands one out. */
public abstract class ShowAdPlacementContent {
    public abstract void show(Activity activity, IShowAdListener listener);
}
