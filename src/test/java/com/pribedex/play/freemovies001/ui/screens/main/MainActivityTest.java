/*
 * Launches MainActivity under Robolectric against the stub catalog and checks the first screen. It
 * waits until the list's adapter holds three rows, lays out the RecyclerView at 1080 by 1920 so
 * its child rows exist, and collects each row's non-empty texts joined by " | ". It then checks
 * the title, the row count and the first row's text, and finally pauses and stops the activity.
 */
package com.pribedex.play.freemovies001.ui.screens.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as a user would and prints what the first screen shows (README: "Start"). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherListsTheCatalogMovies() {
        String catalog = TestSupport.catalog();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Loading goes through background work that posts back to the main looper, so the test
        // waits for the rows instead of checking right after setup.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // An explicit measure and layout at a fixed size makes the RecyclerView create child views
        // for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i), new ArrayList<>())));
        }
        System.out.println("Catalog " + catalog + "\n== " + activity.getTitle() + "\n  " + String.join("\n  ", rows));
        assertEquals("Movies", activity.getTitle().toString());
        // Counts laid-out children, so it also checks that all three rows fit on the 1920-pixel
        // screen.
        assertEquals(3, rows.size());
        // A title row reads its name, then its genres, in the order AnimeHolder fills them.
        assertEquals("Night Harbor | Drama, Mystery", rows.get(0));
        controller.pause().stop(); // Home pressed, or a title opened over the list
    }

    private static List<String> texts(View view, List<String> out) {
        // Only non-empty TextViews count, so an unset field adds no empty part to a row's joined
        // text.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
