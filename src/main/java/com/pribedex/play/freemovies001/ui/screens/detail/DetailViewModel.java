/*
 * Adapts BaseViewModel2 to one title's details: it hands the inherited database and disposables to
 * a MovieDetailViewModel and forwards retry, load state and data to it.
 */
package com.pribedex.play.freemovies001.ui.screens.detail;

import androidx.lifecycle.LiveData;

import com.pribedex.play.freemovies001.data.network.LoadState;

import java.util.List;

import unnamed.Anime;
import unnamed.BaseViewModel2;
import unnamed.ListItem;
import unnamed.MovieDetailViewModel;
import unnamed.MovieRepository;

/**
 * Wraps one MovieDetailViewModel made on the first load() call, so a retained view model keeps
 * the title's episodes after recreation.
 */
public class DetailViewModel extends BaseViewModel2<List<ListItem>> {
    private MovieDetailViewModel loader;

    public DetailViewModel(MovieRepository repository) {
        super(repository);
    }

    public void load(Anime anime) {
        // Later calls, for example from onCreate after a rotation, keep the first loader and
        // ignore the new anime.
        if (loader == null) {
            loader = new MovieDetailViewModel(database, disposables, anime);
            loader.create();
        }
    }

    /**
     * retry, getLoadState and getItems need load() to have run first; before that loader is null.
     */
    public void retry() {
        loader.retry();
    }

    public LiveData<LoadState> getLoadState() {
        return loader.getLoadState();
    }

    public LiveData<List<ListItem>> getItems() {
        return loader.getData();
    }
}
