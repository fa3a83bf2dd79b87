/*
 * Links the Category class to the ModelAdapter base by passing Category.class to its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Category" for the DBFlow 2 stand-in.
 */
public final class Category$Adapter extends ModelAdapter<Category> {

    public Category$Adapter() {
        super(Category.class);
    }
}
