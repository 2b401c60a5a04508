// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows nothing of the video. A click shows or hides its (invisible) controller, starting shown,
 * and tells the visibility listener.
 */
public class SimpleExoPlayerView extends FrameLayout {
    private PlaybackControlView.d controllerVisibilityListener;
    /**
     * Changes only on clicks, while ExoPlayer's controller also hides itself after a timeout.
     */
    private boolean controllerShown = true;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerShown = !controllerShown;
                if (controllerVisibilityListener != null) {
                    controllerVisibilityListener.hi(controllerShown ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Nothing is rendered, so the player is not needed.
    }

    public void setControllerVisibilityListener(PlaybackControlView.d listener) {
        controllerVisibilityListener = listener;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        // The stand-in controller has no buttons to step with.
    }

    public void setRewindIncrementMs(int rewindMs) {
        // The stand-in controller has no buttons to step with.
    }

    public void setResizeMode(int resizeMode) {
        // No video frame to resize.
    }

    public boolean getUseController() {
        // Always true here, while ExoPlayer's returns the last value set through setUseController,
        // which is true by default.
        return true;
    }
}
