/*
 * Persists the signed-in customer as one opaque string column. The setter stores any value
 * unchecked, null included, so parsing the text back into a customer is left entirely to the
 * reader.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "User" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>userObject: the signed-in customer (CustomerModel JSON)</li>
 * </ul>
 */
public class User extends BaseModel {

    private long id;
    private String userObject;

    public String getUserObject() {
        return userObject;
    }

    public void setUserObject(String userObject) {
        this.userObject = userObject;
    }
}
