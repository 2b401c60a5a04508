// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads;

/** Banner sizes. */
public final class e {
    /** Full width, 50 dp high. */
    public static final e alo = new e();

    /**
     * Holds no width or height, unlike the SDK's ad sizes.
     */
    private e() {
    }
}
