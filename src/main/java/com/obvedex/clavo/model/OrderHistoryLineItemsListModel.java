/*
 * Wraps the elements array of a past order's line items; read-only.
 */
package com.obvedex.clavo.model;

import java.util.List;

public class OrderHistoryLineItemsListModel {

    private List<OrderHistoryLineItemsModel> elements;

    public List<OrderHistoryLineItemsModel> getElements() {
        return elements;
    }
}
