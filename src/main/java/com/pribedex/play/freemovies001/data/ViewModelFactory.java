/*
 * Hands the single repository it was given to every view model it makes, so all of them share one
 * MovieRepository.
 */
package com.pribedex.play.freemovies001.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import unnamed.MovieRepository;

/**
 * Creates any of the app's view models through its public constructor taking the repository.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final MovieRepository repository;

    public ViewModelFactory(MovieRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor finds only a public constructor whose one parameter is exactly
            // MovieRepository. A missing constructor, or one that throws, becomes a
            // RuntimeException naming the class.
            return modelClass.getConstructor(MovieRepository.class).newInstance(repository);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
