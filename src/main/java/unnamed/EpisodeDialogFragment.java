/*
 * Full-screen dialog that lists the video sources of one episode and starts the one the user taps.
 * The anime and episode arrive as arguments, and onActivityCreated hands them to
 * EpisodeDialogViewModel, whose load state drives the progress, empty and error views and whose
 * items fill the ItemAdapter. A tap stores the video in selectedVideo, then either plays it at
 * once or goes through the interstitial made in onCreate or a Unity "videoPlay" placement. Ad
 * callbacks later call playVideo. playVideo records the anime in history and picks a player from
 * the video's type.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.AndroidApp;
import com.pribedex.play.freemovies001.data.AppData;
import com.pribedex.play.freemovies001.data.ViewModelFactory;
import com.pribedex.play.freemovies001.data.network.LoadState;
import com.pribedex.play.freemovies001.ui.screens.player.PlayerActivity;
import com.pribedex.play.freemovies001.ui.screens.player.WebViewActivity;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

/**
 * Serves as the adapter's item-click listener and as the Unity placement listener, so both taps
 * and ad results come back to this fragment.
 */
public class EpisodeDialogFragment extends AppCompatDialogFragment implements ItemAdapter.ItemClickListener, IShowAdListener {
    /**
     * Written by EpisodeDialogInjector during inject; it stays null until onCreate runs injection,
     * like picasso.
     */
    ViewModelFactory viewModelFactory;
    private LinearLayout errorLayout;
    private Button retryButton;
    private TextView emptyTextView;
    private TextView titleView;
    private Button cancelButton;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private EpisodeDialogViewModel viewModel;
    Picasso picasso;

    /**
     * Built on the first getComponent call and reused after that.
     */
    private EpisodeDialogComponent component;

    public EpisodeDialogComponent getComponent() {
        if (component == null) {
            component = EpisodeDialogComponentImpl.newBuilder()
                    .setAppComponent(AndroidApp.from(getContext()).getAppComponent()).build();
        }
        return component;
    }

    private Anime anime;
    private Episode episode;
    /**
     * Video waiting to be played while an ad is pending; playVideo does nothing while it is null
     * and sets it back to null after starting a player.
     */
    private Video selectedVideo;

    /**
     * Set to true in loadAd and back to false by either a callback of adListener; while it is true
     * a tap only shows a loading toast.
     */
    private boolean adLoading = false;
    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window may be null, so the full-screen size is applied only when a window
        // exists.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title bar; titleView shows the
        // episode name instead.
        setStyle(STYLE_NO_TITLE, 0);
        // Injection must come before the adapter and view model are created, since they use
        // picasso and viewModelFactory.
        getComponent().inject(this);
        adapter = new ItemAdapter(getContext(), picasso);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EpisodeDialogViewModel.class);
        // Loading starts as soon as the fragment is created, so the interstitial has time to load
        // before a video is tapped.
        loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        errorLayout = view.findViewById(R.id.layout_error);
        retryButton = view.findViewById(R.id.button_retry);
        emptyTextView = view.findViewById(R.id.text_view_empty);
        cancelButton = view.findViewById(R.id.button_cancel);
        titleView = view.findViewById(R.id.text_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        retryButton.setOnClickListener(this::onRetryClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        // Both arguments must be present; episode is used just below for the title.
        anime = getArguments().getParcelable("anime");
        episode = getArguments().getParcelable("episode");
        // load builds its loader only on the first call, so a view model that outlives a
        // configuration change keeps its loader and data.
        viewModel.load(anime, episode);
        viewModel.getLoadState().observe(this, this::renderState);
        viewModel.getItems().observe(this, adapter::setItems);
        titleView.setText(episode.getName());
    }

    private void onRetryClick(View v) {
        viewModel.retry();
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    /**
     * Maps each LoadState to view visibility. Only LOADING hides the empty text and the error
     * layout, so after a retry those views clear when loading begins. EMPTY, LOADED, ERROR and
     * NO_MORE only hide the progress bar and show their own view.
     */
    private void renderState(LoadState state) {
        switch (state) {
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case EMPTY:
                progressBar.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                break;
            case LOADED:
                progressBar.setVisibility(View.GONE);
                break;
            case ERROR_INI:
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                progressBar.setVisibility(View.GONE);
                // The snackbar stays until dismissed, and its action calls the same
                // viewModel.retry as the retry button.
                Snackbar errorSnackbar = Snackbar.make(getView(), R.string.an_error_has_occurred, Snackbar.LENGTH_INDEFINITE);
                errorSnackbar.setAction(R.string.retry, this::onErrorRetry);
                errorSnackbar.show();
                break;
            case NO_MORE:
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    private void onErrorRetry(View v) {
        viewModel.retry();
    }

    @Override
    public void onItemClick(ListItem item) {
        // Only VideoItem taps are handled; taps on any other row type are ignored.
        if (item instanceof VideoItem) {
            selectedVideo = ((VideoItem) item).getVideo();
            // Show an ad before playback when one is available, otherwise play right away
            if (adView == null) {
                playVideo();
            } else {
                // While the interstitial is loading, the tap keeps selectedVideo and shows a
                // toast; one of adListener's callbacks can then act on the stored video.
                if (adLoading) {
                    Toast.makeText(getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
                } else if (adView.qm()) {
                    adView.qn();
                    adView = null;
                } else if (adView.ql()) {
                    if (UnityMonetization.isReady("videoPlay")) {
                        ShowAdPlacementContent ad = (ShowAdPlacementContent) UnityMonetization.getPlacementContent("videoPlay");
                        ad.show(getActivity(), this);
                    } else {
                        playVideo();
                    }
                } else {
                    playVideo();
                }
            }
        }
    }

    /**
     * If the anime is already in history it is deleted and then inserted again, and it is inserted
     * in both cases before any player starts.
     */
    private void playVideo() {
        if (selectedVideo != null) {
            if (viewModel.isInHistory()) {
                viewModel.removeFromHistory();
            }
            viewModel.addToHistory();
            // Type strings are matched exactly and case-sensitively: "MP4" opens PlayerActivity,
            // "EMBED" opens WebViewActivity, and any other value, such as "mp4", opens the URL
            // with ACTION_VIEW.
            if (selectedVideo.getType().equals("MP4")) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("video", selectedVideo);
                intent.putExtra("title", selectedVideo.getFileName());
                // The id extra carries the episode id, not anything taken from the video.
                intent.putExtra("id", episode.getId());
                startActivity(intent);
            } else if (selectedVideo.getType().equals("EMBED")) {
                Toast.makeText(getContext(), R.string.external_player_notice, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("video", selectedVideo);
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), R.string.external_player_notice, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedVideo.getUrl()));
                // FLAG_ACTIVITY_NEW_TASK starts whatever app handles the URL in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Clearing the pending video turns later playVideo calls from ad callbacks into no-ops
            // until the next tap.
            selectedVideo = null;
        }
    }


    /**
     * The interstitial that onItemClick still consults; after qn() is called or a "videoPlay"
     * placement finishes it is set to null, and from then on taps play directly.
     */
    private com.facebook.ads.i adView;
    /** The interstitial that loadAd() made; it stays set after adView is dropped. */
    private com.facebook.ads.i interstitial;
    /**
     * Listener attached to the interstitial in loadAd; b, c and e leave all state unchanged.
     */
    private com.facebook.ads.l adListener = new com.facebook.ads.l() {
        // Starts the pending video, if there is one.
        @Override
        public void f(com.facebook.ads.a ad) {
            playVideo();
        }

        // Clears adLoading. If a video was tapped while loading, it falls back to the Unity
        // "videoPlay" placement when ready, or else plays directly.
        @Override
        public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
            adLoading = false;
            if (selectedVideo != null) {
                if (UnityMonetization.isReady("videoPlay")) {
                    ShowAdPlacementContent sad = (ShowAdPlacementContent) UnityMonetization.getPlacementContent("videoPlay");
                    sad.show(getActivity(), EpisodeDialogFragment.this);
                } else {
                    playVideo();
                }
            }
        }

        // Clears adLoading. If a video was tapped while loading and adView.qm() now holds, qn() is
        // called and adView is dropped, as in onItemClick.
        @Override
        public void a(com.facebook.ads.a ad) {
            adLoading = false;
            if (selectedVideo != null && adView != null && adView.qm()) {
                adView.qn();
                adView = null;
            }
        }

        @Override
        public void b(com.facebook.ads.a ad) {

        }

        @Override
        public void c(com.facebook.ads.a ad) {

        }

        @Override
        public void e(com.facebook.ads.a ad) {

        }
    };

    /**
     * adView and interstitial end up pointing to the same object; adListener is attached before
     * qb() is called, and adLoading is set at the same point.
     */
    private void loadAd() {
        adView = interstitial = new com.facebook.ads.i(getContext(), AppData
                .getInstance().interstitialAdId);
        adView.a(adListener);
        adLoading = true;
        adView.qb();
    }

    @Override
    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
        // Only the "videoPlay" placement resumes playback, and finishState is ignored, so a
        // completed, skipped or failed ad all lead to playVideo.
        if (placementId.equals("videoPlay")) {
            adView = null;
            playVideo();
        }
    }

    @Override
    public void onAdStarted(String s) {
        // The skip message is shown only for the "videoPlay" placement.
        if (s.equals("videoPlay")) {
            Toast.makeText(getActivity(), R.string.skip_ads_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // adView is already null after an ad was shown or finished, so the interstitial is
        // destroyed through its own field.
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }
}
