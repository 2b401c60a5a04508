/*
 * Wraps access to RxJava's shared io scheduler, whose cached thread pool grows as blocking work
 * needs it.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;

public final class IoSchedulers {
    private IoSchedulers() {
    }

    /**
     * RxJava's io scheduler, for network and database work.
     */
    public static io.reactivex.Scheduler get() {
        return Schedulers.io();
    }
}
