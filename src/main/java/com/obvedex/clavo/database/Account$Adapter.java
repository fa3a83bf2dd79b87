/*
 * Links the Account class to the ModelAdapter base by passing Account.class to its constructor.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Account" for the DBFlow 2 stand-in.
 */
public final class Account$Adapter extends ModelAdapter<Account> {

    public Account$Adapter() {
        super(Account.class);
    }
}
