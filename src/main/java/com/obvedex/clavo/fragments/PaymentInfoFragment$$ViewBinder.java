/*
 * Copies views out of an inflated layout into PaymentInfoFragment's fields, wires that fragment's
 * click, checked-change, focus and text-change handlers, and clears the same fields on unbind.
 * bind walks the ids in a fixed order. It looks each one up through the supplied Finder, casts it
 * to the field's type and registers listeners that forward to package-private fragment methods.
 * Ids fetched with findOptionalView may leave a field null, while ids fetched with
 * findRequiredView must exist in the layout. bind has to run before the fragment touches any bound
 * field, and unbind drops only the fields, leaving the listeners on the views.
 */
package com.obvedex.clavo.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvedex.clavo.R;

/**
 * Generic over T so a subclass of PaymentInfoFragment can reuse the same binding; every field and
 * method it reaches must be visible from this package.
 */
public class PaymentInfoFragment$$ViewBinder<T extends PaymentInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is optional with a null description, so when the layout lacks the id,
    // subwayLayout ends up null instead of the bind failing.
    view = finder.findOptionalView(source, R.id.subwaylayout, null);
    target.subwayLayout = finder.castView(view, R.id.subwaylayout, "field 'subwayLayout'");
    view = finder.findOptionalView(source, R.id.cardNumber, null);
    target.textFieldCardNumber = finder.castView(view, R.id.cardNumber, "field 'textFieldCardNumber'");
    view = finder.findOptionalView(source, R.id.imageViewProvider, null);
    target.imageViewProvider = finder.castView(view, R.id.imageViewProvider, "field 'imageViewProvider'");
    view = finder.findOptionalView(source, R.id.cardName, null);
    target.textFieldCardName = finder.castView(view, R.id.cardName, "field 'textFieldCardName'");
    // expDate is looked up as required because a click handler hangs on it; the description names
    // that method so a missing view reports which binding needed it.
    view = finder.findRequiredView(source, R.id.expDate, "method 'setTextFieldExpDate'");
    target.textFieldExpDate = finder.castView(view, R.id.expDate, "field 'textFieldExpDate'");
    // The debouncing listener ignores repeat clicks arriving in quick succession, so a fast double
    // tap calls setTextFieldExpDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTextFieldExpDate();
      }
    });
    view = finder.findOptionalView(source, R.id.cvvNumber, null);
    target.textFieldCVVCode = finder.castView(view, R.id.cvvNumber, "field 'textFieldCVVCode'");
    view = finder.findOptionalView(source, R.id.zipCode, null);
    target.textFieldZipCode = finder.castView(view, R.id.zipCode, "field 'textFieldZipCode'");
    view = finder.findOptionalView(source, R.id.buttonReviewConfirm_ripple, null);
    target.buttonReviewConfirmRipple = finder.castView(view, R.id.buttonReviewConfirm_ripple, "field 'buttonReviewConfirmRipple'");
    view = finder.findOptionalView(source, R.id.relativeLayout2, null);
    target.relativeLayout2 = finder.castView(view, R.id.relativeLayout2, "field 'relativeLayout2'");
    view = finder.findOptionalView(source, R.id.lineforcash, null);
    target.lineforcash = finder.castView(view, R.id.lineforcash, "field 'lineforcash'");
    view = finder.findOptionalView(source, R.id.payByCashLayout, null);
    target.payByCashLayout = finder.castView(view, R.id.payByCashLayout, "field 'payByCashLayout'");
    view = finder.findRequiredView(source, R.id.textViewMsg, "field 'textViewMsg'");
    target.textViewMsg = finder.castView(view, R.id.textViewMsg, "field 'textViewMsg'");
    // payByCash gets both its field and a checked-change listener; the new state p1 is ignored
    // because onChecked reads payByCash.isChecked() itself.
    view = finder.findRequiredView(source, R.id.payByCash, "field 'payByCash' and method 'onChecked'");
    target.payByCash = finder.castView(view, R.id.payByCash, "field 'payByCash'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChecked();
        }
      });
    view = finder.findOptionalView(source, R.id.or, null);
    target.or = finder.castView(view, R.id.or, "field 'or'");
    view = finder.findRequiredView(source, R.id.buttonReviewConfirm, "field 'buttonReviewConfirm'");
    target.buttonReviewConfirm = finder.castView(view, R.id.buttonReviewConfirm, "field 'buttonReviewConfirm'");
    view = finder.findOptionalView(source, R.id.subwayLineLeft, null);
    target.subwayLineLeft = finder.castView(view, R.id.subwayLineLeft, "field 'subwayLineLeft'");
    view = finder.findRequiredView(source, R.id.orLeft, "field 'orLeft'");
    target.orLeft = finder.castView(view, R.id.orLeft, "field 'orLeft'");
    view = finder.findRequiredView(source, R.id.orRight, "field 'orRight'");
    target.orRight = finder.castView(view, R.id.orRight, "field 'orRight'");
    view = finder.findRequiredView(source, R.id.cardPaymentLayout, "field 'cardPaymentLayout'");
    target.cardPaymentLayout = finder.castView(view, R.id.cardPaymentLayout, "field 'cardPaymentLayout'");
    view = finder.findRequiredView(source, R.id.tipAmountExcludeMessage, "field 'tipAmountExcludeMessage'");
    target.tipAmountExcludeMessage = finder.castView(view, R.id.tipAmountExcludeMessage, "field 'tipAmountExcludeMessage'");
    // The focus and text handlers sit on ids such as textFieldExpDate and textFieldCardNumber,
    // which differ from the ids behind the same-named fields (expDate, cardNumber), so these views
    // are looked up again and not stored.
    view = finder.findRequiredView(source, R.id.textFieldExpDate, "method 'lostFocustextFieldExpDate'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          // p1 is true when the view gains focus and false when it loses it; the fragment
          // validates on false and clears the error on true.
          target.lostFocustextFieldExpDate(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.textFieldCVVCode, "method 'lostFocusCVVCode'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.lostFocusCVVCode(p1);
        }
      });
    // One lookup serves two listeners on the card number view: a focus handler and a TextWatcher
    // whose only non-empty callback is onTextChanged.
    view = finder.findRequiredView(source, R.id.textFieldCardNumber, "method 'lostFocustextFieldCardNumber' and method 'textFieldCardNumberChanged'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.lostFocustextFieldCardNumber(p1);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
          
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // castParam checks that the CharSequence is an Editable before handing it over, naming
          // onTextChanged argument 0 and textFieldCardNumberChanged parameter 0 in any failure
          // message.
          target.textFieldCardNumberChanged(finder.<Editable>castParam(s, "onTextChanged", 0, "textFieldCardNumberChanged", 0));
        }
        @Override
        public void afterTextChanged(Editable p0) {
          
        }
      });
    view = finder.findRequiredView(source, R.id.textFieldZipCode, "method 'onZipcodeFocusChange'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.onZipcodeFocusChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.textFieldCardName, "method 'lostFocusNameOnCard'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.lostFocusNameOnCard(p1);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.subwayLayout = null;
    target.textFieldCardNumber = null;
    target.imageViewProvider = null;
    target.textFieldCardName = null;
    target.textFieldExpDate = null;
    target.textFieldCVVCode = null;
    target.textFieldZipCode = null;
    target.buttonReviewConfirmRipple = null;
    target.relativeLayout2 = null;
    target.lineforcash = null;
    target.payByCashLayout = null;
    target.textViewMsg = null;
    target.payByCash = null;
    target.or = null;
    target.buttonReviewConfirm = null;
    target.subwayLineLeft = null;
    target.orLeft = null;
    target.orRight = null;
    target.cardPaymentLayout = null;
    target.tipAmountExcludeMessage = null;
  }
}
