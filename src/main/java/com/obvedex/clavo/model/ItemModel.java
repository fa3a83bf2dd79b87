/*
 * Menu item with id, name, price text, extra custom data and modifier groups. OrderListFragment
 * parses the price with Double.parseDouble and divides by 100, so it must be numeric text.
 */
package com.obvedex.clavo.model;

public class ItemModel {

    private String id;
    private String name;
    private String price;
    private ItemVzCustomDataModel vzCustomData;
    private ModifierGroupsListModel modifierGroups;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public ItemVzCustomDataModel getVzCustomData() {
        return vzCustomData;
    }

    public ModifierGroupsListModel getModifierGroups() {
        return modifierGroups;
    }
}
