/*
 * Connects the category header row's title text, toggle arrow image and clickable container to a
 * ListHeaderViewHolder. unbind sets those three fields back to null so the holder keeps no view
 * references.
 */
package com.obvedex.clavo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

public class ExpandableMenuAdapter$ListHeaderViewHolder$$ViewBinder<T extends ExpandableMenuAdapter.ListHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a header layout missing any of these ids fails here with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = finder.castView(view, R.id.category, "field 'category'");
    view = finder.findRequiredView(source, R.id.toggleImageView, "field 'toggleImageView'");
    target.toggleImageView = finder.castView(view, R.id.toggleImageView, "field 'toggleImageView'");
    view = finder.findRequiredView(source, R.id.layoutCategory, "field 'layoutCategory'");
    target.layoutCategory = finder.castView(view, R.id.layoutCategory, "field 'layoutCategory'");
  }

  @Override public void unbind(T target) {
    target.category = null;
    target.toggleImageView = null;
    target.layoutCategory = null;
  }
}
