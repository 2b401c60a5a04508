/*
 * Loads a list of ListItems through one MovieListViewModel, built from this view model's database
 * and disposables on the first loadByUrl or loadByTable call. That first call fixes the source:
 * any later load call of either kind is ignored, so another source needs another
 * ItemListViewModel. Retry, load state and items are all passed on to that one loader.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.pribedex.play.freemovies001.data.network.LoadState;

import java.util.List;

/**
 * Wraps one MovieListViewModel made on the first load call, so a retained view model keeps its
 * list after recreation.
 */
public class ItemListViewModel extends BaseViewModel2<List<ListItem>> {
    private MovieListViewModel loader;

    public ItemListViewModel(MovieRepository repository) {
        super(repository);
    }

    public void loadByUrl(String url) {
        if (loader == null) {
            // The url is passed with a null table, and loadByTable passes the reverse, so exactly
            // one source is set.
            loader = new MovieListViewModel(database, disposables, url, null);
            loader.create();
        }
    }

    public void loadByTable(String table) {
        if (loader == null) {
            loader = new MovieListViewModel(database, disposables, null, table);
            loader.create();
        }
    }

    /**
     * retry, getLoadState and getItems need a load call to have run first; before that loader is
     * null.
     */
    public void retry() {
        loader.retry();
    }

    public LiveData<LoadState> getLoadState() {
        return loader.getLoadState();
    }

    public LiveData<List<ListItem>> getItems() {
        return loader.getData();
    }
}
