/*
 * Copies the cart screen's views into ShoppingCartFragment's @Bind fields and clears them again.
 * bind looks each id up in the given source, which is the inflated root passed through
 * ButterKnife.bind in onCreateView, casts it to the field's declared type and assigns it. unbind
 * sets the same eleven fields to null. The fragment reads these fields from onCreateView on, so
 * bind has to run before any of them is used.
 */
package com.obvedex.clavo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;

/**
 * The type bound is T, so the same binder also serves subclasses of ShoppingCartFragment that keep
 * these field names.
 */
public class ShoppingCartFragment$$ViewBinder<T extends ShoppingCartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id, or a view of another type, stops binding with an error
   * that carries the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One shared local holds each found view only until it is cast and stored.
    view = finder.findRequiredView(source, R.id.buttonCheckOut, "field 'buttonCheckOut'");
    // The cast type comes from the field, so the layout's buttonCheckOut has to be a RippleView
    // while buttonCheckOut1 has to be a Button.
    target.buttonCheckOut = finder.castView(view, R.id.buttonCheckOut, "field 'buttonCheckOut'");
    view = finder.findRequiredView(source, R.id.buttonCheckOut1, "field 'buttonCheckOut1'");
    target.buttonCheckOut1 = finder.castView(view, R.id.buttonCheckOut1, "field 'buttonCheckOut1'");
    view = finder.findRequiredView(source, R.id.checkBoxFutureOrder, "field 'checkBoxFutureOrder'");
    target.checkBoxFutureOrder = finder.castView(view, R.id.checkBoxFutureOrder, "field 'checkBoxFutureOrder'");
    view = finder.findRequiredView(source, R.id.buttonChangeOrderType, "field 'buttonChangeOrderType'");
    target.buttonChangeOrderType = finder.castView(view, R.id.buttonChangeOrderType, "field 'buttonChangeOrderType'");
    view = finder.findRequiredView(source, R.id.buttonChangeOrderType1, "field 'buttonChangeOrderType1'");
    target.buttonChangeOrderType1 = finder.castView(view, R.id.buttonChangeOrderType1, "field 'buttonChangeOrderType1'");
    view = finder.findRequiredView(source, R.id.labelOrderType, "field 'labelOrderType'");
    target.labelOrderType = finder.castView(view, R.id.labelOrderType, "field 'labelOrderType'");
    view = finder.findRequiredView(source, R.id.labelCurrentOrder, "field 'labelCurrentOrder'");
    target.labelCurrentOrder = finder.castView(view, R.id.labelCurrentOrder, "field 'labelCurrentOrder'");
    view = finder.findRequiredView(source, R.id.labelOrderFrom, "field 'labelOrderFrom'");
    target.labelOrderFrom = finder.castView(view, R.id.labelOrderFrom, "field 'labelOrderFrom'");
    view = finder.findRequiredView(source, R.id.textViewEmptyCart, "field 'textViewEmptyCart'");
    target.textViewEmptyCart = finder.castView(view, R.id.textViewEmptyCart, "field 'textViewEmptyCart'");
    view = finder.findRequiredView(source, R.id.relativeLayout4, "field 'relativeLayout4'");
    target.relativeLayout4 = finder.castView(view, R.id.relativeLayout4, "field 'relativeLayout4'");
    view = finder.findRequiredView(source, R.id.cartRecyclerView, "field 'cartRecyclerView'");
    target.cartRecyclerView = finder.castView(view, R.id.cartRecyclerView, "field 'cartRecyclerView'");
  }

  /**
   * Clearing each field drops the fragment's references to the views; fragment code that reads a
   * field after this sees null.
   */
  @Override public void unbind(T target) {
    target.buttonCheckOut = null;
    target.buttonCheckOut1 = null;
    target.checkBoxFutureOrder = null;
    target.buttonChangeOrderType = null;
    target.buttonChangeOrderType1 = null;
    target.labelOrderType = null;
    target.labelCurrentOrder = null;
    target.labelOrderFrom = null;
    target.textViewEmptyCart = null;
    target.relativeLayout4 = null;
    target.cartRecyclerView = null;
  }
}
