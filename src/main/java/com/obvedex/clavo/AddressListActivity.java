/*
 * Shows the customer's saved addresses by naming CustomerAddressListFragment for the container to
 * place in its frame, under the addresslist title.
 */
package com.obvedex.clavo;

import android.support.v4.app.Fragment;

import com.obvedex.clavo.fragments.CustomerAddressListFragment;

/**
 * The saved delivery addresses; CustomerAddressListFragment reads the "PreviousActivity" extra.
 */
public class AddressListActivity extends ContainerActivity {

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CustomerAddressListFragment.class;
    }

    @Override
    protected int getTitleId() {
        return R.string.addresslist;
    }
}
