/*
 * Connects the future-order fragment's fields to views found by resource id in its inflated
 * layout, and wires the date and time buttons to the fragment's selectDate and selectTime
 * handlers. bind fills thirteen fields and unbind clears the same thirteen again.
 */
package com.obvedex.clavo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;
import com.obvedex.clavo.util.SubwayLayout;

public class FutureOrderScreenFragment$$ViewBinder<T extends com.obvedex.clavo.fragments.FutureOrderScreenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Optional lookups leave a field null when the id is absent from the layout. The three required
   * lookups (btnSelectDate, btnSelectTime, textViewInfo) instead raise an error that names their
   * description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.recyclerViewDayHours, null);
    target.recyclerViewDayHours = finder.castView(view, R.id.recyclerViewDayHours, "field 'recyclerViewDayHours'");
    view = finder.findOptionalView(source, R.id.btnSubmitDate1, null);
    target.btnSubmitDate1 = finder.castView(view, R.id.btnSubmitDate1, "field 'btnSubmitDate1'");
    view = finder.findOptionalView(source, R.id.btnSubmitDate, null);
    target.btnSubmitDate = finder.castView(view, R.id.btnSubmitDate, "field 'btnSubmitDate'");
    // This lookup is required because a click listener is attached to the view. Its description
    // names the handler method, so a missing view is reported against selectDate.
    view = finder.findRequiredView(source, R.id.btnSelectDate, "method 'selectDate'");
    target.btnSelectDate = finder.castView(view, R.id.btnSelectDate, "field 'btnSelectDate'");
    // The debouncing listener drops extra clicks that arrive before the previous one has been
    // handled, so one tap opens one date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectDate();
      }
    });
    view = finder.findOptionalView(source, R.id.textStoreHoursView, null);
    target.textStoreHoursView = finder.castView(view, R.id.textStoreHoursView, "field 'textStoreHoursView'");
    view = finder.findOptionalView(source, R.id.textViewErrorMessage, null);
    target.textViewErrorMessage = finder.castView(view, R.id.textViewErrorMessage, "field 'textViewErrorMessage'");
    view = finder.findOptionalView(source, R.id.textViewAt, null);
    target.textViewAt = finder.castView(view, R.id.textViewAt, "field 'textViewAt'");
    view = finder.findOptionalView(source, R.id.textiewFutureOrder, null);
    target.textiewFutureOrder = finder.castView(view, R.id.textiewFutureOrder, "field 'textiewFutureOrder'");
    // This is the only required lookup that attaches no listener, which matches the field's lack
    // of @Nullable in the fragment.
    view = finder.findRequiredView(source, R.id.textViewInfo, "field 'textViewInfo'");
    target.textViewInfo = finder.castView(view, R.id.textViewInfo, "field 'textViewInfo'");
    view = finder.findOptionalView(source, R.id.textFutureMassageScreen, null);
    target.textFutureMassageScreen = finder.castView(view, R.id.textFutureMassageScreen, "field 'textFutureMassageScreen'");
    // Follows the same pattern as the date button: a required lookup, then a debounced listener
    // that calls selectTime.
    view = finder.findRequiredView(source, R.id.btnSelectTime, "method 'selectTime'");
    target.btnSelectTime = finder.castView(view, R.id.btnSelectTime, "field 'btnSelectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectTime();
      }
    });
    view = finder.findOptionalView(source, R.id.textPickUpDeliveryStatement, null);
    target.textPickUpDeliveryStatement = finder.castView(view, R.id.textPickUpDeliveryStatement, "field 'textPickUpDeliveryStatement'");
    view = finder.findOptionalView(source, R.id.subwaylayout, null);
    target.subwayLayout = finder.castView(view, R.id.subwaylayout, "field 'subwayLayout'");
  }

  /**
   * Nulls every field that bind set, so the fragment holds no views after unbinding. The click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.recyclerViewDayHours = null;
    target.btnSubmitDate1 = null;
    target.btnSubmitDate = null;
    target.btnSelectDate = null;
    target.textStoreHoursView = null;
    target.textViewErrorMessage = null;
    target.textViewAt = null;
    target.textiewFutureOrder = null;
    target.textViewInfo = null;
    target.textFutureMassageScreen = null;
    target.btnSelectTime = null;
    target.textPickUpDeliveryStatement = null;
    target.subwayLayout = null;
  }
}
