/*
 * Stores and reads per-video playback positions through MovieRepository, keyed by the id string
 * the caller passes in. PlayerActivity saves on pause, seek, release and completion, and reads
 * once playback becomes ready.
 */
package com.pribedex.play.freemovies001.ui.screens.player;

import androidx.lifecycle.ViewModel;

import unnamed.MovieRepository;
import unnamed.DisposableContainer;

public class PlayerViewModel extends ViewModel {

    private final DisposableContainer disposables;
    private final MovieRepository dataSource;

    public PlayerViewModel(final MovieRepository dataSource) {
        this.dataSource = dataSource;
        disposables = new DisposableContainer();
    }

    public void saveProgress(final String id, final long playbackPosition) {
        dataSource.setCacheTime(id, playbackPosition);
    }

    public long getSavedProgress(final String id) {
        return dataSource.getCacheTime(id);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The container is cleared when the view model is discarded.
        disposables.clear();
    }
}
