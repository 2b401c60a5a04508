package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.AndroidApp;
import com.pribedex.play.freemovies001.TestSupport;
import com.pribedex.play.freemovies001.data.AppConfig;
import com.pribedex.play.freemovies001.data.AppRepository;
import com.pribedex.play.freemovies001.data.db.Item;
import com.pribedex.play.freemovies001.data.network.LoadState;
import com.pribedex.play.freemovies001.ui.screens.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpisodeSourcesTest {
    private static final Anime SHOW = new Anime("s1", "Star Market", "", "", "", 4f, "Comedy, Sci-Fi");
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.catalog();
    }

    /** "name|type;" for each source the dialog's view model lists, else its final state. */
    private String sources(String id, String name) {
        EpisodeDialogViewModel model = AndroidApp.from(RuntimeEnvironment.getApplication())
                .getAppComponent().getDataSource().create(EpisodeDialogViewModel.class);
        model.load(SHOW, new Episode(id, name, null));
        TestSupport.await(() -> model.getLoadState().getValue() != null
                && model.getLoadState().getValue() != LoadState.LOADING);
        if (model.getLoadState().getValue() != LoadState.LOADED) {
            return model.getLoadState().getValue().name();
        }
        StringBuilder out = new StringBuilder();
        for (ListItem item : model.getItems().getValue()) {
            Video video = ((VideoItem) item).getVideo();
            out.append(video.getFileName()).append('|').append(video.getType()).append(';');
        }
        return out.toString();
    }

    @Test
    public void directFilesElseEmbedLinksElseEmbedUrls() {
        assertEquals("Episode 1 Part 1|MP4;Episode 1 Part 1|MP4;Episode 1 Part 2|MP4;",
                sources("s1-e1", "Episode 1"));
        assertEquals("embed|EMBED;cdn Part 2|EMBED;", sources("s1-e2", "Episode 2"));
        assertEquals("embed|EMBED;", sources("s1-e3", "Episode 3"));
        assertEquals("drive|BROWSER;", sources("s2-e1", "Episode 1"));
        assertEquals("ERROR_INI", sources("none", "None"));
    }

    @Test
    public void aDirectLinkGoesToTheBrowserOnlyWhenItEqualsAKeyword() {
        AppConfig.getInstance().browserString = "night-harbor";
        assertEquals("Night Harbor|MP4;", sources("m1-e1", "Night Harbor"));
        AppConfig.getInstance().browserString = "drive.," + base + "media/night-harbor.mp4";
        assertEquals("Night Harbor|BROWSER;", sources("m1-e1", "Night Harbor"));
    }

    private static View row(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        TestSupport.await(() -> {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Opens the episode's dialog from the title screen and clicks the source named text. */
    private static Intent choose(DetailActivity host, String episode, String source) {
        row(host.findViewById(R.id.recycler_view), episode).performClick();
        shadowOf(host.getMainLooper()).idle();
        View dialog = host.getSupportFragmentManager().findFragmentByTag("episode").getView();
        if (source == null) {
            View error = dialog.findViewById(R.id.layout_error);
            TestSupport.await(() -> error.getVisibility() == View.VISIBLE);
            AppConfig.getInstance().url = TestSupport.catalog();
            dialog.findViewById(R.id.button_retry).performClick();
            source = "embed";
        }
        row(dialog.findViewById(R.id.recycler_view), source).performClick();
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        dialog.findViewById(R.id.button_cancel).performClick();
        shadowOf(host.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("episode"));
        return started[0];
    }

    @Test
    public void choosingASourceOpensItsPlayerAndPutsTheTitleFirstInHistory() {
        AppRepository repository = new AppRepository(RuntimeEnvironment.getApplication());
        repository.insertItem(new Item("s1", "Star Market", "", "", "", 4f, "", "history"));
        repository.insertItem(new Item("m1", "Night Harbor", "", "", "", 4f, "", "history"));
        DetailActivity host = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("anime", SHOW)).setup().get();
        row(host.findViewById(R.id.recycler_view), "Episode 3");

        AppConfig.getInstance().url = base + "gone/";
        Intent web = choose(host, "Episode 2", null);
        assertEquals("https://embed.example.org/v/s1e2",
                web.<Video>getParcelableExtra("video").getUrl());
        assertEquals("com.pribedex.play.freemovies001.ui.screens.player.WebViewActivity",
                web.getComponent().getClassName());

        AppConfig.getInstance().browserString = "cdn.";
        Intent outside = choose(host, "Episode 2", "cdn Part 2");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://cdn.example.net/s1e2-part2", outside.getDataString());

        Intent player = choose(host, "Episode 1", "Episode 1 Part 2");
        assertEquals("com.pribedex.play.freemovies001.ui.screens.player.PlayerActivity",
                player.getComponent().getClassName());
        assertEquals(base + "media/star-market-1-part3.mp4",
                player.<Video>getParcelableExtra("video").getUrl());
        assertEquals("Episode 1 Part 2", player.getStringExtra("title"));
        assertEquals("s1-e1", player.getStringExtra("id"));

        List<String> history = new ArrayList<>();
        repository.fetchCachedItems("history").subscribe(items -> {
            for (Item item : items) {
                history.add(item.getId());
            }
        }, Throwable::printStackTrace);
        assertEquals("[s1, m1]", history.toString());
    }
}
