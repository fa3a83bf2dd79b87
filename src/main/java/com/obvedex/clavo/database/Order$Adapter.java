/*
 * Links the Order class to the ModelAdapter base by passing Order.class to its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Order" for the DBFlow 2 stand-in.
 */
public final class Order$Adapter extends ModelAdapter<Order> {

    public Order$Adapter() {
        super(Order.class);
    }
}
