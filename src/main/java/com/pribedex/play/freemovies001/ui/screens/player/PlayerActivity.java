/*
 * Plays one video from the intent's Video URL in an ExoPlayer view, remembers how far the viewer
 * got, and shows a sponsored banner over the controls. onCreate injects the view-model factory,
 * wires the buttons and builds the player, and buildMediaSource adds optional HTTP headers taken
 * from AppConfig. The callback c(playWhenReady, playbackState) jumps to the saved position once
 * ready, loads the banner and resets progress at the end. onPause, releasePlayer and wd write
 * positions through PlayerViewModel under the intent's id. Any playback error closes the screen,
 * and back must be pressed twice within two seconds to leave.
 */
package com.pribedex.play.freemovies001.ui.screens.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.ads.AdView;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.source.g;
import com.google.android.exoplayer2.source.p;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.x;
import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.AndroidApp;
import com.pribedex.play.freemovies001.data.AppConfig;
import com.pribedex.play.freemovies001.data.ViewModelFactory;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.HashMap;
import java.util.Map;

import unnamed.Video;
import unnamed.wg;
import unnamed.wk;

/**
 * The activity itself is passed to player.a and to setControllerVisibilityListener, so the
 * interface overrides below are called from both places; the empty ones only fill out the
 * interfaces.
 */
public class PlayerActivity extends AppCompatActivity implements r.b, PlaybackControlView.d {

    private ProgressBar progressBar;
    private SimpleExoPlayerView playerView;
    private FrameLayout container;

    ViewModelFactory viewModelFactory;
    private PlayerViewModel viewModel;
    /**
     * Supplies the URL for both playback and the download button; it comes from the "video" extra
     * and is dereferenced without a null check.
     */
    private Video video;

    private SimpleExoPlayer player;

    /**
     * Latest position in milliseconds; each save or seek path assigns it and then reads it
     * straight away.
     */
    private long playbackPosition;

    private Button resizeButton;
    /**
     * Holds the mode the next tap will apply, not the one on screen. It starts at FIXED_WIDTH
     * while the button label starts as mode_fit.
     */
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
    private TextView titleView;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar from the start; hideSystemUi adds the
        // immersive flags later, once the window gets focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        // Injection must run before ViewModelProviders.of below, which takes the injected
        // viewModelFactory.
        getComponent().inject(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PlayerViewModel.class);
        progressBar = findViewById(R.id.progress_bar);
        playerView = findViewById(R.id.player_view);
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.text_view_title);
        resizeButton = findViewById(R.id.button_resize);
        downloadButton = findViewById(R.id.button_download);
        sponsoredContainer = findViewById(R.id.container_sponsored);
        resizeButton.setText(R.string.mode_fit);
        resizeButton.setOnClickListener(this::toggleResizeMode);
        video = getIntent().getParcelableExtra("video");
        // The "id" extra is the key for every saved and read position in this activity.
        id = getIntent().getStringExtra("id");
        final String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        downloadButton.setOnClickListener(this::openVideoUrl);
        showProgress();
        // On a fresh activity the player is still null, so releasePlayer saves nothing here and
        // initializePlayer always builds a new player.
        releasePlayer();
        initializePlayer();
    }

    private Button downloadButton;
    private FrameLayout sponsoredContainer;
    private String id;
    /**
     * Applies the stored mode, labels the button with that mode's name, then advances. Starting
     * from FIXED_WIDTH (1), the first tap applies FIXED_WIDTH and moves on to FIXED_HEIGHT (2).
     * The second applies FIXED_HEIGHT and wraps to FIT (0), and the third applies FIT and moves
     * back to FIXED_WIDTH.
     */
    private void toggleResizeMode(final View view) {
        if ( playerView != null ) {
            int labelResId = 0;
            switch (resizeMode) {
                case AspectRatioFrameLayout.RESIZE_MODE_FIT:
                    labelResId = R.string.mode_fit;
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                    labelResId = R.string.mode_fill_width;
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                    labelResId = R.string.mode_fill_height;
                    break;

            }
            // Modes outside the three cases leave labelResId at 0 and keep the current label.
            if ( labelResId != 0 ) {
                resizeButton.setText(labelResId);
            }
            playerView.setResizeMode(resizeMode);
            // FIXED_HEIGHT or any higher mode wraps to FIT, so FILL and ZOOM are never reached by
            // tapping.
            if ( resizeMode >= AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT ) {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            } else {
                resizeMode += 1;
            }
        }
    }

    /**
     * Hands the same URL to whatever app handles ACTION_VIEW. If no app can take it, startActivity
     * throws ActivityNotFoundException.
     */
    private void openVideoUrl(final View view) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the component on first use and caches it for the activity's lifetime, so repeated
     * calls share one instance.
     */
    public PlayerComponent getComponent() {
        if ( component == null ) {
            component = PlayerComponentImpl.builder()
                .setAppComponent(AndroidApp.from(this).getAppComponent())
                .build();
        }
        return component;
    }

    private void initializePlayer() {
        // The null guard keeps repeated calls from creating a second player; releasePlayer clears
        // the field so that a later call can build again.
        if ( player == null ) {
            player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(this),
                new wg(),
                new DefaultLoadControl()
            );
            playerView.setPlayer(player);
            playerView.setControllerVisibilityListener(this);
            // Forward and rewind buttons jump 15000 ms, i.e. 15 seconds.
            playerView.setFastForwardIncrementMs(15000);
            playerView.setRewindIncrementMs(15000);
            player.a(this);
            player.bk(true);
            final g mediaSource = buildMediaSource();
            player.a(mediaSource, false, false);
        }
    }

    private g buildMediaSource() {
        // Arguments are the configured user agent, no transfer listener, a 10-second connect
        // timeout, a 60-second read timeout, and permission to follow redirects between http and
        // https.
        final DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
            AppConfig.getInstance().userAgent,
            null,
            10000,
            60000,
            true
            );
        if ( !TextUtils.isEmpty(AppConfig.getInstance().playerHeader) ) {
            final Map<String, String> headers = new HashMap<>();
            // playerHeader holds name@value pairs joined by ";;", so "A@1;;B@2" gives the headers
            // A=1 and B=2. A repeated name keeps its last value.
            final String[] split = AppConfig.getInstance().playerHeader.split(";;");
            for (final String header : split) {
                final String[] pair = header.split("@");
                // An entry without "@" throws ArrayIndexOutOfBoundsException. For "a@b@c" only "b"
                // is kept as the value.
                headers.put(pair[0], pair[1]);
            }
            httpDataSourceFactory.getDefaultRequestProperties().n(headers);
        }
        return new com.google.android.exoplayer2.source.e.c(httpDataSourceFactory).f(Uri.parse(video.getUrl()));
    }

    /**
     * Saves the position, detaches this activity via player.b and releases the player; the field
     * is set to null so initializePlayer can start over.
     */
    private void releasePlayer() {
        if ( player != null ) {
            playbackPosition = player.vB();
            // Only positive positions are saved, so a player that never got past 0 does not wipe
            // an earlier saved position.
            if ( playbackPosition > 0 ) {
                viewModel.saveProgress(id, playbackPosition);
            }
            player.b(this);
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( player != null ) {
            player.bk(true);
        }
        // The screen stays awake while the activity is in front; c and onPause turn this off
        // again.
        container.setKeepScreenOn(true);
    }

    @Override
    protected void onPause() {
        // Saves before pausing, so leaving the app keeps the spot even if the activity is later
        // destroyed without onDestroy.
        if ( player != null ) {
            playbackPosition = player.vB();
            if ( playbackPosition > 0 ) {
                viewModel.saveProgress(id, playbackPosition);
            }
            player.bk(false);
        }
        container.setKeepScreenOn(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The Unity banner is torn down first, then releasePlayer saves the final position and
        // frees the player before the activity goes away.
        UnityBanners.destroy();
        releasePlayer();
        super.onDestroy();
    }

    public void showProgress() {
        // Only switches between GONE and VISIBLE; a bar set to INVISIBLE stays as it is.
        if ( progressBar.getVisibility() == View.GONE ) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if ( progressBar.getVisibility() == View.VISIBLE ) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void hideSystemUi() {
        // Below KitKat these immersive flags are not applied and only the window's full-screen
        // flag from onCreate stays in effect.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                );
        }
    }

    private long lastBackPressTime;
    private AdView adView;

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under 2000 ms ago. A first press at t=0 shows the
        // toast and a second at t=1500 exits, but a second at t=2500 shows the toast again and
        // restarts the window. Because the field starts at 0, the first press always shows the
        // toast.
        if ( lastBackPressTime + 2000 > System.currentTimeMillis() ) {
            // Result code 321 tells a caller that used startActivityForResult that the user left
            // through the double back press.
            setResult(321);
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.press_back_exit, Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    private PlayerComponent component;

    @Override
    public void hi(final int visibility) {
        if ( titleView != null ) {
            titleView.setVisibility(visibility);
        }
        if ( resizeButton != null ) {
            resizeButton.setVisibility(visibility);
        }
        if ( downloadButton != null ) {
            downloadButton.setVisibility(visibility);
        }
        if ( sponsoredContainer != null ) {
            sponsoredContainer.setVisibility(visibility);
        }
    }

    @Override
    public void a(final q playbackParameters) {

    }

    @Override
    public void a(final p trackGroups, final wk trackSelections) {

    }

    @Override
    public void a(final x timeline, final Object manifest) {

    }

    @Override
    public void bh(final boolean isLoading) {

    }

    @Override
    public void c(final boolean playWhenReady, final int playbackState) {
        // The screen stays on only while playWhenReady is true; the idle and complete states below
        // turn it off again.
        if ( playWhenReady ) {
            container.setKeepScreenOn(true);
        } else {
            container.setKeepScreenOn(false);
        }
        switch (playbackState) {
            case 1:
                // idle
                container.setKeepScreenOn(false);
                break;
            case 2:
                // buffering
                showProgress();
                break;
            case 3:
                // ready to play
                playbackPosition = viewModel.getSavedProgress(id);
                // Seeks only forward. With a saved 90000 and a current 0, it jumps to 90000, but
                // when the ready state fires again near 90000, no seek happens.
                if ( playbackPosition > player.vB() ) {
                    player.seekTo(playbackPosition);
                }
                // The banner is requested only when the controller is in use; loadSponsoredAd
                // itself runs its body once per activity because of the adView check.
                if ( playerView.getUseController() ) {
                    loadSponsoredAd();
                }
                hideProgress();
                break;
            case 4:
                // complete
                container.setKeepScreenOn(false);
                // Resets the saved position to 0 and rewinds, so the next opening starts at the
                // beginning rather than at the end.
                viewModel.saveProgress(id, 0);
                player.seekTo(0);
                break;
            default:
                hideProgress();
        }
    }

    @Override
    public void a(final ExoPlaybackException error) {
        // Every playback error is treated the same way: a dead-link toast, then the activity
        // closes with no retry.
        Toast.makeText(this, R.string.dead_link_notice, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void wd() {
        // Unlike releasePlayer and onPause, a seek saves 0 too, so a rewind to the start is not
        // undone by the ready state that follows.
        playbackPosition = player.vB();
        viewModel.saveProgress(id, playbackPosition);
    }

    @Override
    public void bq(final boolean isShuffling) {

    }

    @Override
    public void e(final int repeatMode) {

    }

    @Override
    public void eM(final int reason) {

    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        if ( hasFocus ) {
            hideSystemUi();
        }
    }

    /**
     * Requests a Facebook banner once, with adView as the guard. On the error callback, a Unity
     * banner for the "bannerMain" placement is loaded instead. On the success callback, the
     * Facebook view is placed in the sponsored container.
     */
    private void loadSponsoredAd() {
        if ( adView == null ) {
            adView = new AdView(this, AppConfig.getInstance().bannerPlacementId, com.facebook.ads.e.alo);
            adView.setAdListener(new com.facebook.ads.c() {
                @Override
                public void b(final com.facebook.ads.a ad) {

                }

                @Override
                public void a(final com.facebook.ads.a ad, final com.facebook.ads.b adError) {
                    // Clears any earlier banner and hides the container until the fallback banner
                    // reports that it loaded.
                    sponsoredContainer.removeAllViews();
                    sponsoredContainer.setVisibility(View.GONE);
                    UnityBanners.setBannerListener(new IUnityBannerListener() {
                        @Override
                        public void onUnityBannerLoaded(final String s,
                            final View view) {
                            // Only the "bannerMain" placement is shown; callbacks for other
                            // placements are ignored.
                            if ( s.equals("bannerMain") ) {
                                sponsoredContainer.setVisibility(View.VISIBLE);
                                sponsoredContainer.removeAllViews();
                                sponsoredContainer.addView(view);
                            }
                        }

                        @Override
                        public void onUnityBannerUnloaded(final String s) {
                            sponsoredContainer.removeAllViews();
                            sponsoredContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onUnityBannerShow(final String s) {

                        }

                        @Override
                        public void onUnityBannerClick(final String s) {

                        }

                        @Override
                        public void onUnityBannerHide(final String s) {

                        }

                        @Override
                        public void onUnityBannerError(final String s) {

                        }
                    });
                    UnityBanners.loadBanner(PlayerActivity.this, "bannerMain");
                }

                @Override
                public void a(final com.facebook.ads.a ad) {
                    sponsoredContainer.setVisibility(View.VISIBLE);
                    sponsoredContainer.removeAllViews();
                    sponsoredContainer.addView(adView);
                }

                @Override
                public void c(final com.facebook.ads.a ad) {

                }
            });
            adView.qb();
        }
    }
}
