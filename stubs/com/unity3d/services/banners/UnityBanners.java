// A stand-in for the fallback ad SDK's class of this name (not the real thing): it never serves an ad; only the members the app uses.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityBanners {
    private static final String TAG = "UnityBanners";
    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Has no banner to give: logs the request and reports an error for it to the listener. */
    public static void loadBanner(Activity activity, final String placementId) {
        // Always reports an error and never a banner, unlike Unity's, which can load one.
        Log.i(TAG, "loadBanner " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityBannerError(placementId);
                }
            }
        });
    }

    /** Drops the listener. */
    public static void destroy() {
        listener = null;
    }
}
