/*
 * Holds a store's order types as JSON, tagged with the store id. DatabaseHelper.fetchOrderTypeData
 * selects rows by merchantId and parses the one with the highest id.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "OrderType" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>merchantId: the store id</li>
 * <li>orderTypeObject: the store's order types (OrderTypeResponse JSON)</li>
 * </ul>
 */
public class OrderType extends BaseModel {

    private long id;
    /**
     * This column only has a setter. It is read through the ModelAdapter, which filters on it when
     * looking up a store's order types.
     */
    private String merchantId;
    private String orderTypeObject;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getOrderTypeObject() {
        return orderTypeObject;
    }

    public void setOrderTypeObject(String orderTypeObject) {
        this.orderTypeObject = orderTypeObject;
    }
}
