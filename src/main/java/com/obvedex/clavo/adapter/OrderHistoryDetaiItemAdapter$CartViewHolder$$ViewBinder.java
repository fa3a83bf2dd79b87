/*
 * Connects each view field of the adapter's CartViewHolder to the view with the matching id, and
 * later detaches them. bind looks up every id with findOptionalView, which gives null instead of
 * failing when the inflated layout lacks that id; castView then types the view, and it is stored
 * in the holder field. unbind sets the same fields back to null. The adapter inflates either an
 * item row or a summary layout into this one holder type, so any field whose id is absent from
 * that layout stays null.
 */
package com.obvedex.clavo.adapter;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

/**
 * T is any CartViewHolder, so bind and unbind can write its package-visible fields directly.
 */
public class OrderHistoryDetaiItemAdapter$CartViewHolder$$ViewBinder<T extends OrderHistoryDetaiItemAdapter.CartViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of statements finds one id, then casts and
    // stores it before the next lookup overwrites view.
    View view;
    // When the id is absent, the optional lookup returns null and castView passes the null
    // through. The quoted text names the field in the error castView raises if the view has
    // another type.
    view = finder.findOptionalView(source, R.id.order_history_row_name, null);
    target.order_item_name = finder.castView(view, R.id.order_history_row_name, "field 'order_item_name'");
    view = finder.findOptionalView(source, R.id.order_history_row_price, null);
    target.order_item_price = finder.castView(view, R.id.order_history_row_price, "field 'order_item_price'");
    view = finder.findOptionalView(source, R.id.labelOrderItemQuantity, null);
    target.labelOrderItemQuantity = finder.castView(view, R.id.labelOrderItemQuantity, "field 'labelOrderItemQuantity'");
    view = finder.findOptionalView(source, R.id.labelModifiers, null);
    target.labelModifiers = finder.castView(view, R.id.labelModifiers, "field 'labelModifiers'");
    view = finder.findOptionalView(source, R.id.ratingBar, null);
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findOptionalView(source, R.id.textFeedBack, null);
    target.textFeedBack = finder.castView(view, R.id.textFeedBack, "field 'textFeedBack'");
    view = finder.findOptionalView(source, R.id.textTax, null);
    target.textTax = finder.castView(view, R.id.textTax, "field 'textTax'");
    view = finder.findOptionalView(source, R.id.labelDeliveryFee, null);
    target.labelDeliveryFee = finder.castView(view, R.id.labelDeliveryFee, "field 'labelDeliveryFee'");
    view = finder.findOptionalView(source, R.id.labelTotalPrice, null);
    // The field is named txt_total but receives the labelTotalPrice view. Field names and ids do
    // not always match, so trace a view by its id rather than its field name.
    target.txt_total = finder.castView(view, R.id.labelTotalPrice, "field 'txt_total'");
    view = finder.findOptionalView(source, R.id.labelDiscount, null);
    target.labelDiscount = finder.castView(view, R.id.labelDiscount, "field 'labelDiscount'");
    view = finder.findOptionalView(source, R.id.line1, null);
    target.line1 = finder.castView(view, R.id.line1, "field 'line1'");
    view = finder.findOptionalView(source, R.id.lineDelivery, null);
    target.lineDelivery = finder.castView(view, R.id.lineDelivery, "field 'lineDelivery'");
    view = finder.findOptionalView(source, R.id.labelOrderId, null);
    target.labelOrderId = finder.castView(view, R.id.labelOrderId, "field 'labelOrderId'");
    view = finder.findOptionalView(source, R.id.txtdate, null);
    // The order date field, showOrderDate, is bound to the txtdate id.
    target.showOrderDate = finder.castView(view, R.id.txtdate, "field 'showOrderDate'");
    view = finder.findOptionalView(source, R.id.labelOrderType, null);
    target.labelOrderType = finder.castView(view, R.id.labelOrderType, "field 'labelOrderType'");
    view = finder.findOptionalView(source, R.id.labelAddress, null);
    target.labelAddress = finder.castView(view, R.id.labelAddress, "field 'labelAddress'");
    view = finder.findOptionalView(source, R.id.textViewTax, null);
    target.textViewTax = finder.castView(view, R.id.textViewTax, "field 'textViewTax'");
    view = finder.findOptionalView(source, R.id.textViewFee, null);
    target.textViewFee = finder.castView(view, R.id.textViewFee, "field 'textViewFee'");
    view = finder.findOptionalView(source, R.id.textViewTot, null);
    target.textViewTot = finder.castView(view, R.id.textViewTot, "field 'textViewTot'");
    view = finder.findOptionalView(source, R.id.textViewTextMsg, null);
    target.textViewTextMsg = finder.castView(view, R.id.textViewTextMsg, "field 'textViewTextMsg'");
    view = finder.findOptionalView(source, R.id.linearLayoutDetailHistory, null);
    target.linearLayoutDetailHistory = finder.castView(view, R.id.linearLayoutDetailHistory, "field 'linearLayoutDetailHistory'");
    view = finder.findOptionalView(source, R.id.layoutAddress, null);
    target.layoutAddress = finder.castView(view, R.id.layoutAddress, "field 'layoutAddress'");
    view = finder.findOptionalView(source, R.id.labelTipAmount, null);
    target.labelTipAmount = finder.castView(view, R.id.labelTipAmount, "field 'labelTipAmount'");
    view = finder.findOptionalView(source, R.id.tipAmountTexView, null);
    target.tipAmountTexView = finder.castView(view, R.id.tipAmountTexView, "field 'tipAmountTexView'");
    view = finder.findOptionalView(source, R.id.lineTipAmount, null);
    target.lineTipAmount = finder.castView(view, R.id.lineTipAmount, "field 'lineTipAmount'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same 25 fields that bind set, so the holder stops referring to the views.
    // feedbackWatcher is not a bound field and is left as it is.
    target.order_item_name = null;
    target.order_item_price = null;
    target.labelOrderItemQuantity = null;
    target.labelModifiers = null;
    target.ratingBar = null;
    target.textFeedBack = null;
    target.textTax = null;
    target.labelDeliveryFee = null;
    target.txt_total = null;
    target.labelDiscount = null;
    target.line1 = null;
    target.lineDelivery = null;
    target.labelOrderId = null;
    target.showOrderDate = null;
    target.labelOrderType = null;
    target.labelAddress = null;
    target.textViewTax = null;
    target.textViewFee = null;
    target.textViewTot = null;
    target.textViewTextMsg = null;
    target.linearLayoutDetailHistory = null;
    target.layoutAddress = null;
    target.labelTipAmount = null;
    target.tipAmountTexView = null;
    target.lineTipAmount = null;
  }
}
