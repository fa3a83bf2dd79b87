/*
 * Links the Address class to the ModelAdapter base by passing Address.class to its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Address" for the DBFlow 2 stand-in.
 */
public final class Address$Adapter extends ModelAdapter<Address> {

    public Address$Adapter() {
        super(Address.class);
    }
}
