// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads.internal.protocol;

/** An error of the SDK, thrown or reported. */
public class b extends Exception {
    public b(a type, String message) {
        super(type + ": " + message);
    }
}
