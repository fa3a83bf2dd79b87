/*
 * Binds six HomeScreenActivity fields, namely the pager, the drawer header texts and layout, the
 * version text and the content frame, to views found by resource id in the given source, and sets
 * them all back to null on unbind. Every view is required, so binding fails at once if the layout
 * lacks any id, and each view is cast to its field's declared type.
 */
package com.obvedex.clavo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HomeScreenActivity$$ViewBinder<T extends HomeScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.userName, "field 'username'");
    target.username = finder.castView(view, R.id.userName, "field 'username'");
    view = finder.findRequiredView(source, R.id.nuserMobileNo, "field 'nuserMobileNo'");
    target.nuserMobileNo = finder.castView(view, R.id.nuserMobileNo, "field 'nuserMobileNo'");
    view = finder.findRequiredView(source, R.id.textViewVersion, "field 'textViewVersion'");
    target.textViewVersion = finder.castView(view, R.id.textViewVersion, "field 'textViewVersion'");
    view = finder.findRequiredView(source, R.id.flContent, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.flContent, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.drawerHeader, "field 'drawerHeader'");
    target.drawerHeader = finder.castView(view, R.id.drawerHeader, "field 'drawerHeader'");
  }

  /**
   * After this the target holds no view references, so those fields must not be read again until
   * the next bind.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.username = null;
    target.nuserMobileNo = null;
    target.textViewVersion = null;
    target.flContent = null;
    target.drawerHeader = null;
  }
}
