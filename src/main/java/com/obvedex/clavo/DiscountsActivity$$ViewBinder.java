/*
 * Binds DiscountsActivity's label and recycler view fields to views found by resource id in the
 * given source, and sets both back to null on unbind. Each lookup is required, so a layout missing
 * either id makes binding fail instead of leaving a field null.
 */
package com.obvedex.clavo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DiscountsActivity$$ViewBinder<T extends DiscountsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discountLabel, "field 'discountLabel'");
    target.discountLabel = finder.castView(view, R.id.discountLabel, "field 'discountLabel'");
    view = finder.findRequiredView(source, R.id.dicountRecyclerView, "field 'discountRecyclerView'");
    target.discountRecyclerView = finder.castView(view, R.id.dicountRecyclerView, "field 'discountRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.discountLabel = null;
    target.discountRecyclerView = null;
  }
}
