/*
 * Callbacks a NativeAdapter makes to its loader about load, failure, impression and click, each
 * naming the adapter.
 */
package unnamed;

import com.facebook.ads.internal.protocol.d;

/** What a NativeAdapter reports to its loader. */
public interface NativeAdListener {
    void onNativeAdLoaded(NativeAdapter adapter);

    void onNativeAdError(NativeAdapter adapter, d adError);

    void onNativeAdImpression(NativeAdapter adapter);

    void onNativeAdClicked(NativeAdapter adapter);
}
