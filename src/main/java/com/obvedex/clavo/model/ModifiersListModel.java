/*
 * Wraps the elements array of a list answer of modifiers; read-only.
 */
package com.obvedex.clavo.model;

import java.util.List;

public class ModifiersListModel {

    private List<ModifiersModel> elements;

    public List<ModifiersModel> getElements() {
        return elements;
    }
}
