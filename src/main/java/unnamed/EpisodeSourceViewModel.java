/*
 * Loads the playable sources of one episode and publishes them as list items with a load state.
 * create first asks for direct files. If that result is empty, it falls back to embed links from
 * the same address without "?direct". If those links cannot be read, the same address is read
 * again as a list of url objects. A failure of the first or the last request sets ERROR_INI and
 * stores create as the retry action. Each converter marks a source BROWSER when its link contains
 * any comma-separated keyword from AppConfig.browserString.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pribedex.play.freemovies001.data.AppConfig;
import com.pribedex.play.freemovies001.data.network.LoadState;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EpisodeSourceViewModel extends BaseViewModel<List<ListItem>> {

	private Episode episode;

	public EpisodeSourceViewModel(MovieRepository repository, Scheduler scheduler, Episode episode) {
		super(repository, scheduler);
		this.episode = episode;
	}

	public void create() {
		// postValue, unlike the setValue calls in the callbacks, may be called from any thread.
		state.postValue(LoadState.LOADING);
		String url = AppConfig.getInstance().url + "GetVideos/" + episode.getId() + "?direct";
		scheduler.track(repository.fetchVideoSources(url)
				.subscribeOn(IoSchedulers.get())
				.observeOn(UiSchedulers.get())
				.flatMap(this::toDirectSources)
				.subscribe(this::onPrimarySources, this::onPrimaryError));
	}

	private void onPrimarySources(List<ListItem> items) {
		// Only an empty direct list starts the fallback. Until the fallback finishes, data is not
		// set and the state stays LOADING.
		if (items.size() == 0) {
			// No direct files: fall back to the embed links
			String url = AppConfig.getInstance().url + "GetVideos/" + episode.getId();
			scheduler.track(repository.fetchEmbedLinks(url)
					.subscribeOn(IoSchedulers.get())
					.observeOn(UiSchedulers.get())
					.flatMap(this::toEmbedSources)
					.subscribe(this::onFallbackLoaded, this::onFallbackError));
		} else {
			data.setValue(items);
			state.setValue(LoadState.LOADED);
		}
	}

	private void onFallbackLoaded(List<ListItem> items) {
		data.setValue(items);
		if (items.size() == 0) {
			state.setValue(LoadState.EMPTY);
		} else {
			state.setValue(LoadState.LOADED);
		}
	}

	/**
	 * An error in the embed-link step is not shown to the user. It starts a third request, and
	 * only an error from that request sets ERROR_INI.
	 */
	private void onFallbackError(Throwable throwable) {
		throwable.printStackTrace();
		// Embed links could not be read: try the same address as a list of URL objects
		String url = AppConfig.getInstance().url + "GetVideos/" + episode.getId();
		scheduler.track(repository.fetchEmbedUrls(url)
				.subscribeOn(IoSchedulers.get())
				.observeOn(UiSchedulers.get())
				.flatMap(this::toUrlSources)
				.subscribe(this::onEmbedLoaded, this::onEmbedError));
	}

	private void onEmbedLoaded(List<ListItem> items) {
		data.setValue(items);
		if (items.size() == 0) {
			state.setValue(LoadState.EMPTY);
		} else {
			state.setValue(LoadState.LOADED);
		}
	}

	private void onEmbedError(Throwable throwable) {
		throwable.printStackTrace();
		state.setValue(LoadState.ERROR_INI);
		setRetryAction(this::create);
	}

	private void onPrimaryError(Throwable throwable) {
		throwable.printStackTrace();
		state.setValue(LoadState.ERROR_INI);
		setRetryAction(this::create);
	}

	private Deferred<List<ListItem>> toDirectSources(List<List<VideoFile>> l) {
		return Deferred.defer(() -> {
			List<ListItem> list = new ArrayList<>();
			// part counts outer lists, not files. For [[a-part, b-part], [c-part]] the items are
			// named "Name Part 1", "Name Part 1" and "Name Part 2". A file whose name lacks "part"
			// gets no suffix at all.
			int part = 1;
			for (List<VideoFile> files : l) {
				for (VideoFile source : files) {
					String mode = "MP4";
					if (!TextUtils.isEmpty(AppConfig.getInstance().browserString)) {
						String[] vars = AppConfig.getInstance().browserString.split(",");
						for (String kw : vars) {
							// As in the embed paths, the link only has to contain a keyword.
							if (source.getLink().contains(kw)) {
								mode = "BROWSER";
								break;
							}
						}
					}
					String p = "";
					if (source.getFileName().contains("part")) {
						p = " Part " + part;
					}
					list.add(new VideoItem(new Video(source.getQuality(), source.getSource(), source.getLink(), episode.getName() + p, source.getSubtitle(), mode)));
				}
				part++;
			}
			return list;
		});
	}

	private Deferred<List<ListItem>> toEmbedSources(List<List<String>> l) {
		return Deferred.defer(() -> {
			List<ListItem> list = new ArrayList<>();
			for (List<String> links : l) {
				// Here part restarts for each inner list and counts links within it. For [[x, y],
				// [z]], x is 1, y is 2 and z is 1 again, but a link shows the suffix only if it
				// contains "part".
				int part = 1;
				for (String link : links) {
					String mode = "EMBED";
					if (!TextUtils.isEmpty(AppConfig.getInstance().browserString)) {
						String[] vars = AppConfig.getInstance().browserString.split(",");
						for (String kw : vars) {
							if (link.contains(kw)) {
								mode = "BROWSER";
								break;
							}
						}
					}
					String p = "";
					if (link.contains("part")) {
						p = " Part " + part;
					}
					// new URL throws MalformedURLException for a link it cannot parse, and this
					// happens inside the deferred callable.
					URL url = new URL(link);
					list.add(new VideoItem(new Video(null, null, link, url.getHost()
							.split("\\.")[0] + p, null, mode)));
					part++;
				}
			}
			return list;
		});
	}

	private Deferred<List<ListItem>> toUrlSources(List<EmbedResponse> l) {
		return Deferred.defer(() -> {
			List<ListItem> list = new ArrayList<>();
			for (EmbedResponse embedResponse : l) {
				String mode = "EMBED";
				if (!TextUtils.isEmpty(AppConfig.getInstance().browserString)) {
					String[] vars = AppConfig.getInstance().browserString.split(",");
					for (String kw : vars) {
						if (embedResponse.getUrl().contains(kw)) {
							mode = "BROWSER";
							break;
						}
					}
				}
				// Named by the first host label in the same way as the embed links, but these
				// sources never get a part suffix.
				URL url = new URL(embedResponse.getUrl());
				list.add(new VideoItem(new Video(null, null, embedResponse.getUrl(), url.getHost()
						.split("\\.")[0], null, mode)));
			}
			return list;
		});
	}

	@Override
	public MutableLiveData<LoadState> getLoadState() {
		return super.getLoadState();
	}
}
