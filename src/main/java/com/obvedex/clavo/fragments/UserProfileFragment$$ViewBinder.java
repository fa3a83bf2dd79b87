/*
 * Copies the profile screen's three text input layouts, two ripple views and two buttons into the
 * fragment's fields, and forwards focus changes of three further views to the fragment's focus
 * handlers. Each lookup is required, so a layout lacking an id makes the bind fail with the quoted
 * field or method name. unbind nulls the seven fields but leaves the focus listeners on their
 * views.
 */
package com.obvedex.clavo.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;

public class UserProfileFragment$$ViewBinder<T extends UserProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_profile_first_name, "field 'first_name'");
    // The explicit cast matches the field's declared type; a view of another type makes the bind
    // fail with the same field description.
    target.first_name = (TextInputLayout) finder.castView(view, R.id.user_profile_first_name, "field 'first_name'");
    view = finder.findRequiredView(source, R.id.user_profile_last_name, "field 'last_name'");
    target.last_name = (TextInputLayout) finder.castView(view, R.id.user_profile_last_name, "field 'last_name'");
    view = finder.findRequiredView(source, R.id.user_profile_email, "field 'profile_email'");
    target.profile_email = (TextInputLayout) finder.castView(view, R.id.user_profile_email, "field 'profile_email'");
    view = finder.findRequiredView(source, R.id.rippleUpdateProfile, "field 'rippleUpdateProfile'");
    target.rippleUpdateProfile = (RippleView) finder.castView(view, R.id.rippleUpdateProfile, "field 'rippleUpdateProfile'");
    view = finder.findRequiredView(source, R.id.buttonUpdate, "field 'buttonUpdate'");
    target.buttonUpdate = (Button) finder.castView(view, R.id.buttonUpdate, "field 'buttonUpdate'");
    view = finder.findRequiredView(source, R.id.buttonAddLocation, "field 'buttonAddLocation'");
    target.buttonAddLocation = (Button) finder.castView(view, R.id.buttonAddLocation, "field 'buttonAddLocation'");
    view = finder.findRequiredView(source, R.id.rippleGotoAddAddress, "field 'rippleGotoAddAddress'");
    target.rippleGotoAddAddress = (RippleView) finder.castView(view, R.id.rippleGotoAddAddress, "field 'rippleGotoAddAddress'");
    // Listens on a separate view id from the bound first-name layout; only the new focus state is
    // passed on and the view argument is dropped.
    view = finder.findRequiredView(source, R.id.userTextFieldFirstName, "method 'onFNameFocusChange'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View p0, boolean p1) {
          target.onFNameFocusChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.userTextFieldLastName, "method 'onLNameFocusChange'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View p0, boolean p1) {
          target.onLNameFocusChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.userTextFieldEmail, "method 'onEmailFocusChange'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View p0, boolean p1) {
          target.onEmailFocusChange(p1);
        }
      });
  }

  /**
   * Only field references are cleared, so the fragment keeps no views once its view is gone.
   */
  @Override public void unbind(T target) {
    target.first_name = null;
    target.last_name = null;
    target.profile_email = null;
    target.rippleUpdateProfile = null;
    target.buttonUpdate = null;
    target.buttonAddLocation = null;
    target.rippleGotoAddAddress = null;
  }
}
