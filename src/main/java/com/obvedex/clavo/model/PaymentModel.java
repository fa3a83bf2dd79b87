/*
 * Card details entered for a payment: the number, the name on the card, the expiry, the CVV and
 * the ZIP, all as text. Unlike the answer models, every field has a setter, so app code fills it
 * one field at a time. Because it is Serializable, it can be put into an Intent or a Bundle as it
 * stands.
 */
package com.obvedex.clavo.model;

import java.io.Serializable;

public class PaymentModel implements Serializable {

    private String cardNumber;
    private String cardName;
    private String expDate;
    private String cvvCode;
    private String zipCode;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getCvvCode() {
        return cvvCode;
    }

    public void setCvvCode(String cvvCode) {
        this.cvvCode = cvvCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
