/*
 * Nested store details: display name, postal address, properties and opening hours. Each is a
 * separate model read through the getters, and nothing here can be set.
 */
package com.obvedex.clavo.model;

public class MerchantJsonDataModel {

    private String name;
    private AddressModel address;
    private MerchantPropertiesModel properties;
    private OpeningHoursListModel opening_hours;

    public String getName() {
        return name;
    }

    public AddressModel getAddress() {
        return address;
    }

    public MerchantPropertiesModel getProperties() {
        return properties;
    }

    public OpeningHoursListModel getOpening_hours() {
        return opening_hours;
    }
}
