/*
 * Static setters that write the injected Picasso and view model factory into
 * EpisodeDialogFragment's package-private fields; EpisodeDialogComponentImpl calls them during
 * inject.
 */
package unnamed;

import com.pribedex.play.freemovies001.data.ViewModelFactory;
import com.squareup.picasso.Picasso;

public final class EpisodeDialogInjector {
    public static void setPicasso(EpisodeDialogFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void setViewModelFactory(EpisodeDialogFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
