/*
 * Writes a ViewModelFactory into the activity's package-visible field for PlayerComponentImpl
 * during injection.
 */
package com.pribedex.play.freemovies001.ui.screens.player;

import com.pribedex.play.freemovies001.data.ViewModelFactory;

public final class PlayerInjector {
    public static void injectViewModelFactory(PlayerActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
