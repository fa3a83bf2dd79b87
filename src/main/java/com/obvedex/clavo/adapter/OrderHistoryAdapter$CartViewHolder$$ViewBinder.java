/*
 * Attaches the six order history row views to a CartViewHolder, looking each id up in the source
 * view and casting it to the field's type. unbind clears them afterwards.
 */
package com.obvedex.clavo.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;

public class OrderHistoryAdapter$CartViewHolder$$ViewBinder<T extends OrderHistoryAdapter.CartViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is optional, matching the @Nullable fields, so a missing id gives a null
    // field instead of an error. The holder's constructor still calls methods on several of these
    // fields.
    view = finder.findOptionalView(source, R.id.order_history_row_name, null);
    target.order_item_name = finder.castView(view, R.id.order_history_row_name, "field 'order_item_name'");
    view = finder.findOptionalView(source, R.id.order_history_row_price, null);
    target.order_item_price = finder.castView(view, R.id.order_history_row_price, "field 'order_item_price'");
    view = finder.findOptionalView(source, R.id.order_history_row_date, null);
    target.order_history_row_date = finder.castView(view, R.id.order_history_row_date, "field 'order_history_row_date'");
    view = finder.findOptionalView(source, R.id.labelOrderStatus, null);
    target.labelOrderStatus = finder.castView(view, R.id.labelOrderStatus, "field 'labelOrderStatus'");
    view = finder.findOptionalView(source, R.id.buttonRe_Order, null);
    target.buttonRe_Order = finder.castView(view, R.id.buttonRe_Order, "field 'buttonRe_Order'");
    view = finder.findOptionalView(source, R.id.buttonRe_Order1, null);
    target.buttonRe_Order1 = finder.castView(view, R.id.buttonRe_Order1, "field 'buttonRe_Order1'");
  }

  /**
   * Sets every field bound above back to null, so no view reference survives unbind.
   */
  @Override public void unbind(T target) {
    target.order_item_name = null;
    target.order_item_price = null;
    target.order_history_row_date = null;
    target.labelOrderStatus = null;
    target.buttonRe_Order = null;
    target.buttonRe_Order1 = null;
  }
}
