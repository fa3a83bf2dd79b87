/*
 * Connects each view field of HomeScreenFragment to its view in the layout, and clears those
 * fields again. ButterKnife calls bind with a Finder and the source that holds the views. For each
 * id, findRequiredView looks the view up and castView casts it to the field's type. The quoted
 * description names the field in the error raised when a view is missing or has another type. The
 * addressLayout view also gets a click listener that calls setMarkerOnMapForLocation, and unbind
 * sets the same 25 fields back to null.
 */
package com.obvedex.clavo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;

/**
 * T is any HomeScreenFragment. The fields assigned here are package-private in that class, and
 * this binder reaches them only because both classes sit in the same package.
 */
public class HomeScreenFragment$$ViewBinder<T extends com.obvedex.clavo.fragments.HomeScreenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView/castView pair fills one field, and the pairs do not depend on each
   * other. Their order matters only for the shared view variable that the addressLayout listener
   * uses. The first missing or mistyped view stops binding there, so the fields after it stay
   * unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup, so it only ever holds the view found last.
    View view;
    view = finder.findRequiredView(source, R.id.buttonSetLocation1, "field 'buttonSetLocation1'");
    target.buttonSetLocation1 = finder.<Button>castView(view, R.id.buttonSetLocation1, "field 'buttonSetLocation1'");
    view = finder.findRequiredView(source, R.id.buttonSetLocation, "field 'buttonSetLocation'");
    target.buttonSetLocation = finder.<RippleView>castView(view, R.id.buttonSetLocation, "field 'buttonSetLocation'");
    view = finder.findRequiredView(source, R.id.buttonSpecial, "field 'buttonSpecial'");
    target.buttonSpecial = finder.<RippleView>castView(view, R.id.buttonSpecial, "field 'buttonSpecial'");
    view = finder.findRequiredView(source, R.id.buttonDelivery, "field 'buttonDelivery'");
    target.buttonDelivery = finder.<RippleView>castView(view, R.id.buttonDelivery, "field 'buttonDelivery'");
    view = finder.findRequiredView(source, R.id.buttonDelivery1, "field 'buttonDelivery1'");
    target.buttonDelivery1 = finder.<Button>castView(view, R.id.buttonDelivery1, "field 'buttonDelivery1'");
    view = finder.findRequiredView(source, R.id.buttonStartOrder, "field 'buttonStartOrder'");
    target.buttonStartOrder = finder.<RippleView>castView(view, R.id.buttonStartOrder, "field 'buttonStartOrder'");
    view = finder.findRequiredView(source, R.id.buttonFutureOrder, "field 'buttonFutureOrder'");
    target.buttonFutureOrder = finder.<RippleView>castView(view, R.id.buttonFutureOrder, "field 'buttonFutureOrder'");
    view = finder.findRequiredView(source, R.id.labelStatus, "field 'labelStatus'");
    target.labelStatus = finder.<TextView>castView(view, R.id.labelStatus, "field 'labelStatus'");
    view = finder.findRequiredView(source, R.id.labelAddressDetail, "field 'labelAddressDetail'");
    target.labelAddressDetail = finder.<TextView>castView(view, R.id.labelAddressDetail, "field 'labelAddressDetail'");
    view = finder.findRequiredView(source, R.id.labelAddressDetail1, "field 'labelAddressDetail1'");
    target.labelAddressDetail1 = finder.<TextView>castView(view, R.id.labelAddressDetail1, "field 'labelAddressDetail1'");
    view = finder.findRequiredView(source, R.id.textOpeningHours, "field 'textOpeningHours'");
    target.textOpeningHours = finder.<TextView>castView(view, R.id.textOpeningHours, "field 'textOpeningHours'");
    view = finder.findRequiredView(source, R.id.labelLocationName, "field 'labelLocationName'");
    target.labelLocationName = finder.<TextView>castView(view, R.id.labelLocationName, "field 'labelLocationName'");
    view = finder.findRequiredView(source, R.id.labelContactNumber, "field 'labelContactNumber'");
    target.labelContactNumber = finder.<TextView>castView(view, R.id.labelContactNumber, "field 'labelContactNumber'");
    view = finder.findRequiredView(source, R.id.labelOrderFrom, "field 'labelOrderFrom'");
    target.labelOrderFrom = finder.<TextView>castView(view, R.id.labelOrderFrom, "field 'labelOrderFrom'");
    view = finder.findRequiredView(source, R.id.buttonTakeOut, "field 'buttonTakeOut'");
    target.buttonTakeOut = finder.<RippleView>castView(view, R.id.buttonTakeOut, "field 'buttonTakeOut'");
    view = finder.findRequiredView(source, R.id.buttonTakeOut1, "field 'buttonTakeOut1'");
    target.buttonTakeOut1 = finder.<Button>castView(view, R.id.buttonTakeOut1, "field 'buttonTakeOut1'");
    view = finder.findRequiredView(source, R.id.labelUserName, "field 'labelUserName'");
    target.labelUserName = finder.<TextView>castView(view, R.id.labelUserName, "field 'labelUserName'");
    view = finder.findRequiredView(source, R.id.buttonSpecial1, "field 'buttonSpecial1'");
    target.buttonSpecial1 = finder.<Button>castView(view, R.id.buttonSpecial1, "field 'buttonSpecial1'");
    view = finder.findRequiredView(source, R.id.buttonStartOrder1, "field 'buttonStartOrder1'");
    target.buttonStartOrder1 = finder.<Button>castView(view, R.id.buttonStartOrder1, "field 'buttonStartOrder1'");
    view = finder.findRequiredView(source, R.id.buttonFutureOrder1, "field 'buttonFutureOrder1'");
    target.buttonFutureOrder1 = finder.<Button>castView(view, R.id.buttonFutureOrder1, "field 'buttonFutureOrder1'");
    view = finder.findRequiredView(source, R.id.textDownDelivery, "field 'textDownDelivery'");
    target.textDownDelivery = finder.<TextView>castView(view, R.id.textDownDelivery, "field 'textDownDelivery'");
    view = finder.findRequiredView(source, R.id.textDownTakeout, "field 'textDownTakeout'");
    target.textDownTakeout = finder.<TextView>castView(view, R.id.textDownTakeout, "field 'textDownTakeout'");
    // The description names both the field and the click method, because a missing addressLayout
    // breaks both of them.
    view = finder.findRequiredView(source, R.id.addressLayout, "field 'addressLayout' and method 'setMarkerOnMapForLocation'");
    target.addressLayout = finder.<LinearLayout>castView(view, R.id.addressLayout, "field 'addressLayout'");
    // This must run before view is reassigned by the next lookup; otherwise the listener would be
    // attached to imageButton instead. DebouncingOnClickListener passes a click on to doClick and
    // drops further clicks that arrive before that one has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view p0 is ignored. target is captured as final, so the call always goes
          // to the fragment bound in this call.
          target.setMarkerOnMapForLocation();
        }
      });
    // imageButton and welcome get no listeners; addressLayout is the only view here that reacts to
    // clicks.
    view = finder.findRequiredView(source, R.id.imageButton, "field 'imageButton'");
    target.imageButton = finder.<ImageButton>castView(view, R.id.imageButton, "field 'imageButton'");
    view = finder.findRequiredView(source, R.id.welcome, "field 'welcome'");
    target.welcome = finder.<TextView>castView(view, R.id.welcome, "field 'welcome'");
  }

  /**
   * Clears exactly the 25 fields that bind set, one for one. Any field added to bind has to be
   * added here too.
   */
  @Override
  public void unbind(T target) {
    target.buttonSetLocation1 = null;
    target.buttonSetLocation = null;
    target.buttonSpecial = null;
    target.buttonDelivery = null;
    target.buttonDelivery1 = null;
    target.buttonStartOrder = null;
    target.buttonFutureOrder = null;
    target.labelStatus = null;
    target.labelAddressDetail = null;
    target.labelAddressDetail1 = null;
    target.textOpeningHours = null;
    target.labelLocationName = null;
    target.labelContactNumber = null;
    target.labelOrderFrom = null;
    target.buttonTakeOut = null;
    target.buttonTakeOut1 = null;
    target.labelUserName = null;
    target.buttonSpecial1 = null;
    target.buttonStartOrder1 = null;
    target.buttonFutureOrder1 = null;
    target.textDownDelivery = null;
    target.textDownTakeout = null;
    target.addressLayout = null;
    target.imageButton = null;
    target.welcome = null;
  }
}
