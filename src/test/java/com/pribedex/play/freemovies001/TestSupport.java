/*
 * Helps Robolectric tests wait for asynchronous work and reach the stub catalog server. await runs
 * the pending main-looper messages, checks its condition and sleeps 20 ms between rounds so
 * background threads can post their results. catalog starts one CatalogServer per JVM from
 * stubs/catalog/catalog.json and writes its base url into AppConfig on every call.
 */
package com.pribedex.play.freemovies001;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import catalog.CatalogServer;
import com.pribedex.play.freemovies001.data.AppConfig;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Shared test support: waiting for work that ends on the main looper, and the stub catalog. */
public final class TestSupport {

    private static String base;

    private TestSupport() {
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first lets callbacks already posted to the main looper run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done after 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the stub catalog once per JVM, points the app's url at it and returns that url. */
    public static synchronized String catalog() {
        if (base == null) {
            // Port 0 lets the system pick a free port, and start returns the base url in use.
            base = new CatalogServer(new File("stubs/catalog/catalog.json"), 0).start();
        }
        // Written on every call, even when the server is already running, so each test that calls
        // catalog points the app at it.
        AppConfig.getInstance().url = base;
        return base;
    }
}
