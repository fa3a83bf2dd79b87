// Stand-in for DBFlow 2 (no registry serves it): only the members this app calls.
package com.raizlabs.android.dbflow.structure;

/**
 * A row of a table that is registered with a database definition.
 */
public interface Model {

    /**
     * Inserts the row, or updates it when it already has an id.
     */
    void save();
}
