/*
 * Loads a list of movies, either from the network or from a local table, and publishes it as list
 * items with a load state. Each source has its own converter into AnimeItem entries and its own
 * pair of callbacks. On success the callbacks set EMPTY or LOADED depending on the size. On
 * failure they set ERROR_INI and store create for retry().
 */
package unnamed;

import com.pribedex.play.freemovies001.data.db.Item;
import com.pribedex.play.freemovies001.data.network.LoadState;

import java.util.ArrayList;
import java.util.List;

public class MovieListViewModel extends BaseViewModel<List<ListItem>> {

	/**
	 * A non-null url takes precedence: tableName is used only when url is null.
	 */
	private final String url;
	private final String tableName;

	public MovieListViewModel(MovieRepository repository, Scheduler scheduler, String url, String tableName) {
		super(repository, scheduler);
		this.url = url;
		this.tableName = tableName;
	}

	public void create() {
		state.postValue(LoadState.LOADING);

		// Load from the network when a URL is given, otherwise from the local table
		if (url != null) {
			scheduler.track(repository.fetchMovieList(url)
					.subscribeOn(IoSchedulers.get())
					.observeOn(UiSchedulers.get())
					.flatMap(this::toItemsFromUrl)
					.subscribe(this::onUrlLoaded, this::onUrlError));
		} else {
			scheduler.track(repository.fetchCachedItems(tableName)
					.subscribeOn(IoSchedulers.get())
					.observeOn(UiSchedulers.get())
					.flatMap(this::toItemsFromTable)
					.subscribe(this::onTableLoaded, this::onTableError));
		}
	}

	private void onUrlLoaded(List<ListItem> items) {
		data.setValue(items);
		if (items.size() == 0) {
			state.setValue(LoadState.EMPTY);
		} else {
			state.setValue(LoadState.LOADED);
		}
	}

	private void onUrlError(Throwable t) {
		t.printStackTrace();
		state.setValue(LoadState.ERROR_INI);
		setRetryAction(this::create);
	}

	private void onTableLoaded(List<ListItem> items) {
		data.setValue(items);
		if (items.size() == 0) {
			state.setValue(LoadState.EMPTY);
		} else {
			state.setValue(LoadState.LOADED);
		}
	}

	private void onTableError(Throwable t) {
		t.printStackTrace();
		state.setValue(LoadState.ERROR_INI);
		setRetryAction(this::create);
	}

	private Deferred<List<ListItem>> toItemsFromUrl(List<MovieItem> items) {
		return Deferred.defer(() -> {
			List<ListItem> list = new ArrayList<>();
			for (MovieItem item : items) {
				StringBuilder builder = new StringBuilder();
				// Each genre is prefixed with ", " and replaceFirst then removes the leading one.
				// For example, [Action, Drama] becomes ", Action, Drama" and then "Action, Drama".
				// No genres give an empty string.
				if (item.getGenres().size() > 0) {
					for (String g : item.getGenres()) {
						builder.append(", ").append(g);
					}
				}
				list.add(new AnimeItem(new Anime(item.getId(), item.getName(), item.getDescription(), item.getStatus(), item.getReleased(), item.getRating(), builder.toString().replaceFirst(", ", ""))));
			}
			return list;
		});
	}

	private Deferred<List<ListItem>> toItemsFromTable(List<Item> items) {
		return Deferred.defer(() -> {
			List<ListItem> list = new ArrayList<>();
			for (Item item : items) {
				// Table rows supply their genres value directly, with no joining step.
				list.add(new AnimeItem(new Anime(item.getId(), item.getName(), item.getDescription(), item.getStatus(), item.getReleased(), item.getRating(), item.getGenres())));
			}
			return list;
		});
	}
}
