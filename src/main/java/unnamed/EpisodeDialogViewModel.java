/*
 * Dialog view model that hands loading, retry, load state and items to one EpisodeSourceViewModel,
 * built on the inherited repository and disposables, and that records the current anime in the
 * repository's "history" table.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.pribedex.play.freemovies001.data.db.Item;
import com.pribedex.play.freemovies001.data.network.LoadState;

import java.util.List;

public class EpisodeDialogViewModel extends BaseViewModel2<List<ListItem>> {
    private EpisodeSourceViewModel loader;
    private Anime anime;

    public EpisodeDialogViewModel(MovieRepository repository) {
        super(repository);
    }

    /**
     * The anime is replaced on every call, but the loader is built only on the first, so a later
     * call with another episode keeps the first episode's loader.
     */
    public void load(Anime anime, Episode episode) {
        this.anime = anime;
        if (loader == null) {
            loader = new EpisodeSourceViewModel(database, disposables, episode);
            loader.create();
        }
    }

    /**
     * retry, getLoadState and getItems need load to have run first; until then loader is null.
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

    boolean isInHistory() {
        // Presence is decided by a non-null lookup result for the anime id in "history".
        return database.findItem("history", anime.getId()) != null;
    }

    void addToHistory() {
        database.insertItem(new Item(anime.getId(), anime.getName(),
                anime.getDescription(), anime.getStatus(), anime.getReleased(), anime.getRating(),
                anime.getGenres(), "history"));
    }

    void removeFromHistory() {
        database.deleteItem("history", anime.getId());
    }
}
