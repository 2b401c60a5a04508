/*
 * Loads the details of one movie and publishes them as a list: a header item for the movie, then
 * one item per episode. create requests GetDetails/ followed by the movie id. A failure sets
 * ERROR_INI and stores create for retry().
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.pribedex.play.freemovies001.data.AppConfig;
import com.pribedex.play.freemovies001.data.network.LoadState;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailViewModel extends BaseViewModel<List<ListItem>> {

	private final Anime movie;

	public MovieDetailViewModel(MovieRepository repository, Scheduler scheduler, Anime movie) {
		super(repository, scheduler);
		this.movie = movie;
	}

	public void create() {
		state.postValue(LoadState.LOADING);
		String url = AppConfig.getInstance().url + "GetDetails/" + movie.getId();
		scheduler.track(repository.fetchDetails(url)
				.subscribeOn(IoSchedulers.get())
				.observeOn(UiSchedulers.get())
				.flatMap(this::toEpisodeItems)
				.subscribe(this::onDetailLoaded, this::onDetailError));
	}

	private void onDetailLoaded(List<ListItem> list) {
		// The header goes in at index 0 before the size check, so the size is at least 1 and the
		// LOADED branch is always taken. A movie with no episodes shows only the header. The list
		// must be mutable, which it is because toEpisodeItems builds it as an ArrayList.
		list.add(0, new MovieHeaderItem(movie));
		data.setValue(list);
		if (list.size() == 0) {
			state.setValue(LoadState.EMPTY);
		} else {
			state.setValue(LoadState.LOADED);
		}
	}

	private void onDetailError(Throwable throwable) {
		throwable.printStackTrace();
		state.setValue(LoadState.ERROR_INI);
		setRetryAction(this::create);
	}

	private Deferred<List<ListItem>> toEpisodeItems(DetailResponse detail) {
		return Deferred.defer(() -> {
			List<ListItem> list = new ArrayList<>();
			// Episodes are listed in reverse order of the response
			for (int i = detail.getEpisodes().size() - 1; i >= 0; i--) {
				EpisodeResponse e = detail.getEpisodes().get(i);
				list.add(new EpisodeItem(new Episode(e.getId(), e.getName(), e.getSubtitle())));
			}
			return list;
		});
	}

	@Override
	public MutableLiveData<LoadState> getLoadState() {
		return super.getLoadState();
	}
}
