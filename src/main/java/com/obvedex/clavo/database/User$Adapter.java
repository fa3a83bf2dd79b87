/*
 * Gives the ModelAdapter base the User class through its constructor and declares nothing more.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "User" for the DBFlow 2 stand-in.
 */
public final class User$Adapter extends ModelAdapter<User> {

    public User$Adapter() {
        super(User.class);
    }
}
