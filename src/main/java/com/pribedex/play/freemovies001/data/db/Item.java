/*
 * An immutable row of the items table. AppRepository writes each getter to the column of the same
 * name (table is stored as tbl) and rebuilds Item from a cursor in constructor order.
 */
package com.pribedex.play.freemovies001.data.db;

/**
 * A title saved on the device under a table name such as "history".
 */
public class Item {
    private final String id;
    private final String name;
    private final String description;
    private final String status;
    private final String released;
    private final float rating;
    private final String genres;
    /**
     * Stored in the tbl column; together with id it forms the unique key, so one title can appear
     * once in each table.
     */
    private final String table;

    public Item(String id, String name, String description, String status, String released,
                float rating, String genres, String table) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.released = released;
        this.rating = rating;
        this.genres = genres;
        this.table = table;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getReleased() {
        return released;
    }

    public float getRating() {
        return rating;
    }

    public String getGenres() {
        return genres;
    }

    public String getTable() {
        return table;
    }
}
