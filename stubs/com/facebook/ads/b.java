// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads;

/** An ad error: a code and its message. */
public class b {
    private final int errorCode;
    private final String message;

    public b(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** The error of a known code, with that code's message. */
    public static b ei(int errorCode) {
        return new b(errorCode, com.facebook.ads.internal.protocol.a.fromCode(errorCode).getDefaultErrorMessage());
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The message. */
    public String pV() {
        return message;
    }
}
