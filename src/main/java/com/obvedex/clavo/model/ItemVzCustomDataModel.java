package com.obvedex.clavo.model;

/**
 * Extra item data: a description and a hide-in-app flag, both kept as text.
 */
public class ItemVzCustomDataModel {

    private String description;
    private String hideInApp;

    public String getDescription() {
        return description;
    }

    public String getHideInApp() {
        return hideInApp;
    }
}
