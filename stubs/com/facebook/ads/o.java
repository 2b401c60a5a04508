// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads;

/** The options a native ad is loaded with. */
public final class o {
    private static final o DEFAULT = new o();

    private o() {
    }

    /** The default options. */
    public static o qD() {
        return DEFAULT;
    }
}
