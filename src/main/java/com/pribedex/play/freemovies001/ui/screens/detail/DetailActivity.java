/*
 * Reads the title from its intent and takes the image loader and view model factory from the
 * shared AppComponent. It then binds a RecyclerView to the DetailViewModel's items and load state.
 * load(anime) runs before the LiveData getters because the view model only creates its loader
 * inside load, and the retry button forwards to that same loader. Episode rows open a dialog
 * fragment whose arguments carry both the title and the chosen episode as parcelables.
 */
package com.pribedex.play.freemovies001.ui.screens.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.AndroidApp;
import com.pribedex.play.freemovies001.data.network.LoadState;

import unnamed.Anime;
import unnamed.AppComponent;
import unnamed.EpisodeDialogFragment;
import unnamed.EpisodeItem;
import unnamed.ItemAdapter;
import unnamed.ListItem;

/**
 * Shows the title from the "anime" extra above its episodes. An episode click opens the
 * episode's videos in EpisodeDialogFragment.
 */
public class DetailActivity extends AppCompatActivity implements ItemAdapter.ItemClickListener {
    private Anime anime;

    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView emptyTextView;

    private ItemAdapter adapter;
    private DetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_items);
        // Null if the activity was started without the extra; it is passed on unchanged to the
        // view model and the dialog.
        anime = getIntent().getParcelableExtra("anime");

        AppComponent appComponent = AndroidApp.from(this).getAppComponent();
        adapter = new ItemAdapter(this, appComponent.getPicasso());
        // The view model is retained across configuration changes, so after a rotation load()
        // finds its loader already made and does not start again.
        viewModel = ViewModelProviders.of(this, appComponent.getViewModelFactory()).get(DetailViewModel.class);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        errorLayout = findViewById(R.id.layout_error);
        emptyTextView = findViewById(R.id.text_view_empty);
        Button retryButton = findViewById(R.id.button_retry);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        retryButton.setOnClickListener(v -> viewModel.retry());

        // Must come before the two observe calls, since getLoadState and getItems read the loader
        // that load creates.
        viewModel.load(anime);
        viewModel.getLoadState().observe(this, this::renderState);
        viewModel.getItems().observe(this, adapter::setItems);
    }

    /**
     * The same states as the lists: LOADING hides the empty and error views, the others show
     * their own view and hide the progress bar.
     */
    private void renderState(LoadState state) {
        // Only LOADING hides views. EMPTY and ERROR_INI show their own view without hiding the
        // other, so only a later LOADING clears them. LOADED, ERROR and NO_MORE fall to the
        // default branch and only hide the progress bar.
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
            case ERROR_INI:
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(ListItem item) {
        // Clicks on any other kind of row do nothing.
        if (item instanceof EpisodeItem) {
            Bundle args = new Bundle();
            args.putParcelable("anime", anime);
            args.putParcelable("episode", ((EpisodeItem) item).getEpisode());
            EpisodeDialogFragment dialog = new EpisodeDialogFragment();
            dialog.setArguments(args);
            // The tag "episode" names the dialog in the fragment manager.
            dialog.show(getSupportFragmentManager(), "episode");
        }
    }
}
