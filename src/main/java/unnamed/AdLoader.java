/*
 * startLoad first consults checkClearText, then builds fresh cache flags holding uniqueId and
 * cacheMode. It copies the config's adapter list into a private queue and calls loadNext, which
 * hands the head of the queue to the subclass's loadAd. The queue, cacheFlags and loadingAdapter
 * are shared mutable state, so a new load() discards whatever remained of the previous one. An
 * empty queue ends in exactly one NO_FILL error to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.internal.protocol.a;
import com.facebook.ads.internal.protocol.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The base of the ad loaders. load() tries the config's adapters one at a time: the one whose
 * turn it is stands in loadingAdapter, and answers from any other adapter are stale. A subclass
 * ends a turn with finishLoad(), which tries the next adapter; when none is left the listener
 * gets a no-fill error. All of it runs on the main thread.
 */
public abstract class AdLoader {
    protected Context context;
    protected AdLoaderConfig config;
    protected AdLoaderListener listener;
    protected String placementId;
    /** The adapter (or loaded ad) whose ad is there to show. */
    protected AdAdapter currentAd;
    /**
     * Null before any load and after the queue runs out, because finishLoad clears it before
     * loadNext finds the queue empty.
     */
    protected AdAdapter loadingAdapter;
    /** Set once show() has put an ad on screen. */
    protected boolean displayed;
    /** The loaded banner view. */
    protected View adView;

    /**
     * Bound to the main looper, so work posted through getHandler() runs on the main thread
     * whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A private copy, so removing tried adapters never changes config.adapters and the next load
     * starts from the full list.
     */
    private final List<AdAdapter> waitingAdapters = new ArrayList<>();
    private Map<String, Object> cacheFlags;

    /** context and config may be null here when the loader's maker sets them before load(). */
    public AdLoader(Context context, AdLoaderConfig config) {
        this.context = context;
        this.config = config;
        if (config != null) {
            this.placementId = config.placementId;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(AdLoaderConfig config) {
        this.config = config;
        this.placementId = config.placementId;
    }

    public void setListener(AdLoaderListener listener) {
        this.listener = listener;
    }

    /** Starts a load; its outcome reaches the listener. */
    public void load() {
        // A fresh random id for each call keeps the uniqueId in the cache flags distinct between
        // two loads of the same loader.
        startLoad(UUID.randomUUID().toString());
    }

    /** Shows the loaded ad. */
    public void show() {
        // displayed is set only after showAd returns, so it stays false if showAd throws.
        showAd();
        displayed = true;
    }

    protected Handler getHandler() {
        return handler;
    }

    /** uniqueId names this request to the adapters, in the cache flags they get. */
    protected void startLoad(String uniqueId) {
        // Checked before any state changes, so a refused load leaves the previous queue and flags
        // as they were.
        d clearTextError = checkClearText();
        if (clearTextError != null) {
            notifyError(clearTextError);
            return;
        }
        cacheFlags = new HashMap<>();
        cacheFlags.put("uniqueId", uniqueId);
        // config must be set by now; a loader built with a null config and never given setConfig
        // throws NullPointerException here.
        cacheFlags.put("cacheMode", config.cacheMode);
        waitingAdapters.clear();
        // An empty adapters list goes straight to NO_FILL in loadNext.
        waitingAdapters.addAll(config.adapters);
        loadNext();
    }

    /** Ends the loading adapter's turn and tries the next one. */
    protected void finishLoad() {
        loadingAdapter = null;
        loadNext();
    }

    private void loadNext() {
        if (waitingAdapters.isEmpty()) {
            notifyError(new d(a.NO_FILL, ""));
            return;
        }
        loadingAdapter = waitingAdapters.remove(0);
        loadAd(loadingAdapter, config.requestConfig, config.tracker, cacheFlags);
    }

    protected void notifyError(d error) {
        // listener must be set before load; without one, this call throws NullPointerException.
        listener.onAdError(error);
    }

    protected void destroyAdapter(AdAdapter adapter) {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    /** The error that refuses the load because it needs clear-text traffic, or null. */
    d checkClearText() {
        return null;
    }

    /** True when the app may send clear-text (plain http) traffic. */
    boolean isAllowedInContext() {
        // Tests the bit that the manifest's usesCleartextTraffic attribute sets in the application
        // flags; context must not be null.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0;
    }

    /** Asks one adapter for an ad; the subclass reports its answer. */
    protected abstract void loadAd(AdAdapter adapter, AdRequestConfig requestConfig, EventTracker tracker, Map<String, Object> cacheFlags);

    /**
     * Called by show() before displayed is set.
     */
    protected abstract void showAd();
}
