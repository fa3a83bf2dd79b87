/*
 * Read-only holder of a single id mapped from a JSON answer.
 */
package com.obvedex.clavo.model;

public class PostOrderModel {

    private String id;

    public String getId() {
        return id;
    }
}
