/*
 * Links the Item class to the ModelAdapter base by passing Item.class to its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Item" for the DBFlow 2 stand-in.
 */
public final class Item$Adapter extends ModelAdapter<Item> {

    public Item$Adapter() {
        super(Item.class);
    }
}
