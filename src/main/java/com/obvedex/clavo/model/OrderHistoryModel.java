/*
 * A past order mapped from JSON: its id, creation time and state as text, its list of line items,
 * and the vzCustomData block that holds amounts and delivery details. No field has a setter.
 */
package com.obvedex.clavo.model;

public class OrderHistoryModel {

    private String id;
    private String createdTime;
    private String state;
    private OrderHistoryLineItemsListModel lineItems;
    private OrderHistoryVZCustomDataModel vzCustomData;

    public String getId() {
        return id;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getState() {
        return state;
    }

    public OrderHistoryLineItemsListModel getLineItems() {
        return lineItems;
    }

    public OrderHistoryVZCustomDataModel getVzCustomData() {
        return vzCustomData;
    }
}
