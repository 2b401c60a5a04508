// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** A media source. The stand-in only opens it: it decodes nothing. */
public interface g {
    /** Requests the media and throws when that fails; runs off the main thread. */
    void open() throws IOException;
}
