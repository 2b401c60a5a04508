// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads.internal.protocol;

/** The error types, each with its code and default message. */
public enum a {
    UNKNOWN_ERROR(-1, "Unknown error"),
    NETWORK_ERROR(1000, "Network error"),
    NO_FILL(1001, "No fill"),
    NO_ADAPTER_ON_LOAD(2004, "No adapter on load"),
    INTERSTITIAL_AD_TIMEOUT(2009, "Interstitial ad timeout"),
    CLEAR_TEXT_SUPPORT_NOT_ALLOWED(2010, "Clear text traffic is not allowed"),
    API_NOT_SUPPORTED(2011, "API level not supported");

    private final int errorCode;
    private final String defaultErrorMessage;

    a(int errorCode, String defaultErrorMessage) {
        this.errorCode = errorCode;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    /** The type of the code, UNKNOWN_ERROR for a code of no type here. */
    public static a fromCode(int errorCode) {
        for (a type : values()) {
            if (type.errorCode == errorCode) {
                return type;
            }
        }
        return UNKNOWN_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }
}
