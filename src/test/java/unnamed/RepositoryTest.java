/*
 * Tests of AppRepository against the catalog at base, with a fresh repository and catalog for each
 * test. Fetches return a Deferred that result runs on IoSchedulers and observes on UiSchedulers,
 * then waits for its value or its error. value turns an error into a failed assertion. Saved
 * titles are checked through insertItem, findItem, deleteItem, isCached and clearCache on named
 * tables, and player progress through the app's own view model factory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.pribedex.play.freemovies001.AndroidApp;
import com.pribedex.play.freemovies001.TestSupport;
import com.pribedex.play.freemovies001.data.AppRepository;
import com.pribedex.play.freemovies001.data.db.Item;
import com.pribedex.play.freemovies001.ui.screens.player.PlayerViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    private Context app;
    private AppRepository repository;
    private String base;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        repository = new AppRepository(app);
        base = TestSupport.catalog();
    }

    /** The value the Deferred delivers on the main thread, or its error. */
    private static Object result(Deferred<?> deferred) {
        // One setter takes both the value and the error, so whichever arrives ends the wait; a
        // Deferred that delivers null would never end it.
        AtomicReference<Object> out = new AtomicReference<>();
        deferred.subscribeOn(IoSchedulers.get()).observeOn(UiSchedulers.get())
                .subscribe(out::set, out::set);
        TestSupport.await(() -> out.get() != null);
        return out.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(Deferred<T> deferred) {
        Object o = result(deferred);
        if (o instanceof Throwable) {
            // Wrapping keeps the original error as the cause of the test failure.
            throw new AssertionError((Throwable) o);
        }
        return (T) o;
    }

    @Test
    public void playerPositionsKeepThroughTheAppsFactory() {
        PlayerViewModel player = AndroidApp.from(app).getAppComponent().getViewModelFactory()
                .create(PlayerViewModel.class);
        // An unknown id reads as 0. A later save for the same id replaces the earlier one, and ids
        // are kept apart.
        assertEquals(0, player.getSavedProgress("m1-e1"));
        player.saveProgress("m1-e1", 5000);
        player.saveProgress("m1-e1", 7000);
        player.saveProgress("s1-e1", 100);
        assertEquals(7000, player.getSavedProgress("m1-e1"));
        assertEquals(100, player.getSavedProgress("s1-e1"));
    }

    @Test
    public void eachFetchParsesTheCatalog() {
        // The movie list keeps catalog order and splits genres into a list.
        List<MovieItem> movies = value(repository.fetchMovieList(base + "GetMovies"));
        assertEquals(3, movies.size());
        assertEquals("Night Harbor", movies.get(0).getName());
        assertEquals(Arrays.asList("Drama", "Mystery"), movies.get(0).getGenres());

        List<EpisodeResponse> episodes = value(repository.fetchDetails(base + "GetDetails/s1")).getEpisodes();
        assertEquals("s1-e3", episodes.get(2).getId());
        assertEquals("Episode 3", episodes.get(2).getName());

        // The "?direct" request yields file groups, here two, each a list of files with a name and
        // a link.
        List<List<VideoFile>> files = value(repository.fetchVideoSources(base + "GetVideos/s1-e1?direct"));
        assertEquals(2, files.size());
        assertEquals("star-market-1-part2.mp4", files.get(0).get(1).getFileName());
        assertEquals(base + "media/night-harbor.mp4",
                value(repository.fetchVideoSources(base + "GetVideos/m1-e1?direct")).get(0).get(0).getLink());

        // s1-e2 gives one group of two links, while s1-e3 gives URL objects.
        assertEquals(Arrays.asList(Arrays.asList("https://embed.example.org/v/s1e2", "https://cdn.example.net/s1e2-part2")),
                value(repository.fetchEmbedLinks(base + "GetVideos/s1-e2")));
        assertEquals("https://embed.example.org/v/s1e3",
                value(repository.fetchEmbedUrls(base + "GetVideos/s1-e3")).get(0).getUrl());
    }

    @Test
    public void errorStatusesAndWrongShapesFail() {
        // A missing id and an unknown path fail with some exception. Asking for the other shape of
        // s1-e2 or s1-e3 fails while parsing JSON.
        assertTrue(result(repository.fetchDetails(base + "GetDetails/nope")) instanceof Exception);
        assertTrue(result(repository.fetchMovieList(base + "nothing-here")) instanceof Exception);
        assertTrue(result(repository.fetchEmbedLinks(base + "GetVideos/s1-e3")) instanceof JsonSyntaxException);
        assertTrue(result(repository.fetchEmbedUrls(base + "GetVideos/s1-e2")) instanceof JsonSyntaxException);
    }

    private static Item item(String id, String name, String table) {
        // All fields but id, name and table are fixed, so lookups can check genres and rating.
        return new Item(id, name, "d", "Completed", "2001", 7.5f, "Drama, Mystery", table);
    }

    private List<String> ids(String table) {
        List<String> ids = new ArrayList<>();
        for (Item i : value(repository.fetchCachedItems(table))) {
            ids.add(i.getId());
        }
        return ids;
    }

    @Test
    public void savedTitlesArePerTableNewestFirstOneRowPerId() {
        // A table nobody has written to is not cached.
        assertFalse(repository.isCached("history"));
        repository.insertItem(item("m1", "Night Harbor", "history"));
        repository.insertItem(item("m2", "Paper Kites", "history"));
        repository.insertItem(item("s1", "Star Market", "history"));
        repository.insertItem(item("m1", "Other", "favorites"));
        // Rows come newest first, and the favorites row for m1 stays out of history.
        assertEquals(Arrays.asList("s1", "m2", "m1"), ids("history"));

        // Inserting an id again replaces its row, so m1 moves to the front with the new name.
        repository.insertItem(item("m1", "Night Harbor 2", "history"));
        assertEquals(Arrays.asList("m1", "s1", "m2"), ids("history"));
        Item found = repository.findItem("history", "m1");
        assertEquals("Night Harbor 2", found.getName());
        assertEquals("Drama, Mystery", found.getGenres());
        assertEquals(7.5f, found.getRating(), 0);

        repository.deleteItem("history", "m1");
        assertNull(repository.findItem("history", "m1"));
        // Deleting from history leaves the same id in favorites.
        assertEquals("Other", repository.findItem("favorites", "m1").getName());

        assertTrue(repository.isCached("history"));
        // Clearing one table empties only that table.
        repository.clearCache("history");
        assertFalse(repository.isCached("history"));
        assertEquals(Arrays.asList("m1"), ids("favorites"));
    }
}
