/*
 * Hands Token.class to the ModelAdapter base, which is all this adapter's constructor does.
 */
package com.obvedex.clavo.database;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Generated-style adapter of table "Token" for the DBFlow 2 stand-in.
 */
public final class Token$Adapter extends ModelAdapter<Token> {

    public Token$Adapter() {
        super(Token.class);
    }
}
