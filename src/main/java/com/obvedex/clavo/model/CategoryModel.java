/*
 * One menu category: its id, its name and the nested item list, which is reached through
 * getItems().getElements().
 */
package com.obvedex.clavo.model;

public class CategoryModel {

    private String id;
    private String name;
    private CategoryItemsListModel items;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CategoryItemsListModel getItems() {
        return items;
    }
}
