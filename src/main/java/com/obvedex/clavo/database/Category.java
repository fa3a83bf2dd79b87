/*
 * Holds one menu category per row, tagged with its store. DatabaseHelper.fetchCategoryData selects
 * rows by merchantId and parses each categoryObject.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "Category" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>merchantId: the store id</li>
 * <li>categoryObject: one menu category (CategoryModel JSON)</li>
 * </ul>
 */
public class Category extends BaseModel {

    private long id;
    /**
     * This column only has a setter. It is read through the ModelAdapter, which filters on it.
     */
    private String merchantId;
    /**
     * Returned as stored; it is parsed elsewhere with DB.gson.
     */
    private String categoryObject;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCategoryObject() {
        return categoryObject;
    }

    public void setCategoryObject(String categoryObject) {
        this.categoryObject = categoryObject;
    }
}
