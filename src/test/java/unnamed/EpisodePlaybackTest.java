/*
 * Robolectric tests for what follows a chosen episode. EpisodeDialogViewModel lists an episode's
 * sources and gives each a type. A pick in the dialog starts WebViewActivity, a browser VIEW
 * intent or PlayerActivity, and records the title in history. The two player screens are checked
 * for request headers, resumed position, dead links, controls and the double back press to exit.
 * Tests share the AppConfig singleton and change its url and browserString, while base holds the
 * catalog address set up for each test instance.
 */
package unnamed;

import static com.pribedex.play.freemovies001.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.TestSupport;
import com.pribedex.play.freemovies001.data.AppConfig;
import com.pribedex.play.freemovies001.data.AppRepository;
import com.pribedex.play.freemovies001.data.db.Item;
import com.pribedex.play.freemovies001.data.network.LoadState;
import com.pribedex.play.freemovies001.ui.screens.detail.DetailActivity;
import com.pribedex.play.freemovies001.ui.screens.player.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpisodePlaybackTest {
    /**
     * Its id s1 is the catalog show whose episodes the tests open.
     */
    private static final Anime SHOW = new Anime("s1", "Star Market", "", "", "", 4f, "");
    private final String base = TestSupport.catalog();

    /** "name|type;" per source the dialog's view model lists. */
    private String sources(String id, String name) {
        // A fresh view model over its own repository; the wait for LOADED comes before reading
        // items, and one embed source would give "embed|EMBED;".
        var model = new EpisodeDialogViewModel(new AppRepository(RuntimeEnvironment.getApplication()));
        model.load(SHOW, new Episode(id, name, null));
        await(() -> model.getLoadState().getValue() == LoadState.LOADED);
        String out = "";
        for (ListItem item : model.getItems().getValue()) {
            Video video = ((VideoItem) item).getVideo();
            out += video.getFileName() + "|" + video.getType() + ";";
        }
        return out;
    }

    @Test
    public void sourcesAreFilesElseEmbedLinksElseEmbedUrls() {
        // Episode s1-e1 has direct files, all MP4 and named from the episode name and part. s1-e2
        // falls back to embed links and s1-e3 to embed URLs, while s2-e1 comes out as BROWSER.
        assertEquals("Episode 1 Part 1|MP4;Episode 1 Part 1|MP4;Episode 1 Part 2|MP4;", sources("s1-e1", "Episode 1"));
        assertEquals("embed|EMBED;cdn Part 2|EMBED;", sources("s1-e2", null));
        assertEquals("embed|EMBED;", sources("s1-e3", null));
        assertEquals("drive|BROWSER;", sources("s2-e1", null));
        // A direct link is for the browser if it holds a keyword
        AppConfig.getInstance().browserString = "paper-kites";
        assertEquals("Night Harbor|MP4;", sources("m1-e1", "Night Harbor"));
        // browserString is a comma-separated keyword list. The m1-e1 link, base plus
        // "media/night-harbor.mp4", holds "night-harbor" but not "paper-kites", so only this
        // second setting makes it BROWSER.
        AppConfig.getInstance().browserString = "paper-kites,night-harbor";
        assertEquals("Night Harbor|BROWSER;", sources("m1-e1", "Night Harbor"));
    }

    private static View row(View list, String text) {
        var found = new ArrayList<View>();
        // findViewsWithText matches text containing the query, ignoring case, and is retried until
        // a row has loaded; found only grows, so its first match is returned.
        await(() -> {
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Opens an episode's dialog, picks a source (null: "embed" after an error + Retry), cancels. */
    private static Intent choose(DetailActivity host, String episode, String source) {
        row(host.findViewById(R.id.recycler_view), episode).performClick();
        shadowOf(host.getMainLooper()).idle();
        View dialog = host.getSupportFragmentManager().findFragmentByTag("episode").getView();
        // With no source given, the dialog's first load is expected to fail. The catalog address
        // is restored before Retry so the reload succeeds, and the "embed" row is then picked.
        if (source == null) {
            await(() -> dialog.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
            AppConfig.getInstance().url = TestSupport.catalog();
            dialog.findViewById(R.id.button_retry).performClick();
            source = "embed";
        }
        row(dialog.findViewById(R.id.recycler_view), source).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled for, since the start
        // happens after the pick is handled.
        await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        // Cancel must remove the "episode" fragment, or the next call would find this old dialog
        // by its tag.
        dialog.findViewById(R.id.button_cancel).performClick();
        shadowOf(host.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("episode"));
        return started[0];
    }

    @Test
    public void aChosenSourceOpensItsPlayerAndHistory() {
        var host = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("anime", SHOW)).setup().get();
        // Pointing url at a missing path makes the first dialog fail, which choose handles when
        // given null.
        AppConfig.getInstance().url = base + "gone/";
        var web = choose(host, "Episode 2", null);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://embed.example.org/v/s1e2", web.<Video>getParcelableExtra("video").getUrl());
        // With "cdn." as a keyword, the cdn link goes to the browser as an ACTION_VIEW intent.
        AppConfig.getInstance().browserString = "cdn.";
        var outside = choose(host, "Episode 2", "cdn Part 2");
        assertEquals(Intent.ACTION_VIEW + "https://cdn.example.net/s1e2-part2", outside.getAction() + outside.getDataString());
        // Rows are the header then Episodes 3, 2 and 1, so position 3 is scrolled into view to
        // give Episode 1 a row to find.
        host.<RecyclerView>findViewById(R.id.recycler_view).scrollToPosition(3);
        var player = choose(host, "Episode 1", "Episode 1 Part 2");
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(base + "media/star-market-1-part3.mp4", player.<Video>getParcelableExtra("video").getUrl());
        assertEquals("Episode 1 Part 2 s1-e1", player.getStringExtra("title") + " " + player.getStringExtra("id"));

        var history = new ArrayList<Item>();
        // Three picks from one show leave a single history row, with the show's id.
        new AppRepository(host).fetchCachedItems("history").subscribe(history::addAll, Throwable::printStackTrace);
        assertEquals(1, history.size());
        assertEquals("s1", history.get(0).getId());
        var model = new EpisodeDialogViewModel(new AppRepository(host));
        // After load names the show, removeFromHistory takes it out.
        model.load(SHOW, new Episode("s1-e1", null, null));
        model.removeFromHistory();
        assertFalse(model.isInHistory());
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String url) {
        // The id extra is the key the player stores progress under; the Video carries only the
        // URL.
        return Robolectric.buildActivity(screen, new Intent().putExtra("id", "m1-e1")
                .putExtra("video", new Video(null, null, url, null, null, null))).setup();
    }

    /** Opens a catalog media file in the player; waits for READY if asked. */
    private ActivityController<PlayerActivity> play(String file, boolean ready) {
        var player = open(PlayerActivity.class, base + "media/" + file);
        // When ready is false the condition holds at once, so nothing is awaited.
        await(() -> !ready || player.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return player;
    }

    private static void backTwice(Activity screen) {
        // The first press only shows the exit notice; the second finishes the screen.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mediaRequestHasUserAgentAndHeaders() throws Exception {
        String host = Uri.parse(base).getHost();
        // A throwaway server on the catalog's host and a free port records the request headers; a
        // length of -1 sends 200 with no body.
        var server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        var seen = new Headers[1];
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestHeaders();
            exchange.sendResponseHeaders(200, -1);
        });
        server.start();
        open(PlayerActivity.class, "http://" + host + ":" + server.getAddress().getPort() + "/v.mp4");
        await(() -> seen[0] != null);
        server.stop(0);
        // The media request carries the configured user agent, the package name as
        // X-Requested-With and English as Accept-Language.
        assertEquals(AppConfig.getInstance().userAgent, seen[0].getFirst("User-Agent"));
        assertEquals("com.pribedex.play.freeanime en", seen[0].getFirst("X-Requested-With") + " " + seen[0].getFirst("Accept-Language"));
    }

    @Test
    public void positionIsStoredOnPauseAndSoughtOnNextOpen() {
        ActivityController<PlayerActivity> player = null;
        // The first run plays 5 seconds and pauses, storing 5000 ms. The second seeks there and
        // plays 1 more second, so about 6000 is stored, within 100 ms. idleFor moves the main
        // looper's clock forward.
        for (int seconds : new int[]{5, 1}) {
            player = play("night-harbor.mp4", true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            player.pause();
        }
        assertEquals(6000, ViewModelProviders.of(player.get()).get(PlayerViewModel.class).getSavedProgress("m1-e1"), 100);
    }

    @Test
    public void deadLinkShowsNoticeAndCloses() {
        var player = play("missing.mp4", false).get();
        await(player::isFinishing);
        assertEquals(player.getString(R.string.dead_link_notice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerControls() {
        var player = play("night-harbor.mp4", false).get();
        TextView resize = player.findViewById(R.id.button_resize);
        var labels = "" + resize.getText();
        // Each tap moves to the next resize mode, and three taps from Fit cycle back to Fit.
        for (int i = 0; i < 3; i++) {
            resize.performClick();
            labels += "," + resize.getText();
        }
        assertEquals("Fit,Fill width,Fill height,Fit", labels);
        player.findViewById(R.id.button_download).performClick();
        var download = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + base + "media/night-harbor.mp4", download.getAction() + download.getDataString());
        // Tapping the player view hides the title, download button and sponsored container; a
        // second tap shows them again.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            player.findViewById(R.id.player_view).performClick();
            for (int id : new int[]{R.id.text_view_title, R.id.button_download, R.id.container_sponsored}) {
                assertEquals(visibility, player.findViewById(id).getVisibility());
            }
        }
        backTwice(player);
        assertEquals(321, shadowOf(player).getResultCode());
    }

    @Test
    public void webPlayer() {
        String url = "https://embed.example.org/v/s1e2";
        var web = open(WebViewActivity.class, url).get();
        var page = web.<WebView>findViewById(R.id.web_view);
        var shadow = shadowOf(page);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("en", shadow.getLastAdditionalHttpHeaders().get("Accept-Language"));
        var client = shadow.getWebViewClient();
        // All three URLs are taken over by the client instead of the WebView; the last one, on the
        // embed host, ends up as the loaded page.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://embed.example.org/doubleclick"));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.example.org/v/2"));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://embed.example.org/v/2"));
        assertEquals("https://embed.example.org/v/2", shadow.getLastLoadedUrl());
        // progress bar visibility, window FLAG_NOT_TOUCHABLE (16): while and after a page loads
        View progress = web.findViewById(R.id.progress_bar);
        client.onPageStarted(page, url, null);
        // Visibility 0 is VISIBLE and 8 is GONE.
        assertEquals("0 16", progress.getVisibility() + " " + (web.getWindow().getAttributes().flags & 16));
        client.onPageFinished(page, url);
        assertEquals("8 0", progress.getVisibility() + " " + (web.getWindow().getAttributes().flags & 16));
        View fullscreen = new View(web);
        // A full-screen custom view hides the WebView and is added to the container; hiding it
        // shows the WebView again.
        shadow.getWebChromeClient().onShowCustomView(fullscreen, null);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(web.findViewById(R.id.container), fullscreen.getParent());
        shadow.getWebChromeClient().onHideCustomView();
        assertEquals(View.VISIBLE, page.getVisibility());
        backTwice(web);
    }
}
