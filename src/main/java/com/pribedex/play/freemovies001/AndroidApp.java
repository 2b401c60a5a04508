/*
 * Parses the bundled settings JSON once in onCreate and publishes it as the AppConfig and AppData
 * singletons, before any activity runs, so screens that read AppConfig.getInstance() see the
 * parsed values. It also builds one AppComponent on first request, and screens reach it through
 * from(context).
 */
package com.pribedex.play.freemovies001;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.data.AppConfig;
import com.pribedex.play.freemovies001.data.AppData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import unnamed.AppComponent;

public class AndroidApp extends Application {
    private AppComponent appComponent;

    /**
     * The cast throws ClassCastException if the application context is of any other class.
     */
    public static AndroidApp from(Context context) {
        return (AndroidApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadSettings();
    }

    /**
     * Both settings singletons come from the one settings file shipped in res/raw.
     */
    private void loadSettings() {
        Gson gson = new Gson();
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.settings), StandardCharsets.UTF_8)) {
            // The tree is parsed once and mapped twice, so each class takes only the keys that
            // match its own fields, and Gson ignores the rest.
            JsonElement json = JsonParser.parseReader(reader);
            AppConfig.setInstance(gson.fromJson(json, AppConfig.class));
            AppData.setInstance(gson.fromJson(json, AppData.class));
        } catch (IOException e) {
            // A read failure stops the app at launch instead of leaving the empty default
            // instances in place.
            throw new IllegalStateException("Cannot read the settings file", e);
        }
    }

    public AppComponent getAppComponent() {
        // Created on the first call and reused afterwards, so every screen shares one
        // AppComponent.
        if (appComponent == null) {
            appComponent = new AppComponent(this);
        }
        return appComponent;
    }
}
