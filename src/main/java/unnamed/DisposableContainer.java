/*
 * Collects every subscription handed to track in one CompositeDisposable; clear disposes all of
 * them at once, and the container can still take new ones afterwards.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The Scheduler the view models share: tracked subscriptions are disposed by clear().
 */
public class DisposableContainer implements Scheduler {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void track(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }
}
