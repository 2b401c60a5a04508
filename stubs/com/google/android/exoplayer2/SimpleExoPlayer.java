// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing: preparing opens the media off the main thread, then tells the listeners on the
 * main thread BUFFERING then READY, or the error. The position advances with elapsed time while
 * playWhenReady is set and the state is READY.
 */
public class SimpleExoPlayer {
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Of the listener's methods, this stub only ever calls c and a(ExoPlaybackException), while
     * ExoPlayer also reports other events such as timeline and loading changes.
     */
    private final List<r.b> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private boolean released;
    /** The position when it last stopped advancing or was set. */
    private long positionMs;
    /** When the position started advancing, or -1 while it stands still. */
    private long advancingSinceMs = -1;

    SimpleExoPlayer() {
    }

    public void a(r.b listener) {
        listeners.add(listener);
    }

    public void b(r.b listener) {
        listeners.remove(listener);
    }

    public void bk(boolean playWhenReady) {
        update(playWhenReady, state);
        for (r.b listener : new ArrayList<>(listeners)) {
            listener.c(playWhenReady, state);
        }
    }

    public long vB() {
        return advancingSinceMs < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - advancingSinceMs;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        if (advancingSinceMs >= 0) {
            advancingSinceMs = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Unlike ExoPlayer, this stub ignores resetPosition and resetState and only checks that the
     * media opens. It then reports buffering and ready at once, and it never reaches the ended
     * state.
     */
    public void a(final g mediaSource, boolean resetPosition, boolean resetState) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaSource.open();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            changeState(STATE_BUFFERING);
                            changeState(STATE_READY);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fail(e);
                        }
                    });
                }
            }
        }).start();
    }

    public void release() {
        update(playWhenReady, STATE_IDLE);
        released = true;
        listeners.clear();
    }

    private void changeState(int newState) {
        if (released) {
            return;
        }
        update(playWhenReady, newState);
        for (r.b listener : new ArrayList<>(listeners)) {
            listener.c(playWhenReady, newState);
        }
    }

    private void fail(IOException cause) {
        if (released) {
            return;
        }
        update(playWhenReady, STATE_IDLE);
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (r.b listener : new ArrayList<>(listeners)) {
            listener.a(error);
        }
    }

    /** Folds the elapsed time into the position before playWhenReady or the state changes. */
    private void update(boolean newPlayWhenReady, int newState) {
        positionMs = vB();
        playWhenReady = newPlayWhenReady;
        state = newState;
        advancingSinceMs = playWhenReady && state == STATE_READY ? SystemClock.elapsedRealtime() : -1;
    }
}
