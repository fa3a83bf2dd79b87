/*
 * A store as read from JSON: its id and name, the pickup, delivery and future-order switches, the
 * future-order limits, the accepted payment types and the nested jsonData details. Every switch
 * and number is kept as a string, so callers parse or compare text. The payment type list is
 * returned as the field itself, and no setters exist.
 */
package com.obvedex.clavo.model;

import java.util.ArrayList;

public class MerchantModel {

    private String id;
    private String storeName;
    private String pickUpEnabled;
    private String deliveryEnabled;
    private String futureOrderEnabled;
    /**
     * Kept as text, so a caller that needs a day count must parse it first.
     */
    private String maximumFutureOrderDays;
    private String futureOrderAlertTime;
    private ArrayList<String> paymentType;
    private MerchantJsonDataModel jsonData;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getPickUpEnabled() {
        return pickUpEnabled;
    }

    public String getDeliveryEnabled() {
        return deliveryEnabled;
    }

    public String getFutureOrderEnabled() {
        return futureOrderEnabled;
    }

    public String getMaximumFutureOrderDays() {
        return maximumFutureOrderDays;
    }

    public String getFutureOrderAlertTime() {
        return futureOrderAlertTime;
    }

    public ArrayList<String> getPaymentType() {
        return paymentType;
    }

    public MerchantJsonDataModel getJsonData() {
        return jsonData;
    }
}
