/*
 * Tests the ad loaders against Fake, a single adapter class that implements every adapter kind. It
 * keeps the listener the loader passes in and records show and destroy calls, and each test then
 * plays the network's part by calling that listener. start attaches a listener that writes each
 * loader callback into heard as a short word, so one string comparison checks the whole order of
 * events. Time moves by idling the main looper, and a local HTTP server records the tracking
 * requests a native loader sends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.b;
import com.facebook.ads.e;
import com.facebook.ads.internal.protocol.a;
import com.facebook.ads.internal.protocol.d;
import com.facebook.ads.o;
import com.pribedex.play.freemovies001.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    /** A test network's adapter of every kind: keeps the loader's listener; the test answers. */
    static class Fake implements InterstitialAdapter, BannerAdapter, NativeAdapter, RewardedAdapter, RewardedAdData {
        InterstitialAdListener il;
        BannerAdListener bl;
        NativeAdListener nl;
        RewardedAdListener rl;
        /**
         * Set by onDestroy and by either show method, so tests can tell whether the loader dropped
         * or displayed this ad.
         */
        boolean destroyed;
        boolean shown;

        public void loadInterstitialAd(Context c, InterstitialAdListener l, Map<String, Object> f, String p, Bundle x, Bundle y) { il = l; }
        public void loadBannerAd(Context c, String p, e s, BannerAdListener l, Map<String, Object> f) { bl = l; }
        public void loadNativeAd(Context c, NativeAdListener l, String p, Map<String, Object> f, o x) { nl = l; }
        public void loadRewardedAd(Context c, RewardedAdListener l, Map<String, Object> f, String p, Bundle x) { rl = l; }
        public void showInterstitial() { shown = true; }
        public void showRewardedAd() { shown = true; }
        /**
         * Always reports its content as ready.
         */
        public boolean isReady() { return true; }
        public void onDestroy() { destroyed = true; }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Callback log filled by start's listener and never cleared within a test, so each test's
     * final check covers every loader it started.
     */
    private final List<String> heard = new ArrayList<>();

    private AdLoader start(AdLoader loader) {
        loader.setListener(new AdLoaderListener() {
            public void onAdLoaded(AdAdapter ad) { heard.add("loaded"); }
            public void onAdViewLoaded(View view) { heard.add("view " + view.getTag()); }
            // Only the code is recorded, so a changed message does not break the comparison.
            public void onAdError(d error) { heard.add("error " + error.tz().getErrorCode()); }
            public void onNativeAdReady(NativeAdapter ad) { heard.add("ready"); }
            public void onVideoCompleted() { heard.add("completed"); }
        });
        // setListener comes before load, so every answer from the adapter reaches heard.
        loader.load();
        return loader;
    }

    private static AdLoaderConfig config(AdAdapter... adapters) {
        AdLoaderConfig config = new AdLoaderConfig();
        config.adapters = Arrays.asList(adapters);
        // 1000 is the limit the timeout checks rely on: after 999 ms the loader still waits, and
        // one more millisecond makes it give up on the silent adapter.
        config.requestConfig = new AdRequestConfig(1000);
        return config;
    }

    private static void pass(long ms) {
        // Advances the paused main looper's clock by ms and runs everything then due, so timeouts
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AdLoader nativeLoader(AdLoaderConfig config) {
        // Built as an anonymous subclass and then given its context and config through setters,
        // unlike the other loaders, which take both in their constructors.
        AdLoader loader = new NativeAdLoader() {
        };
        loader.setContext(app);
        loader.setConfig(config);
        return loader;
    }

    @Test
    public void loadedAdsReachTheListenerAndShow() {
        Fake interstitial = new Fake();
        AdLoader loader = start(new InterstitialAdLoader(app, config(interstitial)));
        // The test answers as the network would, which the listener records as "loaded".
        interstitial.il.onInterstitialAdLoaded(interstitial);
        loader.show();
        // The idle lets any show work posted to the main looper run before shown is checked.
        pass(1000);
        assertTrue(interstitial.shown);

        Fake first = new Fake();
        Fake second = new Fake();
        View one = new View(app);
        one.setTag(1);
        View two = new View(app);
        two.setTag(2);
        // This loader drives banner adapters, so its Fake answers through bl.
        loader = start(new InterstitialTimeoutLoader(app, config(first)));
        first.bl.onBannerAdLoaded(first, one);
        loader.show();
        // Swapping the config and loading again on the same loader makes it load the second
        // banner; once that one arrives, the first adapter has been destroyed.
        loader.setConfig(config(second));
        loader.load();
        second.bl.onBannerAdLoaded(second, two);
        assertTrue(first.destroyed);

        Fake rewarded = new Fake();
        loader = start(new RewardedAdLoader(app, config(rewarded)));
        // The rewarded ad loads and is shown, and its video completion reaches the listener as
        // "completed".
        rewarded.rl.onRewardedAdLoaded(rewarded);
        loader.show();
        rewarded.rl.onRewardedVideoCompleted(rewarded);
        assertTrue(rewarded.shown);
        // One string holds every callback of the three loaders in order, since heard is never
        // cleared between them.
        assertEquals("[loaded, loaded, view 1, view 2, loaded, completed]", heard.toString());
    }

    @Test
    public void silentAdaptersAreDroppedAndTheirLateAnswersIgnored() {
        Fake slow = new Fake();
        // The host is an Activity that buildActivity made but never set up.
        start(new InterstitialAdLoader(Robolectric.buildActivity(Activity.class).get(), config(slow)));
        // After the 1000 ms limit the slow adapter has been dropped, so its late load answer finds
        // it already destroyed.
        pass(1000);
        slow.il.onInterstitialAdLoaded(slow);
        assertTrue(slow.destroyed);

        Fake silent = new Fake();
        Fake next = new Fake();
        start(new InterstitialTimeoutLoader(app, config(silent, next)));
        // One millisecond short of the limit, next has not yet been asked; the last millisecond
        // drops silent and moves on to next.
        pass(999);
        assertNull(next.bl);
        pass(1);
        assertTrue(silent.destroyed);
        // A late answer from an adapter that was already dropped.
        silent.bl.onBannerAdLoaded(silent, new View(app));
        // next fails with 1001 and is destroyed, and its error reaches the listener.
        next.bl.onBannerAdError(next, new b(1001, "none"));
        assertTrue(next.destroyed);
        // Neither late load answer appears: only the two error codes are heard.
        assertEquals("[error 2009, error 1001]", heard.toString());
    }

    @Test
    public void nativeSendsEachTrackingUrlOnce() throws Exception {
        // Synchronized because the server's handler thread adds entries while the test thread
        // reads them.
        List<String> hits = Collections.synchronizedList(new ArrayList<>());
        // A loopback server on a free port that records every request path and answers 204 with no
        // body; digits after delay= are collapsed so the varying value does not break the
        // comparison.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            hits.add(x.getRequestURI().toString().replaceAll("delay=\\d+", "delay"));
            x.sendResponseHeaders(204, -1);
            x.close();
        });
        server.start();
        try {
            // Takes only the host from the catalog url and pairs it with this server's port.
            String base = "http://" + Uri.parse(TestSupport.catalog()).getHost() + ":" + server.getAddress().getPort() + "/";
            Map<TrackingEvent, List<String>> urls = new EnumMap<>(TrackingEvent.class);
            for (TrackingEvent event : TrackingEvent.values()) {
                // Each event gets one url ending in its name, for example base + "CLICK", so the
                // recorded path shows which event fired.
                urls.put(event, Collections.singletonList(base + event));
            }
            Fake ad = new Fake();
            AdLoaderConfig config = config(ad);
            config.tracker = new EventTracker(urls);
            AdLoader loader = start(nativeLoader(config));
            ad.nl.onNativeAdLoaded(ad);
            loader.show();
            // The second round repeats both events, yet only one /IMPRESSION and one /CLICK are
            // expected.
            for (int n = 0; n < 2; n++) {
                ad.nl.onNativeAdImpression(ad);
                ad.nl.onNativeAdClicked(ad);
            }
            Fake bad = new Fake();
            // Reloading with two adapters: bad fails with no fill, and the new Fake never answers,
            // so it times out after 1000 ms.
            config.adapters = Arrays.asList(bad, new Fake());
            loader.load();
            bad.nl.onNativeAdError(bad, new d(a.NO_FILL, ""));
            pass(1000);
            // Five requests are expected: the first load's successful REQUEST, one IMPRESSION, one
            // CLICK, and one failed REQUEST for each of the two failing adapters.
            TestSupport.await(() -> hits.size() >= 5);
            // The extra 300 ms gives any duplicate request time to arrive, so the exact list also
            // shows that none was sent twice.
            Thread.sleep(300);
            // Sorted because requests come from background threads in no fixed order.
            Collections.sort(hits);
            assertEquals("[/CLICK, /IMPRESSION, /REQUEST?delay, /REQUEST?msg=No+fill&delay&error=1001,"
                    + " /REQUEST?msg=timeout&delay&error=-1]", hits.toString());
            // The timeout sends its tracking request but adds nothing to heard.
            assertEquals("[loaded, ready, error 1001]", heard.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void nativeCachingIsRefusedWithoutClearText() {
        Fake ad = new Fake();
        AdLoaderConfig config = config(ad);
        // Setting cacheMode to ALL is what makes the cleartext permission matter to this load.
        config.cacheMode = com.facebook.ads.internal.t.d.ALL;
        ApplicationInfo info = app.getApplicationInfo();
        // With FLAG_USES_CLEARTEXT_TRAFFIC cleared, the loader refuses: the adapter is never
        // asked, and error 2010 is heard.
        info.flags &= ~ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC;
        AdLoader loader = start(nativeLoader(config));
        assertNull(ad.nl);
        // Setting the flag again lets the next load reach the adapter.
        info.flags |= ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC;
        loader.load();
        assertNotNull(ad.nl);
        // Only the refused load reports an error; the allowed load, never answered, adds nothing.
        assertEquals("[error 2010]", heard.toString());
    }
}
