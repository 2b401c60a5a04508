// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads;

/** An interstitial's listener. */
public interface l extends c {
    /** The interstitial is on screen. */
    void e(a ad);

    /** The interstitial was dismissed. */
    void f(a ad);
}
