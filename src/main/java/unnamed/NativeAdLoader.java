/*
 * Loads a native ad through a NativeAdapter and sends tracking for requests, impressions and
 * clicks. Each URL that the EventTracker lists for a TrackingEvent is passed to execute on a new
 * e. A load ends by timeout, by loading or by error. The timeout and error paths destroy the
 * adapter and call finishLoad, while the loaded path stores currentAd for showAd. Request tracking
 * carries the milliseconds elapsed since loadAd began and, on failure, an error code and message.
 */
package unnamed;

import com.facebook.ads.internal.protocol.d;
import com.facebook.ads.internal.w.e.e;
import com.facebook.ads.o;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader extends AdLoader {
    protected NativeAdLoader() {
        super(null, null);
    }

    @Override
    protected void loadAd(AdAdapter adapter, AdRequestConfig requestConfig, final EventTracker tracker, Map<String, Object> cacheFlags) {
        final NativeAdapter nativeAdapter = (NativeAdapter) adapter;
        // startTime is captured before the timeout is posted, so every delay reported below is
        // measured from the start of this load.
        final long startTime = System.currentTimeMillis();
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                NativeAdLoader.this.destroyAdapter(nativeAdapter);
                Map<String, String> metadata = new HashMap<>();
                // The timeout reports error "-1" and msg "timeout". For example, firing 3000 ms
                // after startTime sends delay "3000".
                metadata.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
                metadata.put("error", "-1");
                metadata.put("msg", "timeout");
                List<String> urlList = tracker.getTrackingUrls(TrackingEvent.REQUEST);
                // A null or empty URL list sends nothing. Otherwise each URL gets its own new e,
                // built with the same metadata map.
                if (urlList != null && !urlList.isEmpty()) {
                    for (String url : urlList) {
                        new e(context, metadata).execute(url);
                    }
                }
                NativeAdLoader.this.finishLoad();
            }
        };
        getHandler().postDelayed(timeoutRunnable, requestConfig.getTimeouts().getLoadTimeout());
        nativeAdapter.loadNativeAd(this.context, new NativeAdListener() {
            // Each tracking event is reported at most once
            boolean loadReported = false;
            boolean impressionReported = false;
            boolean clickReported = false;

            @Override
            public void onNativeAdLoaded(NativeAdapter adapter) {
                if (adapter != NativeAdLoader.this.loadingAdapter) {
                    return;
                }
                NativeAdLoader.this.getHandler().removeCallbacks(timeoutRunnable);
                NativeAdLoader.this.currentAd = adapter;
                NativeAdLoader.this.listener.onAdLoaded(adapter);
                // The loaded and error callbacks share loadReported, so this listener sends at
                // most one REQUEST report, whichever callback fires first. The loaded report
                // carries only delay.
                if (!this.loadReported) {
                    this.loadReported = true;
                    Map<String, String> metadata = new HashMap<>();
                    metadata.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
                    List<String> urlList = tracker.getTrackingUrls(TrackingEvent.REQUEST);
                    if (urlList != null && !urlList.isEmpty()) {
                        for (String url : urlList) {
                            new e(context, metadata).execute(url);
                        }
                    }
                }
            }

            @Override
            public void onNativeAdError(NativeAdapter adapter, d adError) {
                if (adapter != NativeAdLoader.this.loadingAdapter) {
                    return;
                }
                NativeAdLoader.this.getHandler().removeCallbacks(timeoutRunnable);
                NativeAdLoader.this.destroyAdapter(adapter);
                // finishLoad below runs even when loadReported was already set, so a repeated
                // error still ends the load.
                if (!this.loadReported) {
                    this.loadReported = true;
                    Map<String, String> metadata = new HashMap<>();
                    metadata.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
                    metadata.put("error", String.valueOf(adError.tz().getErrorCode()));
                    metadata.put("msg", String.valueOf(adError.qA()));
                    List<String> urlList = tracker.getTrackingUrls(TrackingEvent.REQUEST);
                    if (urlList != null && !urlList.isEmpty()) {
                        for (String url : urlList) {
                            new e(context, metadata).execute(url);
                        }
                    }
                }
                NativeAdLoader.this.finishLoad();
            }

            @Override
            public void onNativeAdImpression(NativeAdapter adapter) {
                // Impression and click tracking skip the loadingAdapter check, and their e objects
                // are built with null metadata.
                if (!this.impressionReported) {
                    this.impressionReported = true;
                    List<String> urlList = tracker.getTrackingUrls(TrackingEvent.IMPRESSION);
                    if (urlList != null && !urlList.isEmpty()) {
                        for (String url : urlList) {
                            new e(context, null).execute(url);
                        }
                    }
                }
            }

            @Override
            public void onNativeAdClicked(NativeAdapter adapter) {
                if (!this.clickReported) {
                    this.clickReported = true;
                    List<String> urlList = tracker.getTrackingUrls(TrackingEvent.CLICK);
                    if (urlList != null && !urlList.isEmpty()) {
                        for (String url : urlList) {
                            new e(context, null).execute(url);
                        }
                    }
                }
                // Tracking URLs go out on the first click only, but a non-null listener hears
                // every click. For example, two clicks give one tracking round and two onAdClicked
                // calls.
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onAdClicked();
                }
            }
        }, this.placementId, cacheFlags, o.qD());
    }

    @Override
    protected void startLoad(String uniqueId) {
        // A non-null result from createForNative stops the load before super.startLoad runs, and
        // null lets the base load run.
        d adError = AdErrorFactory.createForNative(this.context, 0, 1);
        if (adError != null) {
            notifyError(adError);
        } else {
            super.startLoad(uniqueId);
        }
    }

    @Override
    protected void showAd() {
        NativeAdapter nativeAdapter = (NativeAdapter) this.currentAd;
        // An adapter that is not ready throws IllegalStateException instead of reaching the
        // listener.
        if (nativeAdapter.isReady()) {
            this.listener.onNativeAdReady(nativeAdapter);
            return;
        }
        throw new IllegalStateException("ad is not ready or already displayed");
    }

    @Override
    d checkClearText() {
        // Returns null when cacheMode is null or NONE, or when isAllowedInContext() holds. Any
        // other cacheMode outside that context yields CLEAR_TEXT_SUPPORT_NOT_ALLOWED.
        if (this.config.cacheMode == null || this.config.cacheMode == com.facebook.ads.internal.t.d.NONE || isAllowedInContext()) {
            return null;
        }
        return new d(com.facebook.ads.internal.protocol.a.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, "");
    }
}
