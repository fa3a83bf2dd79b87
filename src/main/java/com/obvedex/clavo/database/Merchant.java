/*
 * Holds one store per row, keyed by merchantId. DatabaseHelper.fetchMerchantDataById parses
 * merchantObject from the row with the highest id for that merchantId, and
 * fetchMerchantAddressData takes its address from that result.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "Merchant" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>merchantId: the store id</li>
 * <li>merchantObject: the store (MerchantModel JSON)</li>
 * </ul>
 */
public class Merchant extends BaseModel {

    private long id;
    /**
     * This column only has a setter. Reads filter on it through the ModelAdapter, and duplicates
     * resolve to the newest row.
     */
    private String merchantId;
    private String merchantObject;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantObject() {
        return merchantObject;
    }

    public void setMerchantObject(String merchantObject) {
        this.merchantObject = merchantObject;
    }
}
