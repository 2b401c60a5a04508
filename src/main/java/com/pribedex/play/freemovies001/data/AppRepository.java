/*
 * Implements MovieRepository with two back ends. The catalog calls return a Deferred that does a
 * blocking GET and maps the body with Gson, and nothing goes out until that Deferred runs. The
 * local calls read and write three SQLite tables through one SQLiteOpenHelper, and most of them
 * act at once on the caller's thread. Saved titles live in items, keyed by id plus table name;
 * playback positions live in positions, keyed by id; and key-value pairs live in settings.
 */
package com.pribedex.play.freemovies001.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pribedex.play.freemovies001.data.db.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.Deferred;
import unnamed.DetailResponse;
import unnamed.EmbedResponse;
import unnamed.JsonKey;
import unnamed.MovieItem;
import unnamed.MovieRepository;
import unnamed.TypeToken;
import unnamed.VideoFile;

/**
 * Reads the catalog over HTTP (JSON by the models' @JsonKey names) and keeps saved titles,
 * playback positions and settings in an SQLite database on the device.
 */
public class AppRepository implements MovieRepository {
    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                JsonKey key = field.getAnnotation(JsonKey.class);
                return key != null ? key.value() : field.getName();
            })
            .create();
    /**
     * One helper serves the repository's whole life; the first getWritableDatabase or
     * getReadableDatabase call opens app.db, creating it if needed.
     */
    private final Database database;

    public AppRepository(Context context) {
        database = new Database(context);
    }

    @Override
    public Deferred<List<MovieItem>> fetchMovieList(String url) {
        // The five fetch methods differ only in the target type they hand to fetch.
        return fetch(url, new TypeToken<List<MovieItem>>() {}.getType());
    }

    @Override
    public Deferred<DetailResponse> fetchDetails(String url) {
        return fetch(url, new TypeToken<DetailResponse>() {}.getType());
    }

    @Override
    public Deferred<List<List<VideoFile>>> fetchVideoSources(String url) {
        return fetch(url, new TypeToken<List<List<VideoFile>>>() {}.getType());
    }

    @Override
    public Deferred<List<List<String>>> fetchEmbedLinks(String url) {
        return fetch(url, new TypeToken<List<List<String>>>() {}.getType());
    }

    @Override
    public Deferred<List<EmbedResponse>> fetchEmbedUrls(String url) {
        return fetch(url, new TypeToken<List<EmbedResponse>>() {}.getType());
    }

    /**
     * GETs the url when subscribed. A status of 400 or more fails, and so does a body that does
     * not parse as the type (Gson throws JsonSyntaxException on a wrong shape).
     */
    private <T> Deferred<T> fetch(String url, Type type) {
        // Building the Deferred does no I/O; the GET and the parse happen when its lambda runs,
        // and the IOException from get is thrown from there.
        return Deferred.defer(() -> gson.fromJson(get(url), type));
    }

    private static String get(String url) throws IOException {
        // openConnection does not connect; the request goes out at getResponseCode, which is why
        // the header is set before that call.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestProperty("User-Agent", AppConfig.getInstance().userAgent);
            int status = connection.getResponseCode();
            // Any 4xx or 5xx status becomes an IOException such as "HTTP 404 for <url>", and the
            // error body is never read.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The body is copied in 8 KB chunks until read returns -1, then decoded as UTF-8
                // in one step. A multi-byte character split across two chunks therefore still
                // decodes correctly.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every throw, after the try-with-resources has already closed
            // the stream.
            connection.disconnect();
        }
    }

    @Override
    public void putSetting(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE on the key primary key turns a second put for the same key into an
        // overwrite.
        database.getWritableDatabase().insertWithOnConflict("settings", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public Item findItem(String table, String id) {
        // At most one row can match, since (id, tbl) is UNIQUE; when no row matches the method
        // returns null.
        try (Cursor cursor = database.getReadableDatabase().query("items", null,
                "tbl = ? AND id = ?", new String[]{table, id}, null, null, null)) {
            return cursor.moveToFirst() ? readItem(cursor) : null;
        }
    }

    /**
     * One row per id and table: saving again replaces the row and makes it the newest.
     */
    @Override
    public void insertItem(Item item) {
        // _id is left out so that SQLite assigns a fresh one. REPLACE deletes the old (id, tbl)
        // row and inserts a new row whose AUTOINCREMENT _id is higher than any before it.
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("tbl", item.getTable());
        values.put("name", item.getName());
        values.put("description", item.getDescription());
        values.put("status", item.getStatus());
        values.put("released", item.getReleased());
        values.put("rating", item.getRating());
        values.put("genres", item.getGenres());
        database.getWritableDatabase().insertWithOnConflict("items", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void deleteItem(String table, String id) {
        // Deleting a row that does not exist changes nothing and raises no error.
        database.getWritableDatabase().delete("items", "tbl = ? AND id = ?", new String[]{table, id});
    }

    /**
     * The rows saved under the table, newest first.
     */
    @Override
    public Deferred<List<Item>> fetchCachedItems(String table) {
        // The query runs when the Deferred runs, not at this call; a table with no saved rows
        // yields an empty list, not null.
        return Deferred.defer(() -> {
            List<Item> items = new ArrayList<>();
            try (Cursor cursor = database.getReadableDatabase().query("items", null, "tbl = ?",
                    new String[]{table}, null, null, "_id DESC")) {
                while (cursor.moveToNext()) {
                    items.add(readItem(cursor));
                }
            }
            return items;
        });
    }

    private static Item readItem(Cursor c) {
        // Columns are looked up by name, so the query's column order does not matter, and
        // getColumnIndexOrThrow throws if a column is absent.
        return new Item(c.getString(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("name")),
                c.getString(c.getColumnIndexOrThrow("description")),
                c.getString(c.getColumnIndexOrThrow("status")),
                c.getString(c.getColumnIndexOrThrow("released")),
                c.getFloat(c.getColumnIndexOrThrow("rating")),
                c.getString(c.getColumnIndexOrThrow("genres")),
                c.getString(c.getColumnIndexOrThrow("tbl")));
    }

    @Override
    public boolean isCached(String table) {
        // Selects only _id with a limit of "1", so the check stops at the first saved row of the
        // table.
        try (Cursor cursor = database.getReadableDatabase().query("items", new String[]{"_id"},
                "tbl = ?", new String[]{table}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    @Override
    public void clearCache(String table) {
        database.getWritableDatabase().delete("items", "tbl = ?", new String[]{table});
    }

    /**
     * The playback position stored for the id, or 0 when none is.
     */
    @Override
    public long getCacheTime(String id) {
        try (Cursor cursor = database.getReadableDatabase().query("positions",
                new String[]{"position"}, "id = ?", new String[]{id}, null, null, null)) {
            // A title never played and one stored at 0 both return 0 here.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    @Override
    public void setCacheTime(String id, long time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("position", time);
        // REPLACE on the id primary key keeps one position per id: the latest one written.
        database.getWritableDatabase().insertWithOnConflict("positions", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class Database extends SQLiteOpenHelper {
        Database(Context context) {
            // Version 1: onCreate builds the schema only when app.db does not exist yet.
            super(context, "app.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id grows with each insert, so it orders the rows newest first.
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL,"
                    + " tbl TEXT NOT NULL, name TEXT, description TEXT, status TEXT, released TEXT,"
                    + " rating REAL, genres TEXT, UNIQUE (id, tbl))");
            // positions and settings use plain primary keys, so the REPLACE inserts above
            // overwrite one row per id or key.
            db.execSQL("CREATE TABLE positions (id TEXT PRIMARY KEY, position INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
