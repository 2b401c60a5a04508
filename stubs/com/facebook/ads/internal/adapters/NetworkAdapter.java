// A stand-in for the ad network's adapter (not the real thing): it never serves an ad.
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.b;
import com.facebook.ads.e;
import com.facebook.ads.internal.protocol.a;
import com.facebook.ads.internal.protocol.d;
import com.facebook.ads.o;

import java.util.Map;

import unnamed.BannerAdListener;
import unnamed.BannerAdapter;
import unnamed.InterstitialAdListener;
import unnamed.InterstitialAdapter;
import unnamed.NativeAdListener;
import unnamed.NativeAdapter;
import unnamed.RewardedAdListener;
import unnamed.RewardedAdapter;

/**
 * Answers every load, of any kind, with a no-fill error, posted to the main looper so that it
 * arrives after the caller returns. Once destroyed it answers nothing.
 */
public class NetworkAdapter implements InterstitialAdapter, BannerAdapter, NativeAdapter, RewardedAdapter {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void loadInterstitialAd(Context context, final InterstitialAdListener listener, Map<String, Object> cacheFlags, String placementId, Bundle requestExtras, Bundle interstitialOptions) {
        // In this stub every load, of any kind, ends with a posted no-fill error and sends no
        // request, whereas the real network adapter asks the ad network and reports any ad it
        // serves.
        handler.post(() -> listener.onInterstitialAdError(this, b.ei(a.NO_FILL.getErrorCode())));
    }

    @Override
    public void loadBannerAd(Context context, String placementId, e adSize, final BannerAdListener listener, Map<String, Object> cacheFlags) {
        handler.post(() -> listener.onBannerAdError(this, b.ei(a.NO_FILL.getErrorCode())));
    }

    @Override
    public void loadNativeAd(Context context, final NativeAdListener listener, String placementId, Map<String, Object> cacheFlags, o options) {
        handler.post(() -> listener.onNativeAdError(this, new d(a.NO_FILL, "")));
    }

    @Override
    public void loadRewardedAd(Context context, final RewardedAdListener listener, Map<String, Object> cacheFlags, String placementId, Bundle requestExtras) {
        handler.post(() -> listener.onRewardedAdError(null, b.ei(a.NO_FILL.getErrorCode())));
    }

    @Override
    public void showInterstitial() {
        throw new IllegalStateException("no ad has loaded");
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
