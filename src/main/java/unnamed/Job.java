/*
 * Wraps an RxJava Completable for work with no result. fromRunnable turns a Task into one, the
 * scheduler methods return new Jobs and leave the receiver unchanged, and nothing runs until run
 * subscribes. run gives subscribe no error handler, so an exception from the task goes to RxJava's
 * global error handler.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

/**
 * Work with no result: a thin wrapper over RxJava's Completable.
 */
public final class Job {
    private final Completable completable;

    private Job(Completable completable) {
        this.completable = completable;
    }

    public static Job fromRunnable(Task task) {
        return new Job(Completable.fromAction(task::run));
    }

    public Job observeOn(io.reactivex.Scheduler scheduler) {
        return new Job(completable.observeOn(scheduler));
    }

    public Job subscribeOn(io.reactivex.Scheduler scheduler) {
        return new Job(completable.subscribeOn(scheduler));
    }

    /**
     * Starts the work and returns the handle that cancels it.
     */
    public Disposable run() {
        return completable.subscribe();
    }
}
