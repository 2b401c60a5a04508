/*
 * Logs ad-loading failures at error level under the AdLoader tag, as one line of module, category
 * and the exception's message, with the stack trace attached.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/** Writes the ad loaders' errors to the device log. */
public final class ErrorReporter {
    private static final String TAG = "AdLoader";

    private ErrorReporter() {
    }

    /** module names the part of the ad code that saw the error. */
    public static void report(Context context, String module, LogCategory category, Exception error) {
        Log.e(TAG, module + " " + category + ": " + error.getMessage(), error);
    }
}
