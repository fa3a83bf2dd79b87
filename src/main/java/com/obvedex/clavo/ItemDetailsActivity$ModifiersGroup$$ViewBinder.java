/*
 * Binds the three views of a modifier group header held by ItemDetailsActivity.ModifiersGroup: the
 * group name label, the selection-rule label and the background layout. unbind nulls them again,
 * and no listeners are attached.
 */
package com.obvedex.clavo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ItemDetailsActivity$ModifiersGroup$$ViewBinder<T extends ItemDetailsActivity.ModifiersGroup> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from the ModifiersGroup constructor with the inflated group view as source, so the ids
   * are looked up inside that view and not in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.labelModifiersGroupName, "field 'labelModifiersGroupName'");
    target.labelModifiersGroupName = finder.<TextView>castView(view, R.id.labelModifiersGroupName, "field 'labelModifiersGroupName'");
    view = finder.findRequiredView(source, R.id.labelModifiersSelection, "field 'labelModifiersSelection'");
    target.labelModifiersSelection = finder.<TextView>castView(view, R.id.labelModifiersSelection, "field 'labelModifiersSelection'");
    view = finder.findRequiredView(source, R.id.modifiers, "field 'modifiers'");
    target.modifiers = finder.<RelativeLayout>castView(view, R.id.modifiers, "field 'modifiers'");
  }

  @Override public void unbind(T target) {
    target.labelModifiersGroupName = null;
    target.labelModifiersSelection = null;
    target.modifiers = null;
  }
}
