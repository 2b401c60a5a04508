/*
 * Maps each menu destination to a bundle of fragment arguments and swaps an ItemListFragment into
 * the activity's content view. Remote lists get a url made from AppConfig's base plus an endpoint
 * name, while history gets a table_name that names the locally saved rows instead. Every bundle
 * also carries the title and, as action_id, the destination id.
 */
package com.pribedex.play.freemovies001.ui.screens.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.data.AppConfig;

import unnamed.ItemListFragment;

/**
 * The launcher: one ItemListFragment at a time for the destination picked from the menu, movies at
 * start.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the fragment manager restores the fragment that was
        // already shown.
        if (savedInstanceState == null) {
            show(R.id.nav_movies_browse_all);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids that show() does not know return false and fall through to the default handling.
        if (show(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean show(int destination) {
        Bundle args = new Bundle();
        if (destination == R.id.nav_movies_browse_all) {
            args.putString("url", AppConfig.getInstance().url + "GetMovies");
            args.putString("title", getString(R.string.movies));
        } else if (destination == R.id.nav_shows_browse_all) {
            args.putString("url", AppConfig.getInstance().url + "GetShows");
            args.putString("title", getString(R.string.shows));
        } else if (destination == R.id.nav_history) {
            args.putString("table_name", "history");
            args.putString("title", getString(R.string.history));
        } else {
            return false;
        }
        args.putInt("action_id", destination);
        ItemListFragment fragment = new ItemListFragment();
        fragment.setArguments(args);
        // replace removes whatever fragment is in android.R.id.content, so one list is present at
        // a time. No back stack entry is added, so Back leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        return true;
    }
}
