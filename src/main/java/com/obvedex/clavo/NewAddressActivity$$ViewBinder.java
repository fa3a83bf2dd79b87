/*
 * Connects NewAddressActivity to its inflated layout for ButterKnife. bind looks up each view by
 * resource id and casts it into the matching activity field. It then adds focus and text listeners
 * to the input views, and these listeners forward to the activity's handlers. unbind clears the
 * same ten fields. bind must run after the activity's content view is set, because every lookup is
 * required and a missing view makes ButterKnife throw instead of binding.
 */
package com.obvedex.clavo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewAddressActivity$$ViewBinder<T extends NewAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; when an activity binds itself, it is the activity.
   * The quoted text on each call names the field or method, so the error raised for an absent id
   * or a failed cast says which member could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields are filled from the layout-level ids (address, city, state, zipcode and the rest).
    // The listeners below are attached to the textField_* ids, which are different ids in the same
    // layout.
    view = finder.findRequiredView(source, R.id.address, "field 'textField_address'");
    target.textField_address = finder.castView(view, R.id.address, "field 'textField_address'");
    view = finder.findRequiredView(source, R.id.address_screen_name, "field 'textField_address_screen_name'");
    target.textField_address_screen_name = finder.castView(view, R.id.address_screen_name, "field 'textField_address_screen_name'");
    view = finder.findRequiredView(source, R.id.city, "field 'textField_city'");
    target.textField_city = finder.castView(view, R.id.city, "field 'textField_city'");
    view = finder.findRequiredView(source, R.id.state, "field 'textField_state'");
    target.textField_state = finder.castView(view, R.id.state, "field 'textField_state'");
    view = finder.findRequiredView(source, R.id.zipcode, "field 'textField_zipcode'");
    target.textField_zipcode = finder.castView(view, R.id.zipcode, "field 'textField_zipcode'");
    view = finder.findRequiredView(source, R.id.phone, "field 'address_screen_phone'");
    target.address_screen_phone = finder.castView(view, R.id.phone, "field 'address_screen_phone'");
    view = finder.findRequiredView(source, R.id.buttonLocationAdd_ripple, "field 'buttonLocationAddRipple'");
    target.buttonLocationAddRipple = finder.castView(view, R.id.buttonLocationAdd_ripple, "field 'buttonLocationAddRipple'");
    view = finder.findRequiredView(source, R.id.buttonLocationAdd, "field 'buttonLocationAdd'");
    target.buttonLocationAdd = finder.castView(view, R.id.buttonLocationAdd, "field 'buttonLocationAdd'");
    view = finder.findRequiredView(source, R.id.switch_default_address, "field 'switch_default_address'");
    target.switch_default_address = finder.castView(view, R.id.switch_default_address, "field 'switch_default_address'");
    view = finder.findRequiredView(source, R.id.labelAddEditAddress, "field 'labelAddEditAddress'");
    target.labelAddEditAddress = finder.castView(view, R.id.labelAddEditAddress, "field 'labelAddEditAddress'");
    // Each focus listener drops the view argument and forwards only the new focus state p1. That
    // is why the activity has one handler per field id rather than one shared handler.
    view = finder.findRequiredView(source, R.id.textField_address_screen_name, "method 'onNameFocusChange'");
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          android.view.View p0,
          boolean p1
        ) {
          target.onNameFocusChange(
            p1
          );
        }
      });
    // This id gets two listeners, the focus listener and a TextWatcher, so the view found here is
    // reused for both.
    view = finder.findRequiredView(source, R.id.textField_address, "method 'onAddressFocusChange' and method 'textFiledAddressChanged'");
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          android.view.View p0,
          boolean p1
        ) {
          target.onAddressFocusChange(
            p1
          );
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Only onTextChanged forwards to the activity. It fires on every edit, including text set
        // from code, so the activity's handler also runs when a field is filled programmatically.
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.textFiledAddressChanged(
          );
        }

        // beforeTextChanged and afterTextChanged are required by TextWatcher but do nothing here.
        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override public void afterTextChanged(
          Editable p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.textField_city, "method 'onCityFocusChange'");
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          android.view.View p0,
          boolean p1
        ) {
          target.onCityFocusChange(
            p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.textField_state, "method 'onStateFocusChange'");
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          android.view.View p0,
          boolean p1
        ) {
          target.onStateFocusChange(
            p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.textField_zipcode, "method 'onZipcodeFocusChange'");
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          android.view.View p0,
          boolean p1
        ) {
          target.onZipcodeFocusChange(
            p1
          );
        }
      });
  }

  /**
   * Clears the ten bound fields so the activity no longer holds the views. The listeners that bind
   * attached stay on their views.
   */
  @Override public void unbind(T target) {
    target.textField_address = null;
    target.textField_address_screen_name = null;
    target.textField_city = null;
    target.textField_state = null;
    target.textField_zipcode = null;
    target.address_screen_phone = null;
    target.buttonLocationAddRipple = null;
    target.buttonLocationAdd = null;
    target.switch_default_address = null;
    target.labelAddEditAddress = null;
  }
}
