/*
 * A modifier group mapped from JSON: its id, its name, the minimum and maximum counts of choices
 * kept as text, and its nested list of modifiers. Every field except selected has no setter, so
 * those values come only from reflective mapping.
 */
package com.obvedex.clavo.model;

public class ModifiersGroupsModel {

    private String id;
    private String name;
    private String minRequired;
    private String maxAllowed;
    private ModifiersListModel modifiersResponse;
    /**
     * The only field with a setter, so app code can change it after mapping.
     */
    private int selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMinRequired() {
        return minRequired;
    }

    public String getMaxAllowed() {
        return maxAllowed;
    }

    public ModifiersListModel getModifiersResponse() {
        return modifiersResponse;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
