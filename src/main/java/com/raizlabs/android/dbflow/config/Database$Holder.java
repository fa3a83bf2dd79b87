/*
 * Constructing the holder constructs one Inventory$Database and passes this holder to it; that
 * call is the holder's whole setup.
 */
package com.raizlabs.android.dbflow.config;

/**
 * Generated-style holder for the stand-in of DBFlow 2: FlowManager.init loads this class by name
 * and opens every database it registers. The app has one database, "Inventory".
 */
public final class Database$Holder extends DatabaseHolder {

    public Database$Holder() {
        new Inventory$Database(this);
    }
}
