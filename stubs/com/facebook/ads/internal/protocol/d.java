// A stand-in for the ad SDK's class of this name (not the real thing): only the members the app and its ad loaders use.
package com.facebook.ads.internal.protocol;

import android.text.TextUtils;

/** An ad error as the SDK passes it around: its type and message. */
public class d {
    private final a type;
    private final String message;

    public d(int errorCode, String message) {
        this(a.fromCode(errorCode), message);
    }

    /** An empty message takes the type's default one. */
    public d(a type, String message) {
        this.type = type;
        this.message = TextUtils.isEmpty(message) ? type.getDefaultErrorMessage() : message;
    }

    /** The type. */
    public a tz() {
        return type;
    }

    /** The message. */
    public String qA() {
        return message;
    }
}
