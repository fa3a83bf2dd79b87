/*
 * One way of ordering that a store offers, mapped from the order types answer. It holds limits on
 * order amount and radius as text, its hours both as the hoursAvailable string and as a nested
 * weekly OpeningHoursModel, the average order time, and a vzCustomData block with the estimated
 * takeout time. No field has a setter.
 */
package com.obvedex.clavo.model;

public class OrderTypeModel {

    private String id;
    private String systemOrderTypeId;
    private String minOrderAmount;
    private String maxOrderAmount;
    private String maxRadius;
    private String hoursAvailable;
    private OpeningHoursModel hours;
    private String avgOrderTime;
    private OrderTypeVzCustomDataModel vzCustomData;

    public String getId() {
        return id;
    }

    public String getSystemOrderTypeId() {
        return systemOrderTypeId;
    }

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public String getMaxOrderAmount() {
        return maxOrderAmount;
    }

    public String getMaxRadius() {
        return maxRadius;
    }

    public String getHoursAvailable() {
        return hoursAvailable;
    }

    public OpeningHoursModel getHours() {
        return hours;
    }

    public String getAvgOrderTime() {
        return avgOrderTime;
    }

    public OrderTypeVzCustomDataModel getVzCustomData() {
        return vzCustomData;
    }
}
