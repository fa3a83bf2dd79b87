/*
 * Binds the category layout's message label and list into a CategoryFragment, requiring both views
 * to exist and casting the list to RecyclerView, then nulls the same two fields on unbind.
 */
package com.obvedex.clavo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.labelMenu, "field 'labelMenu'");
    target.labelMenu = (TextView) finder.castView(view, R.id.labelMenu, "field 'labelMenu'");
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = (RecyclerView) finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
  }

  /**
   * After this the fragment has no views to use until bind runs again.
   */
  @Override public void unbind(T target) {
    target.labelMenu = null;
    target.expandableListView = null;
  }
}
