/*
 * Holds one item per row, looked up by itemId. DatabaseHelper.fetchItemData parses itemObject from
 * the row with the highest id for that itemId.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "Item" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>itemId: the item id</li>
 * <li>itemObject: the item (ItemModel JSON)</li>
 * </ul>
 */
public class Item extends BaseModel {

    private long id;
    /**
     * This column only has a setter. It is read through the ModelAdapter, which filters rows on
     * it.
     */
    private String itemId;
    private String itemObject;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemObject() {
        return itemObject;
    }

    public void setItemObject(String itemObject) {
        this.itemObject = itemObject;
    }
}
