/*
 * Binds and releases the four text views of one store-hours row holder. bind looks each view up by
 * its resource id in the source, casts it to the field's type and stores it on the target. unbind
 * clears the same four fields to null.
 */
package com.obvedex.clavo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

public class StoreHoursForFutureOrderAdapter$CartViewHolder$$ViewBinder<T extends StoreHoursForFutureOrderAdapter.CartViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not hand back null for a missing id, so a row layout that lacks any of
    // these four ids cannot be bound.
    view = finder.findRequiredView(source, R.id.textWeakDay, "field 'textWeakDay'");
    target.textWeakDay = finder.castView(view, R.id.textWeakDay, "field 'textWeakDay'");
    view = finder.findRequiredView(source, R.id.textStoreHours, "field 'textStoreHours'");
    target.textStoreHours = finder.castView(view, R.id.textStoreHours, "field 'textStoreHours'");
    view = finder.findRequiredView(source, R.id.textViewDot, "field 'textViewDot'");
    target.textViewDot = finder.castView(view, R.id.textViewDot, "field 'textViewDot'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
  }

  /**
   * After this the holder's four view fields are null, so nothing may use them until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.textWeakDay = null;
    target.textStoreHours = null;
    target.textViewDot = null;
    target.textView = null;
  }
}
