/*
 * One chosen modifier, flattened to text: the group's name and id, the modifier's name and id, and
 * its price. Every field has a setter, so app code builds it field by field. ShoppingCartModel
 * keeps a list of these for each cart line.
 */
package com.obvedex.clavo.model;

public class SelectedModifiersModel {

    private String modifiersGroup;
    private String modifiersGroupId;
    private String modifiers;
    private String modifiersId;
    /**
     * The price is a string, so it must be parsed before summing.
     */
    private String modifiersPrice;

    public String getModifiersGroup() {
        return modifiersGroup;
    }

    public void setModifiersGroup(String modifiersGroup) {
        this.modifiersGroup = modifiersGroup;
    }

    public String getModifiersGroupId() {
        return modifiersGroupId;
    }

    public void setModifiersGroupId(String modifiersGroupId) {
        this.modifiersGroupId = modifiersGroupId;
    }

    public String getModifiers() {
        return modifiers;
    }

    public void setModifiers(String modifiers) {
        this.modifiers = modifiers;
    }

    public String getModifiersId() {
        return modifiersId;
    }

    public void setModifiersId(String modifiersId) {
        this.modifiersId = modifiersId;
    }

    public String getModifiersPrice() {
        return modifiersPrice;
    }

    public void setModifiersPrice(String modifiersPrice) {
        this.modifiersPrice = modifiersPrice;
    }
}
