/*
 * One cart line: the item's id, name, quantity and price as text, a tax value, special
 * instructions, and the list of chosen modifiers. Every field except tax has both a getter and a
 * setter, so app code builds the line one piece at a time.
 */
package com.obvedex.clavo.model;

import java.util.ArrayList;

public class ShoppingCartModel {

    private String id;
    private String itemId;
    private String itemName;
    private String itemQuantity;
    private String itemPrice;
    /**
     * The only numeric field; it is a boxed Double that stays null until setTax is called.
     */
    private Double tax;
    private String itemSpecialInstruction;
    private ArrayList<SelectedModifiersModel> modifiersCollection;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * These accessors keep a lower-case i after get and set, so callers must use them exactly as
     * spelled.
     */
    public String getitemName() {
        return itemName;
    }

    public void setitemName(String itemName) {
        this.itemName = itemName;
    }

    public String getitemQuantity() {
        return itemQuantity;
    }

    public void setitemQuantity(String itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getitemPrice() {
        return itemPrice;
    }

    public void setitemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public String getItemSpecialInstruction() {
        return itemSpecialInstruction;
    }

    public void setItemSpecialInstruction(String itemSpecialInstruction) {
        this.itemSpecialInstruction = itemSpecialInstruction;
    }

    /**
     * Returns the list object itself, so a caller's changes to it change this line's modifiers.
     */
    public ArrayList<SelectedModifiersModel> getModifiersCollection() {
        return modifiersCollection;
    }

    public void setModifiersCollection(ArrayList<SelectedModifiersModel> modifiersCollection) {
        this.modifiersCollection = modifiersCollection;
    }
}
