/*
 * Hosts ShoppingCartFragment under the cart title; the fragment's later checkout steps share the
 * same frame and back stack.
 */
package com.obvedex.clavo;

import android.support.v4.app.Fragment;

import com.obvedex.clavo.fragments.ShoppingCartFragment;

/**
 * The cart, with its checkout steps in the same frame.
 */
public class ShoppingCartActivity extends ContainerActivity {

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ShoppingCartFragment.class;
    }

    @Override
    protected int getTitleId() {
        return R.string.cart;
    }
}
