/*
 * Wraps the elements array of an order types answer; read-only.
 */
package com.obvedex.clavo.response;

import com.obvedex.clavo.model.OrderTypeModel;

import java.util.ArrayList;

public class OrderTypeResponse {

    private ArrayList<OrderTypeModel> elements;

    public ArrayList<OrderTypeModel> getElements() {
        return elements;
    }
}
