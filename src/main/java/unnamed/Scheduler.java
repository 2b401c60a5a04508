/*
 * Receives subscriptions to hold until their owner disposes them all together.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Keeps subscriptions so their owner can cancel them together.
 */
public interface Scheduler {
    void track(Disposable disposable);
}
