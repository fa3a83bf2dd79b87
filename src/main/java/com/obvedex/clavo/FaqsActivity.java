/*
 * Supplies the FAQ title and text resources to the shared text page layout.
 */
package com.obvedex.clavo;

/**
 * Frequently asked questions.
 */
public class FaqsActivity extends TextPageActivity {

    @Override
    protected int getTitleId() {
        return R.string.faqs;
    }

    @Override
    protected int getTextId() {
        return R.string.faqs_text;
    }
}
