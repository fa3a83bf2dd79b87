/*
 * Binds one modifier row of ItemDetailsActivity.Modifiers: the checkbox, its price label and the
 * surrounding row layout. Checkbox state changes go to onChecked, and row clicks go to
 * onRowclicked, which toggles the checkbox and so also reaches onChecked through the first
 * listener.
 */
package com.obvedex.clavo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ItemDetailsActivity$Modifiers$$ViewBinder<T extends ItemDetailsActivity.Modifiers> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBoxModifiersName, "field 'checkBoxModifiersName' and method 'onChecked'");
    target.checkBoxModifiersName = finder.<CheckBox>castView(view, R.id.checkBoxModifiersName, "field 'checkBoxModifiersName'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onChecked();
        }
      });
    view = finder.findRequiredView(source, R.id.labelModifiersPrice, "field 'labelModifiersPrice'");
    target.labelModifiersPrice = finder.<TextView>castView(view, R.id.labelModifiersPrice, "field 'labelModifiersPrice'");
    view = finder.findRequiredView(source, R.id.modifierRow, "field 'modifierRow' and method 'onRowclicked'");
    target.modifierRow = finder.<RelativeLayout>castView(view, R.id.modifierRow, "field 'modifierRow'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // taps that arrive before then do not toggle the row again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRowclicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.checkBoxModifiersName = null;
    target.labelModifiersPrice = null;
    target.modifierRow = null;
  }
}
