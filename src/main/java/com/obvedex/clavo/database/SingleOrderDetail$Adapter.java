/*
 * Connects SingleOrderDetail to the ModelAdapter base by passing SingleOrderDetail.class; the
 * constructor has no other work.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "SingleOrderDetail" for the DBFlow 2 stand-in.
 */
public final class SingleOrderDetail$Adapter extends ModelAdapter<SingleOrderDetail> {

    public SingleOrderDetail$Adapter() {
        super(SingleOrderDetail.class);
    }
}
