/*
 * Lets a dependency graph fill PlayerActivity's injected members through inject.
 */
package com.pribedex.play.freemovies001.ui.screens.player;

public interface PlayerComponent {
    void inject(PlayerActivity activity);
}
