/*
 * Wires each view of a cart row or of the cart summary into the matching field of a
 * ShoppingCartAdapter.CartViewHolder, and clears those fields again. bind looks up every id in the
 * given source with findOptionalView. An id that the inflated layout lacks therefore leaves its
 * field null instead of raising an error, which lets one holder type serve both the item layout
 * and the summary layout. Each view that is found is cast to the field's declared widget type
 * through castView. unbind sets the same fields back to null, so the holder stops referring to the
 * old views.
 */
package com.obvedex.clavo.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;

/**
 * The type parameter lets this binder fill any CartViewHolder or subclass. ButterKnife.bind(this,
 * view) in the CartViewHolder constructor ends up calling bind with that holder as target and the
 * row view as source.
 */
public class ShoppingCartAdapter$CartViewHolder$$ViewBinder<T extends ShoppingCartAdapter.CartViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * finder knows how to search source, here the inflated row view. findOptionalView returns null
   * for an absent id without failing, so every lookup can pass null as its description. castView
   * hands a null view straight back as null, so the field just stays empty for a layout without
   * that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair of lines follows the same pattern. Look up the id, then cast and assign. The
    // quoted text names the Java field and only shows up in the error castView raises when the
    // found view is of an incompatible type.
    view = finder.findOptionalView(source, R.id.labelPrice, null);
    target.labelPrice = (TextView) finder.castView(view, R.id.labelPrice, "field 'labelPrice'");

    view = finder.findOptionalView(source, R.id.labelItemName, null);
    target.labelItemName = (TextView) finder.castView(view, R.id.labelItemName, "field 'labelItemName'");

    view = finder.findOptionalView(source, R.id.labelModifier, null);
    target.labelModifier = (TextView) finder.castView(view, R.id.labelModifier, "field 'labelModifier'");

    view = finder.findOptionalView(source, R.id.labelItemQuantity, null);
    target.labelItemQuantity = (TextView) finder.castView(view, R.id.labelItemQuantity, "field 'labelItemQuantity'");

    // buttonEdit is declared as a RippleView, not a Button, so the view carrying this id in a
    // layout must be a RippleView, or binding fails with an error naming 'buttonEdit'.
    view = finder.findOptionalView(source, R.id.buttonEdit, null);
    target.buttonEdit = (RippleView) finder.castView(view, R.id.buttonEdit, "field 'buttonEdit'");

    view = finder.findOptionalView(source, R.id.labelTotalPrice, null);
    target.labelTotalPrice = (TextView) finder.castView(view, R.id.labelTotalPrice, "field 'labelTotalPrice'");

    view = finder.findOptionalView(source, R.id.labelSubTotal, null);
    target.labelSubTotal = (TextView) finder.castView(view, R.id.labelSubTotal, "field 'labelSubTotal'");

    view = finder.findOptionalView(source, R.id.subTotal, null);
    target.subTotal = (TextView) finder.castView(view, R.id.subTotal, "field 'subTotal'");

    view = finder.findOptionalView(source, R.id.labelTax, null);
    target.labelTax = (TextView) finder.castView(view, R.id.labelTax, "field 'labelTax'");

    view = finder.findOptionalView(source, R.id.textFieldPromoCode, null);
    target.textFieldPromoCode = (EditText) finder.castView(view, R.id.textFieldPromoCode, "field 'textFieldPromoCode'");

    view = finder.findOptionalView(source, R.id.buttonDeleteItem, null);
    // buttonDeleteItem is cast to RippleView as well. The adapter sets its ripple duration and
    // click listener, both of which need that type.
    target.buttonDeleteItem = (RippleView) finder.castView(view, R.id.buttonDeleteItem, "field 'buttonDeleteItem'");

    // The resource id delivery_charges differs from the field name deliveryCharges. The id is what
    // is looked up in the layout, and the quoted name is the field, so an error message points at
    // the Java side.
    view = finder.findOptionalView(source, R.id.delivery_charges, null);
    target.deliveryCharges = (TextView) finder.castView(view, R.id.delivery_charges, "field 'deliveryCharges'");

    view = finder.findOptionalView(source, R.id.labelDeliveryCharges, null);
    target.labelDeliveryCharges = (TextView) finder.castView(view, R.id.labelDeliveryCharges, "field 'labelDeliveryCharges'");

    view = finder.findOptionalView(source, R.id.labelDiscountOnItem, null);
    target.labelDiscountOnItem = (TextView) finder.castView(view, R.id.labelDiscountOnItem, "field 'labelDiscountOnItem'");

    view = finder.findOptionalView(source, R.id.lineDelivery, null);
    target.lineDelivery = (LinearLayout) finder.castView(view, R.id.lineDelivery, "field 'lineDelivery'");

    view = finder.findOptionalView(source, R.id.comfirmLinearLayout, null);
    target.comfirmLinearLayout = (LinearLayout) finder.castView(view, R.id.comfirmLinearLayout, "field 'comfirmLinearLayout'");

    view = finder.findOptionalView(source, R.id.couponId, null);
    target.couponId = (TextView) finder.castView(view, R.id.couponId, "field 'couponId'");

    view = finder.findOptionalView(source, R.id.taxlabel, null);
    // Here, too, id and field differ: the view with id taxlabel lands in taxlabelTax.
    target.taxlabelTax = (TextView) finder.castView(view, R.id.taxlabel, "field 'taxlabelTax'");

    view = finder.findOptionalView(source, R.id.labelMerchantName, null);
    target.labelMerchantName = (TextView) finder.castView(view, R.id.labelMerchantName, "field 'labelMerchantName'");

    view = finder.findOptionalView(source, R.id.labelMerchantAddress, null);
    target.labelMerchantAddress = (TextView) finder.castView(view, R.id.labelMerchantAddress, "field 'labelMerchantAddress'");

    view = finder.findOptionalView(source, R.id.labelMerchantAddress1, null);
    target.labelMerchantAddress1 = (TextView) finder.castView(view, R.id.labelMerchantAddress1, "field 'labelMerchantAddress1'");

    view = finder.findOptionalView(source, R.id.labelMerchantPhone, null);
    target.labelMerchantPhone = (TextView) finder.castView(view, R.id.labelMerchantPhone, "field 'labelMerchantPhone'");

    view = finder.findOptionalView(source, R.id.labelEstimatedTime, null);
    target.labelEstimatedTime = (TextView) finder.castView(view, R.id.labelEstimatedTime, "field 'labelEstimatedTime'");

    view = finder.findOptionalView(source, R.id.labelOrderType, null);
    target.labelOrderType = (TextView) finder.castView(view, R.id.labelOrderType, "field 'labelOrderType'");

    view = finder.findOptionalView(source, R.id.labelCustomerName, null);
    target.labelCustomerName = (TextView) finder.castView(view, R.id.labelCustomerName, "field 'labelCustomerName'");

    view = finder.findOptionalView(source, R.id.labelAddress, null);
    target.labelAddress = (TextView) finder.castView(view, R.id.labelAddress, "field 'labelAddress'");

    view = finder.findOptionalView(source, R.id.labelAddress1, null);
    target.labelAddress1 = (TextView) finder.castView(view, R.id.labelAddress1, "field 'labelAddress1'");

    view = finder.findOptionalView(source, R.id.labelPhoneNumber, null);
    target.labelPhoneNumber = (TextView) finder.castView(view, R.id.labelPhoneNumber, "field 'labelPhoneNumber'");

    view = finder.findOptionalView(source, R.id.labelPaymentType, null);
    target.labelPaymentType = (TextView) finder.castView(view, R.id.labelPaymentType, "field 'labelPaymentType'");

    view = finder.findOptionalView(source, R.id.labelCardEnding, null);
    target.labelCardEnding = (TextView) finder.castView(view, R.id.labelCardEnding, "field 'labelCardEnding'");

    view = finder.findOptionalView(source, R.id.relativeustomer, null);
    // relativeustomer must be a CardView in the layout. The adapter only toggles its visibility.
    target.relativeustomer = (CardView) finder.castView(view, R.id.relativeustomer, "field 'relativeustomer'");

    view = finder.findOptionalView(source, R.id.textviewDelevery, null);
    target.textviewDelevery = (TextView) finder.castView(view, R.id.textviewDelevery, "field 'textviewDelevery'");

    view = finder.findOptionalView(source, R.id.LabelEstimation, null);
    target.LabelEstimation = (TextView) finder.castView(view, R.id.LabelEstimation, "field 'LabelEstimation'");

    view = finder.findOptionalView(source, R.id.labelEstimationDate, null);
    target.labelEstimationDate = (TextView) finder.castView(view, R.id.labelEstimationDate, "field 'labelEstimationDate'");

    view = finder.findOptionalView(source, R.id.imageViewcard_provider, null);
    // The card provider icon is an ImageView, because the adapter swaps its image or background
    // per detected card type.
    target.imageViewcard_provider = (ImageView) finder.castView(view, R.id.imageViewcard_provider, "field 'imageViewcard_provider'");

    view = finder.findOptionalView(source, R.id.layoutTipAmountChildGroup, null);
    target.layoutTipAmountChildGroup = (LinearLayout) finder.castView(view, R.id.layoutTipAmountChildGroup, "field 'layoutTipAmountChildGroup'");

    view = finder.findOptionalView(source, R.id.lineTipAmount, null);
    target.lineTipAmount = (LinearLayout) finder.castView(view, R.id.lineTipAmount, "field 'lineTipAmount'");

    view = finder.findOptionalView(source, R.id.labelTipAmount, null);
    target.labelTipAmount = (TextView) finder.castView(view, R.id.labelTipAmount, "field 'labelTipAmount'");

    view = finder.findOptionalView(source, R.id.tipAmountTexView, null);
    target.tipAmountTexView = (TextView) finder.castView(view, R.id.tipAmountTexView, "field 'tipAmountTexView'");

    view = finder.findOptionalView(source, R.id.textAddTip, null);
    target.textAddTip = (TextView) finder.castView(view, R.id.textAddTip, "field 'textAddTip'");

    view = finder.findOptionalView(source, R.id.selectOffers, null);
    target.selectOffers = (TextView) finder.castView(view, R.id.selectOffers, "field 'selectOffers'");

    view = finder.findOptionalView(source, R.id.buttonRemoveApplyOfferRipple, null);
    // The ripple wrapper and the inner Button of the offer control are two separate ids. The
    // adapter shows and hides both together and reads its apply or remove text from the Button.
    target.buttonRemoveApplyOfferRipple = (RippleView) finder.castView(view, R.id.buttonRemoveApplyOfferRipple, "field 'buttonRemoveApplyOfferRipple'");

    view = finder.findOptionalView(source, R.id.buttonRemoveApplyOffer, null);
    target.buttonRemoveApplyOffer = (Button) finder.castView(view, R.id.buttonRemoveApplyOffer, "field 'buttonRemoveApplyOffer'");

    view = finder.findOptionalView(source, R.id.radioGroupTipAmount, null);
    // The RadioGroup is bound empty as far as this binder is concerned. The adapter later removes
    // and adds its tip RadioButtons on each summary bind.
    target.radioGroupTipAmount = (RadioGroup) finder.castView(view, R.id.radioGroupTipAmount, "field 'radioGroupTipAmount'");
  }

  /**
   * Clears, one for one, every field that bind assigns. A field added to bind has to be nulled
   * here too, or the holder keeps a reference to the old view after unbinding.
   */
  @Override public void unbind(T target) {
    target.labelPrice = null;
    target.labelItemName = null;
    target.labelModifier = null;
    target.labelItemQuantity = null;
    target.buttonEdit = null;
    target.labelTotalPrice = null;
    target.labelSubTotal = null;
    target.subTotal = null;
    target.labelTax = null;
    target.textFieldPromoCode = null;
    target.buttonDeleteItem = null;
    target.deliveryCharges = null;
    target.labelDeliveryCharges = null;
    target.labelDiscountOnItem = null;
    target.lineDelivery = null;
    target.comfirmLinearLayout = null;
    target.couponId = null;
    target.taxlabelTax = null;
    target.labelMerchantName = null;
    target.labelMerchantAddress = null;
    target.labelMerchantAddress1 = null;
    target.labelMerchantPhone = null;
    target.labelEstimatedTime = null;
    target.labelOrderType = null;
    target.labelCustomerName = null;
    target.labelAddress = null;
    target.labelAddress1 = null;
    target.labelPhoneNumber = null;
    target.labelPaymentType = null;
    target.labelCardEnding = null;
    target.relativeustomer = null;
    target.textviewDelevery = null;
    target.LabelEstimation = null;
    target.labelEstimationDate = null;
    target.imageViewcard_provider = null;
    target.layoutTipAmountChildGroup = null;
    target.lineTipAmount = null;
    target.labelTipAmount = null;
    target.tipAmountTexView = null;
    target.textAddTip = null;
    target.selectOffers = null;
    target.buttonRemoveApplyOfferRipple = null;
    target.buttonRemoveApplyOffer = null;
    target.radioGroupTipAmount = null;
  }
}
