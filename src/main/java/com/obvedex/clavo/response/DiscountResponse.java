/*
 * Wraps the discountList array of an answer; the list is null when that key is absent.
 */
package com.obvedex.clavo.response;

import com.obvedex.clavo.model.DiscountModel;

import java.util.ArrayList;

public class DiscountResponse {

    private ArrayList<DiscountModel> discountList;

    public ArrayList<DiscountModel> getDiscountList() {
        return discountList;
    }
}
