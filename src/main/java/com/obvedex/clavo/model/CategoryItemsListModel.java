/*
 * Wraps the items of one category in an elements list, matching how the JSON nests them.
 */
package com.obvedex.clavo.model;

import java.util.List;

public class CategoryItemsListModel {

    private List<ItemModel> elements;

    public List<ItemModel> getElements() {
        return elements;
    }
}
