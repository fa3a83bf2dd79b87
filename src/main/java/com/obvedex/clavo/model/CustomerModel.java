/*
 * Customer record holding the profile and the saved addresses, each an AddressInfoModel. The
 * setter stores the given list itself and the getter returns it, so caller and model share one
 * list.
 */
package com.obvedex.clavo.model;

import java.util.ArrayList;

public class CustomerModel {

    private CustomerProfileInfoModel custProfileInfo;
    private ArrayList<AddressInfoModel> address;

    public CustomerProfileInfoModel getCustProfileInfo() {
        return custProfileInfo;
    }

    public void setCustProfileInfo(CustomerProfileInfoModel custProfileInfo) {
        this.custProfileInfo = custProfileInfo;
    }

    public ArrayList<AddressInfoModel> getAddress() {
        return address;
    }

    public void setAddress(ArrayList<AddressInfoModel> address) {
        this.address = address;
    }
}
