/*
 * Runs a quick check before an ad load. create returns null when the load may proceed, or
 * otherwise a d carrying an a code. The API level check comes first, so an old device reports
 * API_NOT_SUPPORTED even when it is offline.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.facebook.ads.internal.protocol.a;
import com.facebook.ads.internal.protocol.d;

/** Tells whether an ad may be asked for in a context at all. */
public final class AdErrorFactory {
    private AdErrorFactory() {
    }

    /**
     * The error that stops a request before any adapter is tried, or null when one may go out:
     * the device must run at least API level minSdk and have a connected network.
     */
    public static d create(Context context, int minSdk) {
        if (Build.VERSION.SDK_INT < minSdk) {
            return new d(a.API_NOT_SUPPORTED, "");
        }
        // getActiveNetworkInfo returns null when there is no default network, which the check
        // below treats the same as a disconnected one.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new d(a.NETWORK_ERROR, "");
        }
        return null;
    }

    /** As create, where native ads also need API level nativeMinSdk. */
    public static d createForNative(Context context, int minSdk, int nativeMinSdk) {
        // Taking the larger value lets the stricter floor win: minSdk 16 with nativeMinSdk 19 is
        // checked against 19.
        return create(context, Math.max(minSdk, nativeMinSdk));
    }
}
