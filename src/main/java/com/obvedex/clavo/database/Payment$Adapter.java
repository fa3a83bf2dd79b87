/*
 * Ties Payment to the ModelAdapter base by passing Payment.class; the constructor adds nothing
 * beyond that class.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Payment" for the DBFlow 2 stand-in.
 */
public final class Payment$Adapter extends ModelAdapter<Payment> {

    public Payment$Adapter() {
        super(Payment.class);
    }
}
