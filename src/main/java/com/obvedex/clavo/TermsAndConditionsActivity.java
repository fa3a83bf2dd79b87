/*
 * Supplies the terms page's title and text resources to the shared text page layout.
 */
package com.obvedex.clavo;

/**
 * The terms and conditions.
 */
public class TermsAndConditionsActivity extends TextPageActivity {

    @Override
    protected int getTitleId() {
        return R.string.terms_and_conditions;
    }

    @Override
    protected int getTextId() {
        return R.string.terms_text;
    }
}
