/*
 * Wraps the elements array of a list answer of modifier groups; read-only.
 */
package com.obvedex.clavo.model;

import java.util.List;

public class ModifierGroupsListModel {

    private List<ModifiersGroupsModel> elements;

    public List<ModifiersGroupsModel> getElements() {
        return elements;
    }
}
