/*
 * Links the GuestInfo class to the ModelAdapter base by passing GuestInfo.class to its
 * constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "GuestInfo" for the DBFlow 2 stand-in.
 */
public final class GuestInfo$Adapter extends ModelAdapter<GuestInfo> {

    public GuestInfo$Adapter() {
        super(GuestInfo.class);
    }
}
