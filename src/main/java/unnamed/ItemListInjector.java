/*
 * Sets ItemListFragment's picasso, context and viewModelFactory fields by direct assignment, one
 * static method per field, with no check on the values. It can reach those package-private fields
 * only because it shares the fragment's package.
 */
package unnamed;

import android.content.Context;

import com.pribedex.play.freemovies001.data.ViewModelFactory;
import com.squareup.picasso.Picasso;

/**
 * Writes straight into ItemListFragment's package-private fields.
 */
public final class ItemListInjector {
    public static void setPicasso(ItemListFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void setContext(ItemListFragment instance, Context context) {
        instance.context = context;
    }

    public static void setViewModelFactory(ItemListFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
