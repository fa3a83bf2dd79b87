/*
 * Holds one stored account as a JSON string. DatabaseHelper.fetchAccountResponce reads the row
 * with the highest id and parses it into an AccountResponse.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Table "Account" of the "Inventory" database. Its columns are the instance fields, which the
 * DBFlow 2 stand-in's ModelAdapter reads; save() gives a new row its id.
 * <ul>
 * <li>accountObject: the stored account response (AccountResponse JSON)</li>
 * </ul>
 */
public class Account extends BaseModel {

    /**
     * Rows are ordered by this id when read, so the highest id counts as the newest.
     */
    private long id;
    private String accountObject;

    public String getAccountObject() {
        return accountObject;
    }

    public void setAccountObject(String accountObject) {
        this.accountObject = accountObject;
    }
}
