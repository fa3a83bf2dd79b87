/*
 * Wires the five views of the notifications screen into a NotificationsFragment and clears them
 * again. bind looks up each view by resource id in the given source, casts it to its field's type
 * and stores it; unbind nulls the same fields, so the fragment's bound views stay usable only
 * between the two calls.
 */
package com.obvedex.clavo.fragments;

import android.view.View;

import com.obvedex.clavo.R;

public class NotificationsFragment$$ViewBinder<T extends com.obvedex.clavo.fragments.NotificationsFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view, then casts it. The quoted description names the target
   * field and is used in the message when a lookup or cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.push_notifications_offer, "field 'push_notifications_offer'");
    target.push_notifications_offer = finder.castView(view, R.id.push_notifications_offer, "field 'push_notifications_offer'");
    view = finder.findRequiredView(source, R.id.email_notifications_offers, "field 'email_notifications_offers'");
    target.email_notifications_offers = finder.castView(view, R.id.email_notifications_offers, "field 'email_notifications_offers'");
    // The rippleButtonSave id fills the buttonNotificationsSave field, so the description names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.rippleButtonSave, "field 'buttonNotificationsSave'");
    target.buttonNotificationsSave = finder.castView(view, R.id.rippleButtonSave, "field 'buttonNotificationsSave'");
    view = finder.findRequiredView(source, R.id.buttonSaveNotifiation, "field 'buttonSaveNotifiation'");
    target.buttonSaveNotifiation = finder.castView(view, R.id.buttonSaveNotifiation, "field 'buttonSaveNotifiation'");
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.editTextEmail, "field 'editTextEmail'");
  }

  /**
   * Nulls every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.push_notifications_offer = null;
    target.email_notifications_offers = null;
    target.buttonNotificationsSave = null;
    target.buttonSaveNotifiation = null;
    target.editTextEmail = null;
  }
}
