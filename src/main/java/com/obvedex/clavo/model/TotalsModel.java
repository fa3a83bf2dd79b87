/*
 * Order totals: the grand total, tax, discounts, subtotal and delivery fee. All are text that
 * callers parse before doing arithmetic.
 */
package com.obvedex.clavo.model;

public class TotalsModel {

    private String grandTotal;
    private String totalTax;
    private String totalDiscounts;
    private String subTotal;
    private String deliveryFee;

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public String getTotalDiscounts() {
        return totalDiscounts;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }
}
