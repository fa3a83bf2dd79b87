/*
 * Pairs one AddressModel with its record id, owning account number, address type and default flag.
 * The flag is a String rather than a boolean, and accountnumber can only be written here.
 */
package com.obvedex.clavo.model;

public class AddressInfoModel {

    private String id;
    private String accountnumber;
    private String addressType;
    private AddressModel address;
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public AddressModel getAddress() {
        return address;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
