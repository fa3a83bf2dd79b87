/*
 * Connects ItemDetailsActivity's annotated view fields to the views in its layout, and clears them
 * again. bind looks up each id through the ButterKnife Finder, casts the view to the field's type
 * and assigns it. It also sends the quantity field's text changes to onChange. unbind sets the
 * same fourteen fields back to null. Binding must finish before the activity uses any of these
 * fields, and a missing id or a wrong view type stops binding with an exception that names the
 * field.
 */
package com.obvedex.clavo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

public class ItemDetailsActivity$$ViewBinder<T extends ItemDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup, so each cast and assignment must directly
   * follow its own find.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in source, and castView throws when the view is
    // not a Button; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.buttonAddToCart, "field 'buttonAddToCart'");
    target.buttonAddToCart = finder.<Button>castView(view, R.id.buttonAddToCart, "field 'buttonAddToCart'");
    // The description names both the field and the onChange method because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.textFieldTotalQuantity, "field 'textFieldTotalQuantity' and method 'onChange'");
    target.textFieldTotalQuantity = finder.<EditText>castView(view, R.id.textFieldTotalQuantity, "field 'textFieldTotalQuantity'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Fires on every change, including setText calls made by the activity itself, so onChange
        // also runs when code sets the quantity; the other two callbacks do nothing.
        target.onChange();
      }
    });
    view = finder.findRequiredView(source, R.id.textFieldSpecialInstructions, "field 'textFieldSpecialInstructions'");
    target.textFieldSpecialInstructions = finder.<EditText>castView(view, R.id.textFieldSpecialInstructions, "field 'textFieldSpecialInstructions'");
    view = finder.findRequiredView(source, R.id.buttonIncrease, "field 'buttonIncrease'");
    target.buttonIncrease = finder.<RippleView>castView(view, R.id.buttonIncrease, "field 'buttonIncrease'");
    view = finder.findRequiredView(source, R.id.buttonDecrease, "field 'buttonDecrease'");
    target.buttonDecrease = finder.<RippleView>castView(view, R.id.buttonDecrease, "field 'buttonDecrease'");
    view = finder.findRequiredView(source, R.id.labelItemDescription, "field 'labelItemDescription'");
    target.labelItemDescription = finder.<TextView>castView(view, R.id.labelItemDescription, "field 'labelItemDescription'");
    view = finder.findRequiredView(source, R.id.buttonDecrease1, "field 'buttonDecrease1'");
    target.buttonDecrease1 = finder.<Button>castView(view, R.id.buttonDecrease1, "field 'buttonDecrease1'");
    view = finder.findRequiredView(source, R.id.buttonIncrease1, "field 'buttonIncrease1'");
    target.buttonIncrease1 = finder.<Button>castView(view, R.id.buttonIncrease1, "field 'buttonIncrease1'");
    view = finder.findRequiredView(source, R.id.labelItemName, "field 'labelItemName'");
    target.labelItemName = finder.<TextView>castView(view, R.id.labelItemName, "field 'labelItemName'");
    view = finder.findRequiredView(source, R.id.labelQuantity, "field 'labelQuantity'");
    target.labelQuantity = finder.<TextView>castView(view, R.id.labelQuantity, "field 'labelQuantity'");
    view = finder.findRequiredView(source, R.id.labelSpecialInstruction, "field 'labelSpecialInstruction'");
    target.labelSpecialInstruction = finder.<TextView>castView(view, R.id.labelSpecialInstruction, "field 'labelSpecialInstruction'");
    view = finder.findRequiredView(source, R.id.labelItemPrice, "field 'labelItemPrice'");
    target.labelItemPrice = finder.<TextView>castView(view, R.id.labelItemPrice, "field 'labelItemPrice'");
    view = finder.findRequiredView(source, R.id.labelTotalPrice, "field 'labelTotalPrice'");
    target.labelTotalPrice = finder.<TextView>castView(view, R.id.labelTotalPrice, "field 'labelTotalPrice'");
    view = finder.findRequiredView(source, R.id.buttonAddToCartLayout, "field 'buttonAddToCartLayout'");
    target.buttonAddToCartLayout = finder.<RippleView>castView(view, R.id.buttonAddToCartLayout, "field 'buttonAddToCartLayout'");
  }

  /**
   * Only the fields are cleared; the text listener added in bind stays on the quantity view and
   * keeps its reference to target.
   */
  @Override public void unbind(T target) {
    target.buttonAddToCart = null;
    target.textFieldTotalQuantity = null;
    target.textFieldSpecialInstructions = null;
    target.buttonIncrease = null;
    target.buttonDecrease = null;
    target.labelItemDescription = null;
    target.buttonDecrease1 = null;
    target.buttonIncrease1 = null;
    target.labelItemName = null;
    target.labelQuantity = null;
    target.labelSpecialInstruction = null;
    target.labelItemPrice = null;
    target.labelTotalPrice = null;
    target.buttonAddToCartLayout = null;
  }
}
