/*
 * Wires the four views of a menu item row into a ListChildViewHolder and releases them again. bind
 * looks up each id in the source view and casts it to the field's type, and unbind clears the same
 * fields.
 */
package com.obvedex.clavo.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

public class ExpandableMenuAdapter$ListChildViewHolder$$ViewBinder<T extends ExpandableMenuAdapter.ListChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the item
    // row layout must contain all four ids. castView then yields the TextView or CardView the
    // field expects.
    view = finder.findRequiredView(source, R.id.item_name, "field 'item_name'");
    target.item_name = finder.castView(view, R.id.item_name, "field 'item_name'");
    view = finder.findRequiredView(source, R.id.labelDescription, "field 'labelDescription'");
    target.labelDescription = finder.castView(view, R.id.labelDescription, "field 'labelDescription'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'item_price'");
    target.item_price = finder.castView(view, R.id.item_price, "field 'item_price'");
    view = finder.findRequiredView(source, R.id.rlListItem, "field 'rlListItem'");
    target.rlListItem = finder.castView(view, R.id.rlListItem, "field 'rlListItem'");
  }

  @Override public void unbind(T target) {
    target.item_name = null;
    target.labelDescription = null;
    target.item_price = null;
    target.rlListItem = null;
  }
}
