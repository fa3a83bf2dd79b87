/*
 * The extra order data carried in vzCustomData: the store id, the delivery address, the tax,
 * total, discount and tip amounts, and the customer's rating and feedback. Every amount and the
 * rating are strings, so callers must parse them before doing arithmetic. A key that is absent
 * from the JSON leaves its field null.
 */
package com.obvedex.clavo.model;

public class OrderHistoryVZCustomDataModel {

    private String merchantId;
    private AddressModel delAddress;
    private String taxAmount;
    private String totalAmount;
    private String totalDiscountAmount;
    private String tipAmount;
    private String customerRating;
    private String feedbackNotes;

    public String getMerchantId() {
        return merchantId;
    }

    public AddressModel getDelAddress() {
        return delAddress;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public String getCustomerRating() {
        return customerRating;
    }

    public String getFeedbackNotes() {
        return feedbackNotes;
    }
}
