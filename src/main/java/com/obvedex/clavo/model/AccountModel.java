/*
 * Account data read from JSON. The merchant id list is returned as the field itself, so changing
 * it changes the model, and accountNumber has no getter.
 */
package com.obvedex.clavo.model;

import java.util.ArrayList;

public class AccountModel {

    private String accountNumber;
    private String countryCode;
    private ThemeModel theme;
    private ArrayList<String> merchantIds;

    public String getCountryCode() {
        return countryCode;
    }

    public ThemeModel getTheme() {
        return theme;
    }

    public ArrayList<String> getMerchantIds() {
        return merchantIds;
    }
}
