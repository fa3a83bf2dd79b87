/*
 * Binds ShoppingCart to the ModelAdapter base through its constructor, which passes
 * ShoppingCart.class and supplies nothing else.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "ShoppingCart" for the DBFlow 2 stand-in.
 */
public final class ShoppingCart$Adapter extends ModelAdapter<ShoppingCart> {

    public ShoppingCart$Adapter() {
        super(ShoppingCart.class);
    }
}
