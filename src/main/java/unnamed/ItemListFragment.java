/*
 * Fragment that shows a list of anime loaded either from a URL or by table name, depending on its
 * arguments. onAttach injects dependencies, onCreate reads the arguments and builds the view model
 * and adapter, and onActivityCreated starts the load and observes load state and items. The two
 * browse-all screens also get a search menu that filters the adapter once typing pauses for a
 * second. Tapping an anime opens DetailActivity only when AppData's isRelease flag is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.AndroidApp;
import com.pribedex.play.freemovies001.data.Analytics;
import com.pribedex.play.freemovies001.data.AppData;
import com.pribedex.play.freemovies001.data.ViewModelFactory;
import com.pribedex.play.freemovies001.data.network.LoadState;
import com.pribedex.play.freemovies001.ui.screens.detail.DetailActivity;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ItemListFragment extends Fragment implements ItemAdapter.ItemClickListener {
    /**
     * When url is set, it wins: loadByUrl is used and tableName is never read.
     */
    private String url;
    private String tableName;
    /**
     * Navigation item id taken from the arguments; it is 0 when absent, and then no search menu is
     * added.
     */
    private int actionId;

    ViewModelFactory viewModelFactory;
    Picasso picasso;
    /**
     * Injected Context used to build the adapter, set by ItemListInjector before onCreate.
     */
    Context context;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private Button retryButton;
    private TextView emptyTextView;

    private ItemAdapter adapter;
    private ItemListViewModel viewModel;

    private ItemListComponent component;

    public ItemListComponent getComponent() {
        if (component == null) {
            component = ItemListComponentImpl.newBuilder()
                    .setAppComponent(((AndroidApp) getContext().getApplicationContext()).getAppComponent()).build();
        }
        return component;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injected in onAttach so context, picasso and viewModelFactory are set before onCreate
        // uses them.
        getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url", null);
            // The default is the field's current value, which is null on a new fragment.
            tableName = getArguments().getString("table_name", tableName);
            actionId = getArguments().getInt("action_id", 0);
            // The activity title changes only when a title argument is present.
            if (getActivity() != null && getArguments().getString("title", null) != null)
                getActivity().setTitle(getArguments().getString("title", null));
        }
        // Only the two browse-all screens get the search menu.
        if (actionId == R.id.nav_movies_browse_all ||
                actionId == R.id.nav_shows_browse_all) {
            setHasOptionsMenu(true);
        }
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemListViewModel.class);
        adapter = new ItemAdapter(context, picasso);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_items, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        errorLayout = view.findViewById(R.id.layout_error);
        retryButton = view.findViewById(R.id.button_retry);
        emptyTextView = view.findViewById(R.id.text_view_empty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        retryButton.setOnClickListener(this::onRetryClick);
        // For example, arguments with both url and table_name run loadByUrl(url), and table_name
        // has no effect.
        if (url != null) {
            viewModel.loadByUrl(url);
        } else {
            viewModel.loadByTable(tableName);
        }
        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and added again when onActivityCreated runs for a new view.
        viewModel.getLoadState().observe(getViewLifecycleOwner(), this::renderState);
        viewModel.getItems().observe(getViewLifecycleOwner(), adapter::setItems);
    }

    private void onRetryClick(View v) {
        viewModel.retry();
    }

    /**
     * Only LOADING hides the empty text and the error layout. The other states leave those views
     * as they are and only hide the progress bar, apart from showing their own view.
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
        if (item instanceof AnimeItem) {
            // When isRelease is false, taps do nothing. When it is true, the anime name is logged
            // as a "view_item" event before DetailActivity opens with the anime as an extra.
            if (AppData.getInstance().isRelease) {
                Analytics.getInstance(getContext()).logEvent("view_item", ((AnimeItem) item).getAnime().getName());
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("anime", ((AnimeItem) item).getAnime());
                startActivity(intent);
            }
        }
    }

    /**
     * Pending delayed filter; each text change replaces it.
     */
    private Disposable searchDisposable;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_filter);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        if (actionId == R.id.nav_shows_browse_all) {
            searchView.setQueryHint(getString(R.string.filter_shows));
        } else if (actionId == R.id.nav_movies_browse_all) {
            searchView.setQueryHint(getString(R.string.filter_movies));
        } else {
            searchView.setQueryHint(getString(R.string.filter));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens only through text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Disposing the previous timer means only the last text inside a one-second window
                // is applied. For example, typing "n", "na", "nar" quickly filters once, with
                // "nar". The result is observed on the main thread, so the adapter is touched from
                // the UI thread.
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
                // Filter only after typing has paused for a second
                searchDisposable = Completable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> applyFilter(newText), Throwable::printStackTrace);
                return true;
            }

            private void applyFilter(String newText) {
                // Surrounding spaces are trimmed, so "  nar " filters the same as "nar".
                adapter.getFilter().filter(newText.trim());
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
}
