/*
 * Copies ten views from the inflated about-screen layout into the matching fields of an
 * AboutFragment, and later clears them. bind looks up each id in the source through the finder and
 * casts the view to the field's type. unbind sets the same ten fields back to null, so the
 * fragment stops holding the old view tree. bind has to run after the layout is inflated and
 * before any of these fields are read.
 */
package com.obvedex.clavo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required, so a layout missing any of these ids makes bind fail instead
   * of leaving the field null; the quoted field name only labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_faqs, "field 'faqButton'");
    target.faqButton = (LinearLayout) finder.castView(view, R.id.app_faqs, "field 'faqButton'");
    view = finder.findRequiredView(source, R.id.textFaq, "field 'textFaq'");
    target.textFaq = (TextView) finder.castView(view, R.id.textFaq, "field 'textFaq'");
    view = finder.findRequiredView(source, R.id.app_terms, "field 'termsButton'");
    target.termsButton = (LinearLayout) finder.castView(view, R.id.app_terms, "field 'termsButton'");
    view = finder.findRequiredView(source, R.id.textTerms, "field 'textTerms'");
    target.textTerms = (TextView) finder.castView(view, R.id.textTerms, "field 'textTerms'");
    view = finder.findRequiredView(source, R.id.app_support, "field 'supportButton'");
    target.supportButton = (LinearLayout) finder.castView(view, R.id.app_support, "field 'supportButton'");
    view = finder.findRequiredView(source, R.id.textSpport, "field 'textSpport'");
    target.textSpport = (TextView) finder.castView(view, R.id.textSpport, "field 'textSpport'");
    view = finder.findRequiredView(source, R.id.privacyLayout, "field 'privacyLayout'");
    target.privacyLayout = (LinearLayout) finder.castView(view, R.id.privacyLayout, "field 'privacyLayout'");
    view = finder.findRequiredView(source, R.id.privacyText, "field 'privacyText'");
    target.privacyText = (TextView) finder.castView(view, R.id.privacyText, "field 'privacyText'");
    view = finder.findRequiredView(source, R.id.privacyImage, "field 'privacyImage'");
    target.privacyImage = (ImageView) finder.castView(view, R.id.privacyImage, "field 'privacyImage'");
    view = finder.findRequiredView(source, R.id.termsImage, "field 'termsImage'");
    target.termsImage = (ImageView) finder.castView(view, R.id.termsImage, "field 'termsImage'");
  }

  /**
   * Nulls exactly the fields that bind sets, so each field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.faqButton = null;
    target.textFaq = null;
    target.termsButton = null;
    target.textTerms = null;
    target.supportButton = null;
    target.textSpport = null;
    target.privacyLayout = null;
    target.privacyText = null;
    target.privacyImage = null;
    target.termsImage = null;
  }
}
