/*
 * Supplies the privacy policy's title and text resources to the shared text page layout.
 */
package com.obvedex.clavo;

/**
 * The privacy policy.
 */
public class PrivacyPolicyActivity extends TextPageActivity {

    @Override
    protected int getTitleId() {
        return R.string.privacy_policy;
    }

    @Override
    protected int getTextId() {
        return R.string.privacy_text;
    }
}
