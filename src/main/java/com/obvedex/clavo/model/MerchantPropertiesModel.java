/*
 * Holds a store's timezone as text, filled from a JSON answer and read-only.
 */
package com.obvedex.clavo.model;

public class MerchantPropertiesModel {

    private String timezone;

    public String getTimezone() {
        return timezone;
    }
}
