/*
 * Holds one past order per row. DatabaseHelper lists all of them in id order, or finds one by
 * orderId, taking the highest id when the orderId repeats.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "OrderHistory" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>orderId: the order id</li>
 * <li>orderHistory: one past order (OrderHistoryModel JSON)</li>
 * </ul>
 */
public class OrderHistory extends BaseModel {

    private long id;
    /**
     * This column only has a setter. It is read through the ModelAdapter, which filters on it in
     * fetchOrderHistoryByOrderId.
     */
    private String orderId;
    private String orderHistory;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderHistory() {
        return orderHistory;
    }

    public void setOrderHistory(String orderHistory) {
        this.orderHistory = orderHistory;
    }
}
