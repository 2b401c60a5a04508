// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.p;

import unnamed.wk;

/** The player; only its listener is used. */
public interface r {

    /** Player events. States: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface b {
        void a(q playbackParameters);

        void a(p trackGroups, wk trackSelections);

        void a(x timeline, Object manifest);

        void bh(boolean isLoading);

        void c(boolean playWhenReady, int playbackState);

        void a(ExoPlaybackException error);

        void wd();

        void bq(boolean shuffleModeEnabled);

        void e(int repeatMode);

        void eM(int reason);
    }
}
