/*
 * Connects the registration fragment's layout views to its fields and focus handlers, and clears
 * those fields again. bind looks up each required view in source by resource id, casts it to the
 * field's type and stores it on target. For the name and phone inputs it also installs a focus
 * listener that forwards the new focus state to the fragment's handler. unbind sets every field
 * that bind filled back to null, so the fragment keeps no view references once its view is gone.
 */
package com.obvedex.clavo.fragments;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;

public class PhoneRegistrationFragment$$ViewBinder<T extends com.obvedex.clavo.fragments.PhoneRegistrationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string given with each lookup names the field, and the method where there is
   * one; the finder uses it when it reports a missing view or a failed cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here serves both the field and the focus listener, so one lookup result is
    // used for the cast and for setOnFocusChangeListener.
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone' and method 'onPhoneFocusChange'");
    target.editTextPhone = (AppCompatEditText) finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        View p0,
        boolean p1
      ) {
        // Only the focus flag p1 is passed on; the view argument p0 is dropped because the
        // fragment's handler takes just a boolean.
        target.onPhoneFocusChange(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.editTextName, "field 'editTextName' and method 'onNameFocusChange'");
    target.editTextName = (AppCompatEditText) finder.castView(view, R.id.editTextName, "field 'editTextName'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        View p0,
        boolean p1
      ) {
        target.onNameFocusChange(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rippleButtonGetCode, "field 'rippleButtonGetCode'");
    target.rippleButtonGetCode = (RippleView) finder.castView(view, R.id.rippleButtonGetCode, "field 'rippleButtonGetCode'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextInputLayout) finder.castView(view, R.id.name, "field 'name'");
    // The layout id phone fills the field phoneNumber, so the field name and the id do not match
    // here.
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneNumber'");
    target.phoneNumber = (TextInputLayout) finder.castView(view, R.id.phone, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.textFieldCountryCode, "field 'textFieldCountryCode'");
    target.textFieldCountryCode = (AppCompatEditText) finder.castView(view, R.id.textFieldCountryCode, "field 'textFieldCountryCode'");
    view = finder.findRequiredView(source, R.id.labelRegsiterWith, "field 'labelRegsiterWith'");
    target.labelRegsiterWith = (TextView) finder.castView(view, R.id.labelRegsiterWith, "field 'labelRegsiterWith'");
    view = finder.findRequiredView(source, R.id.buttonGetCode, "field 'buttonGetCode'");
    target.buttonGetCode = (Button) finder.castView(view, R.id.buttonGetCode, "field 'buttonGetCode'");
  }

  /**
   * Only the field references are cleared; the focus listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.editTextPhone = null;
    target.editTextName = null;
    target.rippleButtonGetCode = null;
    target.name = null;
    target.phoneNumber = null;
    target.textFieldCountryCode = null;
    target.labelRegsiterWith = null;
    target.buttonGetCode = null;
  }
}
