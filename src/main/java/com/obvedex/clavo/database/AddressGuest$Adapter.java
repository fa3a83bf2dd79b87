/*
 * Links the AddressGuest class to the ModelAdapter base by passing AddressGuest.class to its
 * constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "AddressGuest" for the DBFlow 2 stand-in.
 */
public final class AddressGuest$Adapter extends ModelAdapter<AddressGuest> {

    public AddressGuest$Adapter() {
        super(AddressGuest.class);
    }
}
