/*
 * Read-only holder of a single data string mapped from a JSON answer.
 */
package com.obvedex.clavo.model;

public class PhoneRegModel {

    private String data;

    public String getData() {
        return data;
    }
}
