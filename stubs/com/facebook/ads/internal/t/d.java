// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads.internal.t;

/** What an ad's media is cached as. */
public enum d {
    NONE,
    ALL
}
