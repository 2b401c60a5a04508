// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2;

/** Playback parameters. */
public class q {
}
