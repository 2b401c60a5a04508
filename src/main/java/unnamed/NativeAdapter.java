/*
 * Native kind of AdAdapter: loadNativeAd starts the load and answers through the listener, and
 * isReady tells whether the content can be laid out.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.o;

import java.util.Map;

/** An adapter that loads a native ad, which the app lays out itself. */
public interface NativeAdapter extends AdAdapter {
    void loadNativeAd(Context context, NativeAdListener listener, String placementId, Map<String, Object> cacheFlags, o options);

    /** True once the ad's content is there to be laid out. */
    boolean isReady();
}
