/*
 * Postal address with phone and coordinates, all kept as strings. It is Serializable so a fragment
 * can receive it through argument bundles, as ConfirmOrderFragment does, and toString renders a
 * one-line display form.
 */
package com.obvedex.clavo.model;

import java.io.Serializable;

public class AddressModel implements Serializable {

    private String addressType;
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String state;
    private String country;
    private String zip;
    private String phoneNumber;
    /**
     * Latitude and longitude are kept as text and have getters only.
     */
    private String latitude;
    private String longitude;

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Joins the non-blank parts in address order with ", " and trims each one. address1 " 1
        // Main St ", a null address2, a blank address3, city "Springfield", zip "12345" and
        // country "US" give "1 Main St, Springfield, 12345, US". All blank gives "". The phone,
        // type and coordinates are never included.
        StringBuilder text = new StringBuilder();
        String[] parts = {address1, address2, address3, city, state, zip, country};
        for (String part : parts) {
            if (part != null && part.trim().length() > 0) {
                // The separator goes only between kept parts, so skipped blanks never leave
                // doubled or trailing commas.
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(part.trim());
            }
        }
        return text.toString();
    }
}
