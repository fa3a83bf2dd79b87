/*
 * Holds the estimated takeout time of an order type, as text.
 */
package com.obvedex.clavo.model;

public class OrderTypeVzCustomDataModel {

    private String estimatedTakeoutTime;

    public String getEstimatedTakeoutTime() {
        return estimatedTakeoutTime;
    }
}
