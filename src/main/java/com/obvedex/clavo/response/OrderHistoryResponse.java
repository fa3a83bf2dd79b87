/*
 * Wraps the elements array of a past orders answer; read-only.
 */
package com.obvedex.clavo.response;

import com.obvedex.clavo.model.OrderHistoryModel;

import java.util.List;

public class OrderHistoryResponse {

    private List<OrderHistoryModel> elements;

    public List<OrderHistoryModel> getElements() {
        return elements;
    }
}
