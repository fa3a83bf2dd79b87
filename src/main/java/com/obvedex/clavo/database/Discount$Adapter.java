/*
 * Links the Discount class to the ModelAdapter base by passing Discount.class to its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Discount" for the DBFlow 2 stand-in.
 */
public final class Discount$Adapter extends ModelAdapter<Discount> {

    public Discount$Adapter() {
        super(Discount.class);
    }
}
