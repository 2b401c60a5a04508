// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads;

/** An ad's listener. */
public interface c {
    /** The ad has loaded. */
    void a(a ad);

    /** The ad failed to load. */
    void a(a ad, b adError);

    /** The ad was clicked. */
    void b(a ad);

    /** The ad was seen. */
    void c(a ad);
}
