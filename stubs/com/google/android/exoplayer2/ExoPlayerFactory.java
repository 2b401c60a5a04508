// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2;

import unnamed.wg;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory, wg trackSelector, DefaultLoadControl loadControl) {
        // Ignores all three arguments, unlike ExoPlayer's factory.
        return new SimpleExoPlayer();
    }
}
