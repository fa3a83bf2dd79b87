/*
 * Keeps one push token as a plain string column with a getter and setter. The setter stores
 * whatever it gets, null included, without any check.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "Token" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>token: the push token</li>
 * </ul>
 */
public class Token extends BaseModel {

    private long id;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
