/*
 * Holds the single id of an address answer; the field name matches the JSON key, underscores
 * included.
 */
package com.obvedex.clavo.response;

public class AddressResponse {

    private String mongo_Addr_id;

    public String getMongo_Addr_id() {
        return mongo_Addr_id;
    }
}
