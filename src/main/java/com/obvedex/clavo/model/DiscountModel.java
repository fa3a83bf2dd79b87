/*
 * Read-only discount record: its merchant, code, level, percentage or amount, the item ids it
 * covers and an in-app visibility flag. Every numeric value is kept as a string that callers must
 * parse. getItems returns the array itself.
 */
package com.obvedex.clavo.model;

public class DiscountModel {

    private String id;
    private String merchantId;
    private String name;
    private String code;
    private String discountLevel;
    private String percentage;
    private String amount;
    private String[] items;
    private String hideInApp;

    public String getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDiscountLevel() {
        return discountLevel;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getAmount() {
        return amount;
    }

    public String[] getItems() {
        return items;
    }

    public String getHideInApp() {
        return hideInApp;
    }
}
