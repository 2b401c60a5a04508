/*
 * Base view model that gives subclasses a repository and a disposable container; onCleared clears
 * the container when the view model is discarded.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel2<T> extends ViewModel {
    protected MovieRepository database;
    protected DisposableContainer disposables;

    public BaseViewModel2(MovieRepository repository) {
        database = repository;
        disposables = new DisposableContainer();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
