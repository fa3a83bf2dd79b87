/*
 * Stores one cart line per row, with the item id beside the line encoded as text, which readers
 * parse back into a ShoppingCartModel. The id can be read back, while itemId can only be written
 * here.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "ShoppingCart" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>itemId: the item id</li>
 * <li>shoppingCartModel: one cart line (ShoppingCartModel JSON)</li>
 * </ul>
 */
public class ShoppingCart extends BaseModel {

    private long id;
    /**
     * Set through setItemId only; this class offers no getter for it.
     */
    private String itemId;
    private String shoppingCartModel;

    public long getId() {
        return id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getShoppingCartModel() {
        return shoppingCartModel;
    }

    public void setShoppingCartModel(String shoppingCartModel) {
        this.shoppingCartModel = shoppingCartModel;
    }
}
