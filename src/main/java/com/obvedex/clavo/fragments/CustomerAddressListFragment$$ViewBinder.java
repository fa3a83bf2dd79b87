/*
 * Connects the address-list fragment to its inflated layout. bind looks up each id in the source
 * through the Finder, casts the view into the matching fragment field, and attaches the click
 * handler for the add-address button. unbind clears the same six fields, so the fragment keeps no
 * views once it is unbound.
 */
package com.obvedex.clavo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvedex.clavo.R;

public class CustomerAddressListFragment$$ViewBinder<T extends com.obvedex.clavo.fragments.CustomerAddressListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.labelAddressCounter, "field 'labelAddressCounter'");
    target.labelAddressCounter = finder.castView(view, R.id.labelAddressCounter, "field 'labelAddressCounter'");
    view = finder.findRequiredView(source, R.id.buttonGoToPayment1, "field 'buttonGoToPayment1'");
    target.buttonGoToPayment1 = finder.castView(view, R.id.buttonGoToPayment1, "field 'buttonGoToPayment1'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    // The description names both the field and the click method, so a missing view is reported
    // against both of them.
    view = finder.findRequiredView(source, R.id.buttonAddNewAddress, "field 'buttonAddNewAddress' and method 'setButtonAddNewAddress'");
    target.buttonAddNewAddress = finder.castView(view, R.id.buttonAddNewAddress, "field 'buttonAddNewAddress'");
    // DebouncingOnClickListener ignores clicks that come too close together, so a quick double tap
    // opens the new-address screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setButtonAddNewAddress();
        }
      });
    // This is the one optional lookup, matching the @Nullable field; every other view here is
    // required and fails the bind if it is absent.
    view = finder.findOptionalView(source, R.id.subwaylayout, null);
    target.subwayLayout = finder.castView(view, R.id.subwaylayout, "field 'subwayLayout'");
    view = finder.findRequiredView(source, R.id.buttonGoToPayment, "field 'buttonGoToPayment'");
    target.buttonGoToPayment = finder.castView(view, R.id.buttonGoToPayment, "field 'buttonGoToPayment'");
  }

  @Override public void unbind(T target) {
    target.labelAddressCounter = null;
    target.buttonGoToPayment1 = null;
    target.textViewMessage = null;
    target.buttonAddNewAddress = null;
    target.subwayLayout = null;
    target.buttonGoToPayment = null;
  }
}
