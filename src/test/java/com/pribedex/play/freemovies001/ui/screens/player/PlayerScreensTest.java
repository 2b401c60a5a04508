package com.pribedex.play.freemovies001.ui.screens.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.TestSupport;
import com.pribedex.play.freemovies001.data.AppConfig;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.Video;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.catalog();
    }

    private static Intent intent(String url, String type) {
        return new Intent().putExtra("video", new Video("720p", "Server A", url, "Night Harbor", null, type))
                .putExtra("title", "Night Harbor").putExtra("id", "m1-e1");
    }

    private ActivityController<PlayerActivity> play(String file) {
        return Robolectric.buildActivity(PlayerActivity.class, intent(base + "media/" + file, "MP4")).setup();
    }

    private static void awaitReady(Activity player) {
        View progress = player.findViewById(R.id.progress_bar);
        TestSupport.await(() -> progress.getVisibility() == View.GONE);
    }

    private static void exitsOnSecondBack(Activity screen) {
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMediaRequestCarriesTheUserAgentAndPlayerHeaders() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Headers[] seen = new Headers[1];
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestHeaders();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://" + Uri.parse(base).getHost() + ":" + server.getAddress().getPort() + "/v.mp4";
        awaitReady(Robolectric.buildActivity(PlayerActivity.class, intent(url, "MP4")).setup().get());
        server.stop(0);
        assertEquals(AppConfig.getInstance().userAgent, seen[0].getFirst("User-Agent"));
        assertEquals("com.pribedex.play.freeanime", seen[0].getFirst("X-Requested-With"));
        assertEquals("en", seen[0].getFirst("Accept-Language"));
    }

    @Test
    public void thePositionIsStoredOnPauseAndSoughtOnTheNextOpen() {
        ActivityController<PlayerActivity> first = play("night-harbor.mp4");
        awaitReady(first.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        first.pause().stop().destroy();
        ActivityController<PlayerActivity> second = play("night-harbor.mp4");
        awaitReady(second.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.pause();
        assertEquals(6000, ViewModelProviders.of(second.get()).get(PlayerViewModel.class)
                .getSavedProgress("m1-e1"));
    }

    @Test
    public void aDeadLinkShowsTheNoticeAndCloses() {
        PlayerActivity player = play("missing.mp4").get();
        TestSupport.await(player::isFinishing);
        assertEquals(player.getString(R.string.dead_link_notice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theControlsResizeDownloadShowHideAndExit() {
        PlayerActivity player = play("night-harbor.mp4").get();
        Button resize = player.findViewById(R.id.button_resize);
        StringBuilder labels = new StringBuilder(resize.getText());
        for (int i = 0; i < 3; i++) {
            resize.performClick();
            labels.append(',').append(resize.getText());
        }
        assertEquals("Fit,Fill width,Fill height,Fit", labels.toString());

        player.findViewById(R.id.button_download).performClick();
        Intent download = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(base + "media/night-harbor.mp4", download.getDataString());

        int[] controls = {R.id.text_view_title, R.id.button_resize, R.id.button_download, R.id.container_sponsored};
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            player.findViewById(R.id.player_view).performClick();
            for (int id : controls) {
                assertEquals(visibility, player.findViewById(id).getVisibility());
            }
        }
        exitsOnSecondBack(player);
        assertEquals(321, shadowOf(player).getResultCode());
    }

    @Test
    public void theWebPlayerLoadsWithHeadersBlocksNavigationAndShowsFullscreenViews() {
        String url = "https://embed.example.org/v/s1e2";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent(url, "EMBED")).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("en", shadow.getLastAdditionalHttpHeaders().get("Accept-Language"));
        assertEquals("com.pribedex.play.freeanime", shadow.getLastAdditionalHttpHeaders().get("X-Requested-With"));

        WebViewClient client = shadow.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "https://embed.example.org/doubleclick"));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.example.org/v/2"));
        assertFalse(client.shouldOverrideUrlLoading(page, "https://embed.example.org/v/2"));

        View progress = web.findViewById(R.id.progress_bar);
        client.onPageStarted(page, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        int flags = web.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        client.onPageFinished(page, url);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        flags = web.getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        WebChromeClient chrome = shadow.getWebChromeClient();
        View fullscreen = new View(web);
        chrome.onShowCustomView(fullscreen, null);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(web.findViewById(R.id.container), fullscreen.getParent());
        chrome.onHideCustomView();
        assertEquals(null, fullscreen.getParent());
        assertEquals(View.VISIBLE, page.getVisibility());

        exitsOnSecondBack(web);
    }
}
