// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2.ui;

/** Only the resize modes; the stand-in draws no video to fit. */
public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;

    /**
     * Cannot be constructed, unlike ExoPlayer's class, which is a view.
     */
    private AspectRatioFrameLayout() {
    }
}
