/*
 * Walks down the ContextWrapper chain through getBaseContext until it meets an Activity, such as
 * one wrapped in a ContextThemeWrapper. A context that is not a wrapper ends the loop with false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class AdUtils {
    private AdUtils() {
    }

    /** True when the context is an activity, or wraps one. */
    public static boolean isActivityContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
