/*
 * Gives the main-thread scheduler for observeOn, so results reach views on the only thread that
 * may touch them.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class UiSchedulers {
    private UiSchedulers() {
    }

    /**
     * Android's main thread.
     */
    public static io.reactivex.Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
