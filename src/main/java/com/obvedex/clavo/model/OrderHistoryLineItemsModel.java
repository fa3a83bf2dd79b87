/*
 * One line of a past order: its name, its price as text, the note, the ordered item and the
 * modifications applied to it. All are filled from JSON and are read-only.
 */
package com.obvedex.clavo.model;

public class OrderHistoryLineItemsModel {

    private String name;
    private String price;
    private String note;
    private ItemModel item;
    private ModifiersListModel modifications;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNote() {
        return note;
    }

    public ItemModel getItem() {
        return item;
    }

    public ModifiersListModel getModifications() {
        return modifications;
    }
}
