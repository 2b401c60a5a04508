// A stand-in for the media player library's class of this name (not the real thing): only the members the app uses.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.IOException;

/** A media source over a data source factory. */
public final class e implements g {
    private final DefaultHttpDataSourceFactory dataSourceFactory;
    private final Uri uri;

    private e(DefaultHttpDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void open() throws IOException {
        dataSourceFactory.open(uri);
    }

    /** The factory of these sources. */
    public static final class c {
        private final DefaultHttpDataSourceFactory dataSourceFactory;

        public c(DefaultHttpDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public g f(Uri uri) {
            return new e(dataSourceFactory, uri);
        }
    }
}
