/*
 * Builds one Picasso image loader and one ViewModelFactory backed by a new AppRepository, both on
 * the context given, and builds them only in the constructor. The getters then hand out these same
 * instances, so every caller shares one image loader and one repository for as long as this object
 * lives.
 */
package unnamed;

import android.content.Context;

import com.pribedex.play.freemovies001.data.AppRepository;
import com.pribedex.play.freemovies001.data.ViewModelFactory;
import com.squareup.picasso.Picasso;

/**
 * The app-wide objects, built once from the application context.
 */
public class AppComponent {
    private final Context context;
    private final Picasso picasso;
    private final ViewModelFactory viewModelFactory;

    public AppComponent(Context context) {
        this.context = context;
        picasso = new Picasso.Builder(context).build();
        viewModelFactory = new ViewModelFactory(new AppRepository(context));
    }

    public Context getContext() {
        return context;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public ViewModelFactory getViewModelFactory() {
        return viewModelFactory;
    }
}
