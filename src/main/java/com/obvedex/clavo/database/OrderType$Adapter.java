/*
 * Links the OrderType class to the ModelAdapter base by passing OrderType.class to its
 * constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "OrderType" for the DBFlow 2 stand-in.
 */
public final class OrderType$Adapter extends ModelAdapter<OrderType> {

    public OrderType$Adapter() {
        super(OrderType.class);
    }
}
