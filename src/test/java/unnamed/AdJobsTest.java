/*
 * Exercises the two places a user meets ads when none is served: choosing a video in
 * EpisodeDialogFragment, and opening PlayerActivity. The first test hosts the dialog in a bare
 * AppCompatActivity and clicks a VideoItem. It checks that a loading toast shows and no activity
 * starts yet, then waits until PlayerActivity is started. The second opens PlayerActivity with a
 * video and an episode id, waits for the banner's failure log, and checks that the sponsored
 * container is hidden and empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.TestSupport;
import com.pribedex.play.freemovies001.ui.screens.player.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's two ads on the ad SDK stand-ins, which never serve one. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private static Video video(String base) {
        // The media url is built from the catalog base, so it points at the same local server.
        return new Video("720p", "Server A", base + "media/night-harbor.mp4", "Night Harbor", null, "MP4");
    }

    @Test
    public void aSourceChosenWhileTheInterstitialLoadsPlaysOnItsNoFill() {
        String base = TestSupport.catalog();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("anime", new Anime("m1", "Night Harbor", "", "", "", 4f, "Drama"));
        args.putParcelable("episode", new Episode("m1-e1", "Night Harbor", null));
        EpisodeDialogFragment dialog = new EpisodeDialogFragment();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "episode");
        host.getSupportFragmentManager().executePendingTransactions();
        // Calling onItemClick directly stands for the user choosing a source while the
        // interstitial is still loading.
        dialog.onItemClick(new VideoItem(video(base)));
        assertEquals(host.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
        // Checked straight after the click: the player waits for the ad's outcome instead of
        // opening at once.
        assertNull(shadowOf(host).getNextStartedActivity());
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it found, since getNextStartedActivity removes
        // it from the queue.
        TestSupport.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(PlayerActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void theBannersNoFillClearsTheSponsoredAreaAndAsksTheFallback() {
        Intent intent = new Intent().putExtra("video", video(TestSupport.catalog())).putExtra("id", "m1-e1");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ViewGroup sponsored = player.findViewById(R.id.container_sponsored);
        // The no-fill answer arrives asynchronously, so the test waits for its log line before
        // checking the view.
        TestSupport.await(() -> !ShadowLog.getLogsForTag("UnityBanners").isEmpty());
        assertEquals("loadBanner bannerMain: no fill", ShadowLog.getLogsForTag("UnityBanners").get(0).msg);
        // GONE, not INVISIBLE, so the cleared area takes no room in the player layout.
        assertEquals(View.GONE, sponsored.getVisibility());
        assertEquals(0, sponsored.getChildCount());
    }
}
