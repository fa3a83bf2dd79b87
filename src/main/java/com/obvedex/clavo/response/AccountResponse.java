/*
 * An account answer with its id and the jsonData object, from which SyncService reads the store
 * ids.
 */
package com.obvedex.clavo.response;

import com.obvedex.clavo.model.AccountModel;

public class AccountResponse {

    private String id;
    private AccountModel jsonData;

    public String getId() {
        return id;
    }

    public AccountModel getJsonData() {
        return jsonData;
    }
}
