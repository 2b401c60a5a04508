/*
 * Computes one value lazily by wrapping an RxJava Single. Each operator returns a new Deferred
 * around the derived Single and leaves the receiver unchanged, and nothing runs until subscribe is
 * called. A chain usually goes defer, then subscribeOn for the worker thread, then observeOn for
 * the callback thread, then subscribe, whose Disposable is kept so the work can be cancelled.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * One value computed later, or an error: a thin wrapper over RxJava's Single.
 */
public final class Deferred<T> {
    private final Single<T> single;

    private Deferred(Single<T> single) {
        this.single = single;
    }

    /**
     * The callable runs on subscription; what it throws fails the Deferred.
     */
    public static <T> Deferred<T> defer(Callable<T> callable) {
        return new Deferred<>(Single.fromCallable(callable));
    }

    public Deferred<T> subscribeOn(io.reactivex.Scheduler scheduler) {
        return new Deferred<>(single.subscribeOn(scheduler));
    }

    public Deferred<T> observeOn(io.reactivex.Scheduler scheduler) {
        return new Deferred<>(single.observeOn(scheduler));
    }

    public <R> Deferred<R> flatMap(Function<? super T, Deferred<R>> mapper) {
        // The inner Deferred is unwrapped to its Single so RxJava can chain on it; if the mapper
        // throws, the resulting Deferred fails.
        return new Deferred<>(single.flatMap(value -> mapper.apply(value).single));
    }

    public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return single.subscribe(onSuccess, onError);
    }
}
