/*
 * Keeps one DatabaseHelper and one Gson in static fields, so every caller shares them.
 */
package com.obvedex.clavo.database;

import com.google.gson.Gson;

/**
 * Shared access to the stored data: the helper reads the tables, and gson turns the JSON kept in
 * their rows into models and back.
 */
public class DB {

    public static DatabaseHelper helper = new DatabaseHelper();

    public static Gson gson = new Gson();
}
