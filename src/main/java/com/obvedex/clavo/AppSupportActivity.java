/*
 * Supplies the support page's title and text resources to the shared text page layout.
 */
package com.obvedex.clavo;

/**
 * How to reach the app's support.
 */
public class AppSupportActivity extends TextPageActivity {

    @Override
    protected int getTitleId() {
        return R.string.app_support;
    }

    @Override
    protected int getTextId() {
        return R.string.support_text;
    }
}
