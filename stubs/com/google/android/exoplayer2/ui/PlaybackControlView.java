// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2.ui;

/** Only its visibility listener. */
public final class PlaybackControlView {
    /**
     * Cannot be constructed, unlike ExoPlayer's control view.
     */
    private PlaybackControlView() {
    }

    /** Told when the controller is shown (View.VISIBLE) or hidden (View.GONE). */
    public interface d {
        void hi(int visibility);
    }
}
