/*
 * Hosts PaymentInfoFragment, where the user picks card or cash and reviews the order, under the
 * payment_info title; the container handles the rest.
 */
package com.obvedex.clavo;

import android.support.v4.app.Fragment;

import com.obvedex.clavo.fragments.PaymentInfoFragment;

/**
 * Card or cash, then the order review in the same frame.
 */
public class PaymentInfoActivity extends ContainerActivity {

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PaymentInfoFragment.class;
    }

    @Override
    protected int getTitleId() {
        return R.string.payment_info;
    }
}
