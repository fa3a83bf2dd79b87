/*
 * Holds a store's discounts as JSON. DatabaseHelper.getDiscount reads the row with the highest id
 * and falls back to an empty discount list when none is stored.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "Discount" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>discountObject: the store's discounts (DiscountResponse JSON)</li>
 * </ul>
 */
public class Discount extends BaseModel {

    private long id;
    /**
     * May hold JSON without a discountList; the reader then uses an empty list.
     */
    private String discountObject;

    public String getDiscountObject() {
        return discountObject;
    }

    public void setDiscountObject(String discountObject) {
        this.discountObject = discountObject;
    }
}
