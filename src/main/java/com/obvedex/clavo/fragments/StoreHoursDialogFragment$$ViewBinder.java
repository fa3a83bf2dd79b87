/*
 * Copies the store-hours dialog's recycler view and title text view into the fragment's fields
 * when ButterKnife binds it, and nulls them on unbind. Both lookups are optional, so a layout
 * missing either id leaves that field null rather than failing the bind.
 */
package com.obvedex.clavo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

public class StoreHoursDialogFragment$$ViewBinder<T extends StoreHoursDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.recyclerViewDayHours, null);
    target.recyclerViewDayHours = finder.castView(view, R.id.recyclerViewDayHours, "field 'recyclerViewDayHours'");
    view = finder.findOptionalView(source, R.id.textViewStoreHours, null);
    target.textViewStoreHours = finder.castView(view, R.id.textViewStoreHours, "field 'textViewStoreHours'");
  }

  @Override public void unbind(T target) {
    target.recyclerViewDayHours = null;
    target.textViewStoreHours = null;
  }
}
