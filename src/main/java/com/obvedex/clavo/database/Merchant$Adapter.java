/*
 * Links the Merchant class to the ModelAdapter base by passing Merchant.class to its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Merchant" for the DBFlow 2 stand-in.
 */
public final class Merchant$Adapter extends ModelAdapter<Merchant> {

    public Merchant$Adapter() {
        super(Merchant.class);
    }
}
