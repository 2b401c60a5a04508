/*
 * Robolectric tests that drive the browse screens against the catalog that TestSupport.catalog()
 * prepares, and read titles off the shared recycler_view. main builds a MainActivity and can tap a
 * navigation item. awaitRows waits until the adapter holds the expected count and the progress bar
 * is gone, then rows lays the list out and reads each row's name. Clicks post work to the paused
 * main looper, so idle must run after them before anything is checked.
 */
package unnamed;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import catalog.CatalogServer;
import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.AndroidApp;
import com.pribedex.play.freemovies001.TestSupport;
import com.pribedex.play.freemovies001.ui.screens.detail.DetailActivity;
import com.pribedex.play.freemovies001.ui.screens.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the catalog; the base address it returns
        // is not used in this class.
        TestSupport.catalog();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by a menu click has finished
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main(int destination) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Zero means stay on the start screen, which lists movies; any other value is a menu item
        // id to click.
        if (destination != 0) {
            shadowOf(a).clickMenuItem(destination);
            idle();
        }
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /** The name on each row, in order, once the list is laid out. */
    private static List<String> rows(RecyclerView rv) {
        // Exact 1080 by 4000 specs force a full measure and layout; without them the RecyclerView
        // has no child views to read. Only laid-out children are read, so the 4000 height must
        // leave room for every expected row, at most four here.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.text_view_name)).getText().toString());
        }
        return names;
    }

    private static List<String> awaitRows(Activity a, int n) {
        RecyclerView rv = list(a);
        // Requiring both the count and a hidden progress bar keeps rows from being read while a
        // load is still running.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == n
                && a.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return rows(rv);
    }

    @Test
    public void moviesAtStartThenShowsFillFromCatalog() {
        MainActivity a = main(0);
        assertEquals(asList("Night Harbor", "Paper Kites", "Iron Valley"), awaitRows(a, 3));
        TextView genres = list(a).getChildAt(0).findViewById(R.id.text_view_genres);
        assertEquals("Drama, Mystery", genres.getText().toString());

        shadowOf(a).clickMenuItem(R.id.nav_shows_browse_all);
        idle();
        assertEquals(asList("Star Market", "Quiet Coast"), awaitRows(a, 2));
    }

    @Test
    public void historyShowsEmptyTextThenSavedTitles() {
        MainActivity a = main(R.id.nav_history);
        // An empty history shows the empty text instead of rows.
        TestSupport.await(() -> a.findViewById(R.id.text_view_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list(a).getAdapter().getItemCount());

        // Built from the app's own factory so the saved title lands where the history screen reads
        // it; load supplies the title that addToHistory then saves.
        EpisodeDialogViewModel saver = AndroidApp.from(a).getAppComponent().getViewModelFactory()
                .create(EpisodeDialogViewModel.class);
        saver.load(new Anime("s2", "Quiet Coast", "", "", "", 7f, "Documentary"), new Episode("s2-e1", "Episode 1", null));
        saver.addToHistory();

        shadowOf(a).clickMenuItem(R.id.nav_history);
        idle();
        assertEquals(asList("Quiet Coast"), awaitRows(a, 1));
        assertEquals(View.GONE, a.findViewById(R.id.text_view_empty).getVisibility());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsAgain() {
        File data = new File("stubs/catalog/catalog.json");
        // Port 0 lets the server take a free port, and stopping it at once leaves an address that
        // refuses connections, so the fragment's first load fails.
        CatalogServer server = new CatalogServer(data, 0);
        String down = server.start();
        server.stop();

        MainActivity a = main(0);
        ItemListFragment fragment = new ItemListFragment();
        Bundle args = new Bundle();
        args.putString("url", down + "GetMovies");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its error layout can be found on the
        // next line.
        a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        View error = a.findViewById(R.id.layout_error);
        TestSupport.await(() -> error.getVisibility() == View.VISIBLE);

        // The regex takes the digits between the last colon and the trailing slash, so a base
        // ending ":5123/" gives 5123 and the server returns at the address the fragment already
        // holds for Retry.
        server = new CatalogServer(data, Integer.parseInt(down.replaceAll(".*:(\\d+)/$", "$1")));
        server.start();
        try {
            a.findViewById(R.id.button_retry).performClick();
            assertEquals(asList("Night Harbor", "Paper Kites", "Iron Valley"), awaitRows(a, 3));
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void filterNarrowsRowsOneSecondAfterTypingStops() throws Exception {
        MainActivity a = main(0);
        RecyclerView rv = list(a);
        awaitRows(a, 3);
        ActionMenuItemView filter = a.findViewById(R.id.action_filter);
        filter.performClick();
        idle();
        SearchView search = (SearchView) filter.getItemData().getActionView();

        // The first query is overtaken by the second within the delay, so only " harbor " counts.
        // It must match without its surrounding spaces and ignoring case, since "Night Harbor" has
        // no space after the word.
        search.setQuery("p", false);
        search.setQuery(" harbor ", false);
        long typed = System.currentTimeMillis();
        Thread.sleep(500);
        idle();
        assertEquals(3, rv.getAdapter().getItemCount());
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 1);
        // The single row appears only after at least a full second since the last query.
        assertTrue(System.currentTimeMillis() - typed >= 1000);
        assertEquals(asList("Night Harbor"), rows(rv));
    }

    @Test
    public void filterKeepsTitlesContainingTextIgnoringCase() {
        Context app = RuntimeEnvironment.getApplication();
        // The adapter is tested alone, with its own RecyclerView so rows can be laid out; filter
        // results arrive asynchronously, hence each await.
        ItemAdapter adapter = new ItemAdapter(app, null);
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        rv.setAdapter(adapter);
        List<ListItem> items = new ArrayList<>();
        for (String name : asList("Night Harbor", "Paper Kites", "Iron Valley")) {
            items.add(new AnimeItem(new Anime(name, name, "", "", "", 0f, "")));
        }
        adapter.setItems(items);

        // "ARB" matches inside "Night Harbor" regardless of case, "zz" matches nothing, and an
        // empty query brings all three back.
        adapter.getFilter().filter("ARB");
        TestSupport.await(() -> adapter.getItemCount() == 1);
        assertEquals(asList("Night Harbor"), rows(rv));
        adapter.getFilter().filter("zz");
        TestSupport.await(() -> adapter.getItemCount() == 0);
        adapter.getFilter().filter("");
        TestSupport.await(() -> adapter.getItemCount() == 3);
    }

    @Test
    public void titleClickOpensDetailWithHeaderThenEpisodesReversed() {
        MainActivity a = main(R.id.nav_shows_browse_all);
        awaitRows(a, 2);
        list(a).getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());

        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The detail list puts the show's name first as a header, then its episodes from last to
        // first.
        assertEquals(asList("Star Market", "Episode 3", "Episode 2", "Episode 1"), awaitRows(d, 4));

        // Row 1 is Episode 3, so the dialog tagged "episode" gets that episode and the show as
        // parcelable arguments.
        list(d).getChildAt(1).performClick();
        idle();
        Bundle args = d.getSupportFragmentManager().findFragmentByTag("episode").getArguments();
        assertEquals("s1-e3", ((Episode) args.getParcelable("episode")).getId());
        assertEquals("Star Market", ((Anime) args.getParcelable("anime")).getName());
    }
}
