/*
 * Links the OrderHistory class to the ModelAdapter base by passing OrderHistory.class to its
 * constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "OrderHistory" for the DBFlow 2 stand-in.
 */
public final class OrderHistory$Adapter extends ModelAdapter<OrderHistory> {

    public OrderHistory$Adapter() {
        super(OrderHistory.class);
    }
}
