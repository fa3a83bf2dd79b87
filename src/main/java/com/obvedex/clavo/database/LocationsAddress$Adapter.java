/*
 * Links the LocationsAddress class to the ModelAdapter base by passing LocationsAddress.class to
 * its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "LocationsAddress" for the DBFlow 2 stand-in.
 */
public final class LocationsAddress$Adapter extends ModelAdapter<LocationsAddress> {

    public LocationsAddress$Adapter() {
        super(LocationsAddress.class);
    }
}
