/*
 * Declares the data access the view models use: storage of settings and items in named tables,
 * cache bookkeeping by table or id, and fetches that each return a Deferred of the parsed result,
 * taking either a full URL or a table name.
 */
package unnamed;

import com.pribedex.play.freemovies001.data.db.Item;

import java.util.List;

public interface MovieRepository {

	void putSetting(String key, String value);

	Item findItem(String table, String id);

	void insertItem(Item item);

	void deleteItem(String table, String id);

	Deferred<List<MovieItem>> fetchMovieList(String url);

	Deferred<DetailResponse> fetchDetails(String url);

	Deferred<List<List<VideoFile>>> fetchVideoSources(String url);

	Deferred<List<List<String>>> fetchEmbedLinks(String url);

	Deferred<List<EmbedResponse>> fetchEmbedUrls(String url);

	Deferred<List<Item>> fetchCachedItems(String table);

	long getCacheTime(String id);

	boolean isCached(String table);

	void clearCache(String table);

	void setCacheTime(String id, long time);
}
