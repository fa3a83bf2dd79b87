/*
 * Shows the shopping cart in a RecyclerView as one row per cart item, followed by a final summary
 * row with totals, offer code entry, tip choice and delivery charges. getItemCount adds one to the
 * item count, and getItemViewType returns 0 for that last position, which onCreateViewHolder
 * inflates with the summary layout. As item rows are bound they add their ids to discountsItem and
 * their price times quantity to totalAmountInCent. The summary row reads both to judge item offers
 * and to build the tax request. Amounts come from static fields of Utils and from
 * SharedPreference. While Utils.totalAmount is "0" the summary shows a placeholder and asks
 * TaxAndDiscountController for figures.
 */
package com.obvedex.clavo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.DiscountsActivity;
import com.obvedex.clavo.ItemDetailsActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.controller.DiscountController;
import com.obvedex.clavo.controller.TaxAndDiscountController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.ShoppingCart;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.DiscountModel;
import com.obvedex.clavo.model.PaymentModel;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.DiscountResponse;
import com.obvedex.clavo.util.PaymentUtil;
import com.obvedex.clavo.util.RestUtils;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * This class is used for setting a data to the ShoppingCart list by using recyclerView adapter class.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.CartViewHolder> {
    /**
     * Activity used for strings and resources, for starting other screens with slide transitions,
     * and for finishing and restarting itself after an item is deleted.
     */
    private final Activity mContext;
    /**
     * Database row id of the item last chosen for deletion. The delete click writes it, and the
     * delayed runnable of the confirm dialog reads it 400 ms later.
     */
    public String dbrowId = "";
    private View.OnClickListener mOnClickListener;
    private ArrayList<ShoppingCartModel> mData;
    private Boolean isEditable;
    private String mId;
    private SharedPreference preference;
    /**
     * Holds the most recently inflated row view. onBindViewHolder and callValidateAPI take their
     * context and resources from it, so they depend on onCreateViewHolder having run first.
     */
    private View view;
    /**
     * Running cents total of price times quantity over item rows bound so far, each position
     * counted once through countedRows. It goes into every tax request and is returned by
     * getTotalAmount.
     */
    private Double totalAmountInCent = 0.0;
    private TaxAndDiscountController taxAndDiscountController;
    /**
     * Scratch string, rebuilt for each item row that has modifiers, before it is stored in
     * modifiersIdsCollection at that row's position.
     */
    private String modifiersIds = "";
    private ArrayList<String> modifiersIdsCollection = new ArrayList<>();
    private String orderType;
    private FragmentActivity fragmentActivity;
    /**
     * Item ids of rows bound so far. As a set, the same item in two rows is held once. Offer
     * checks intersect it with the offer's item list.
     */
    private Set<String> discountsItem = new HashSet<>();
    /**
     * Positions already added into totalAmountInCent. Set.add returns false for a repeat, so a row
     * scrolled back into view is not summed twice.
     */
    private Set<Integer> countedRows = new HashSet<>();
    /**
     * Order total in dollars, as displayed, taken from Utils.totalAmount on a summary bind with
     * computed figures. It stays 0.0 until then and is the base to which any tip is added.
     */
    private Double tempTotalAmount = 0.0;
    private Double totalAmountWithTipCalculation = 0.0;
    private PaymentModel paymentModel;
    private AddressModel defaultAddressModel;
    private String encryptedCard;

    private Animation animation;
    DiscountController discountController;
    /**
     * Tip labels shown as radio buttons. A label's index is also its button id.
     */
    ArrayList<String> tipAmountPercentageList;

    /**
     * Only stores its arguments, loads the slide animation and fills the tip labels. Nothing is
     * bound or fetched until the RecyclerView asks for rows.
     */
    public ShoppingCartAdapter(Activity activity, ArrayList<ShoppingCartModel> data, boolean isEditable,
                               String mId, TaxAndDiscountController taxAndDiscountController, String orderType,
                               DiscountController discountController, PaymentModel paymentModel,
                               AddressModel defaultAddressModel, String encryptedCard) {

        this.mContext = activity;
        this.mData = data;
        this.isEditable = isEditable;
        this.mId = mId;
        this.taxAndDiscountController = taxAndDiscountController;
        this.orderType = orderType;
        this.paymentModel = paymentModel;
        this.defaultAddressModel = defaultAddressModel;
        this.encryptedCard = encryptedCard;

        animation = AnimationUtils.loadAnimation(mContext, R.anim.right_to_left);

        this.discountController = discountController;
        // The order matters. Index 0..3 becomes the RadioButton id and the index matched in
        // onCheckedChanged. setTipAmountValue reads the first two characters of every label other
        // than "NO TIP" as the percentage, so any new label needs a two-digit number at its start.
        tipAmountPercentageList = new ArrayList<>();
        tipAmountPercentageList.add("NO TIP");
        tipAmountPercentageList.add("10%");
        tipAmountPercentageList.add("15%");
        tipAmountPercentageList.add("20%");

    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The item layout is inflated by default and then replaced by the summary layout for
        // viewType 0. Either way the result also lands in the shared view field.
        view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_item_layout, parent, false);

        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_summary_layout, parent, false);
        }

        // The holder constructor runs ButterKnife.bind, so fields missing from this layout stay
        // null.
        CartViewHolder viewHolder = new CartViewHolder(view);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, final int position) {

        // The extra position one past the last item is the summary row. Every other position is an
        // item row, handled in the else branch.
        if (position == mData.size()) {

            holder.labelTax.setText("0.0");

            if (!holder.labelTax.getText().toString().isEmpty() || !holder.labelTax.getText().toString().equals("") || holder.labelTax.getText().toString() != null) {
                holder.buttonRemoveApplyOfferRipple.setRippleDuration(50);
            }

            // preference is created anew on each bind. isDiscountCodeIsAvailable, showTipView and
            // callValidateAPI use this field, so they work only after some row has been bound.
            preference = new SharedPreference(view.getContext());

            // JSON of the stored offer, written by isDiscountCodeIsAvailable and reset to "" when
            // the offer is removed.
            String offerObject = preference.getOfferObject();
            holder.labelSubTotal.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.labelOrderType.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            holder.labelTotalPrice.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            holder.labelDeliveryCharges.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.deliveryCharges.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.taxlabelTax.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.labelDiscountOnItem.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.labelTipAmount.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.tipAmountTexView.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.labelTax.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.subTotal.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.couponId.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            holder.textAddTip.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            holder.selectOffers.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

            // Takeout orders get no tip controls. hideTipView also resets the shown total to
            // tempTotalAmount and Utils.tipAmount to "0".
            if (preference.getCurrentOrderTypeInCart().equalsIgnoreCase(mContext.getString(R.string.takeout))) {
                hideTipView(holder);
            }

            // One button both applies and removes an offer. Its current text decides the path, and
            // setRemoveButton and the text watcher set that text.
            holder.buttonRemoveApplyOfferRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    UserInputUtils.hideSoftKeyboard(fragmentActivity);

                    // Apply path. The typed code is first looked up in the discounts held in the
                    // local database.
                    if (holder.buttonRemoveApplyOffer.getText().toString().equals(mContext.getString(R.string.apply))) {

                        Boolean isValidCode = false;

                        DiscountResponse discountResponse = DB.helper.getDiscount();

                        if (discountResponse != null) {
                            ArrayList<DiscountModel> discountDBList = discountResponse.getDiscountList();
                            isValidCode = isDiscountCodeIsAvailable(discountDBList, holder);
                        }

                        // A code found locally has already been stored as the current offer by
                        // isDiscountCodeIsAvailable, so only new totals are requested.
                        if (isValidCode) {
                            callValidateAPI(holder);
                        } else {
                            // An unknown code is kept in Utils.currentOfferCode, and the
                            // controller is asked for the merchant's discounts for this user. The
                            // next summary bind reports a code still pending there as invalid.
                            Utils.currentOfferCode = holder.textFieldPromoCode.getText().toString();
                            discountController.fetchDiscounts(preference.getMerchantId(), preference.getUserId());
                        }
                    } else {
                        // Remove path. The stored offer and the discount amount are cleared before
                        // the totals are requested again.
                        preference.putOfferObject("");
                        Utils.discount = "0";
                        callValidateAPI(holder);
                    }
                }
            });

            // A code still pending from an unmatched apply is shown as invalid with a red border
            // and the remove button. It is then cleared, so the message appears only once.
            if (Utils.currentOfferCode != null && !Utils.isDiscountFailed) {
                holder.textFieldPromoCode.setBackgroundResource(R.drawable.error_red_dorder);
                holder.couponId.setTextColor(Color.RED);
                holder.couponId.setText(mContext.getString(R.string.invalid_coupon) + "\u00a0\u00a0");
                setRemoveButton(holder);
                holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                Utils.currentOfferCode = null;
            }

            // A failed discount is reported with one toast, and the flag is reset so the toast
            // does not return on the next bind.
            if (Utils.isDiscountFailed) {
                ToastUtil.clavoToast(mContext, mContext.getString(R.string.offer_failed) + "\u00a0\u00a0");
                Utils.isDiscountFailed = false;
            }

            // The watcher of an earlier bind goes, so the field keeps one.
            holder.textFieldPromoCode.removeTextChangedListener(holder.promoCodeWatcher);
            // Any edit puts the control back into apply mode with the neutral coupon prompt.
            holder.promoCodeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    holder.buttonRemoveApplyOffer.setVisibility(View.VISIBLE);
                    holder.buttonRemoveApplyOfferRipple.setVisibility(View.VISIBLE);
                    holder.buttonRemoveApplyOffer.setText(mContext.getString(R.string.apply));
                    holder.couponId.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                    holder.couponId.setText(mContext.getString(R.string.have_coupon));
                    holder.buttonRemoveApplyOffer.setBackgroundColor(ThemeModel.getInstance().getOfferBGColor().getHexColor());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only an emptied field hides the apply button and resets the prompt and
                    // border. callValidateAPI's setText("") ends up here as well.
                    if (holder.textFieldPromoCode.getText().toString().isEmpty()) {
                        holder.buttonRemoveApplyOffer.setVisibility(View.GONE);
                        holder.buttonRemoveApplyOfferRipple.setVisibility(View.GONE);
                        holder.couponId.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                        holder.couponId.setText(mContext.getString(R.string.have_coupon));
                        holder.textFieldPromoCode.setBackgroundResource(R.drawable.square);
                        holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                    }
                }
            };
            holder.textFieldPromoCode.addTextChangedListener(holder.promoCodeWatcher);

            // The stored offer is parsed again on every summary bind. The checks below read its
            // discount level, code and item ids.
            DiscountModel discountModel = DB.gson.fromJson(offerObject, DiscountModel.class);

            // "0" means no computed totals yet. Every amount label is blanked, the total shows a
            // calculating message, and a fresh tax and discount request is sent.
            if (Utils.totalAmount.equals("0")) {

                holder.labelTotalPrice.setText(mContext.getString(R.string.calculating));
                holder.labelTax.setText("");
                holder.taxlabelTax.setText(" ");
                holder.labelDiscountOnItem.setText(" ");
                holder.labelDeliveryCharges.setText(" ");
                holder.deliveryCharges.setText(" ");
                holder.subTotal.setText(" ");
                holder.labelSubTotal.setText(" ");
                holder.lineTipAmount.setVisibility(View.GONE);
                holder.buttonRemoveApplyOffer.setVisibility(View.GONE);
                holder.buttonRemoveApplyOfferRipple.setVisibility(View.GONE);

                // An ITEM-level offer is valid only if at least one of its item ids is among the
                // ids of rows bound so far.
                if (discountModel != null && discountModel.getDiscountLevel().equalsIgnoreCase("ITEM")) {

                    String[] items = discountModel.getItems();

                    Boolean noItemMatches = true;

                    // The loop does not stop at the first match. A single match is enough to clear
                    // noItemMatches.
                    for (int i = 0; i < items.length; i++) {
                        if (discountsItem.contains(items[i])) {
                            noItemMatches = false;
                        }
                    }

                    if (noItemMatches) {
                        Utils.itemDiscount = true;
                        // The stored code is written back into the field and marked invalid. The
                        // remove button stays so the user can drop the offer.
                        holder.textFieldPromoCode.setText(discountModel.getCode().toString());
                        holder.couponId.setTextColor(view.getResources().getColor(R.color.colorRed));
                        holder.couponId.setText(mContext.getString(R.string.this_offer_is_not_valid_for_selected_items));
                        holder.textFieldPromoCode.setBackgroundResource(R.drawable.error_red_dorder);
                        holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                        setRemoveButton(holder);
                    }
                }

                // The request carries the cart rows, the preferences and the cents total built up
                // by the item rows bound so far.
                taxAndDiscountController.fetchTaxAndDiscount(mId,
                        RestUtils.createTaxRequestBody(mData, preference, totalAmountInCent, view));

            } else {
                // Utils.totalAmount is in cents. For example "2599" becomes 25.99 and shows as "$"
                // plus the formatted value, padded with two no-break spaces.
                holder.labelTotalPrice.setText("$" + Utils.formatDecimal((Double.parseDouble(Utils.totalAmount) / 100)) + "\u00a0\u00a0");

                // The amount is taken back from its formatted text, so tempTotalAmount equals what
                // is displayed. Tip totals are added to it.
                tempTotalAmount = Double.parseDouble(Utils.formatDecimal(Double.parseDouble(Utils.totalAmount) / 100));

                holder.subTotal.setText("$" + Utils.formatDecimal(Double.parseDouble(Utils.subTotals) / 100) + "\u00a0\u00a0");
                holder.labelSubTotal.setText(mContext.getString(R.string.sub_total));
                holder.taxlabelTax.setText(mContext.getString(R.string.tax));

                // Tax, subtotal and delivery charges are all cents strings in Utils, divided by
                // 100 for display.
                holder.labelTax.setText("$" + Utils.formatDecimal(Double.parseDouble(Utils.tax) / 100) + "\u00a0");

                // The offer, tip and checks that follow run only when Utils.discount holds a
                // value. A positive value shows as the discount in dollars, and zero or less shows
                // the no-discount text.
                if (!Utils.discount.equals("")) {
                    if (Double.parseDouble(Utils.discount) > 0) {
                        holder.labelDiscountOnItem.setText(mContext.getString(R.string.discount1) + (" $" + Utils.formatDecimal(Double.parseDouble(Utils.discount) / 100) + "\u00a0\u00a0"));
                    } else {
                        holder.labelDiscountOnItem.setText(mContext.getString(R.string.no_descount_applied));
                    }

                    // A stored offer always shows its code and the remove button. How it is styled
                    // depends on whether it applies to the whole order or to items.
                    if (!offerObject.equals("")) {

                        holder.textFieldPromoCode.setText(discountModel.getCode().toString());
                        setRemoveButton(holder);

                        if (discountModel.getDiscountLevel().equalsIgnoreCase("ORDER")) {

                            Utils.itemDiscount = false;

                            // For an order-level offer, Utils.discountStatus picks between applied
                            // (green) and a red prompt to add more items.
                            if (Utils.discountStatus) {
                                holder.couponId.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                                holder.textFieldPromoCode.setBackgroundResource(R.drawable.right_green_border);
                                holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                                holder.couponId.setText(mContext.getString(R.string.coupon_applied));
                            } else {
                                holder.couponId.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
                                holder.labelDiscountOnItem.setText(mContext.getResources().getString(R.string.no_descount_applied));
                                holder.couponId.setTextColor(view.getResources().getColor(R.color.colorRed));
                                holder.couponId.setText(mContext.getString(R.string.please_add_some_more_item));
                                holder.textFieldPromoCode.setBackgroundResource(R.drawable.error_red_dorder);
                                holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                                setRemoveButton(holder);
                            }
                        } else {
                            // Item-level path. The offer items that are in the cart are collected
                            // and handed to Utils.setSelectedItemWithOffer, even when that set is
                            // empty.
                            Boolean noItemMatches = true;
                            String[] items = discountModel.getItems();
                            Set<String> itemSelectedForOffers = new HashSet<>();

                            for (int i = 0; i < items.length; i++) {
                                if (discountsItem.contains(items[i])) {
                                    itemSelectedForOffers.add(items[i]);
                                    noItemMatches = false;
                                }
                            }

                            Utils.itemDiscount = false;
                            Utils.setSelectedItemWithOffer(itemSelectedForOffers);

                            holder.buttonRemoveApplyOffer.setVisibility(View.VISIBLE);
                            holder.buttonRemoveApplyOfferRipple.setVisibility(View.VISIBLE);
                            holder.couponId.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());

                            // With no matching item the offer is shown as not valid for the
                            // selected items, and with at least one match it is shown as applied.
                            if (noItemMatches) {
                                holder.labelDiscountOnItem.setText(mContext.getResources().getString(R.string.no_descount_applied));
                                holder.textFieldPromoCode.setText(discountModel.getCode().toString());
                                holder.couponId.setTextColor(view.getResources().getColor(R.color.colorRed));
                                holder.couponId.setText(mContext.getString(R.string.this_offer_is_not_valid_for_selected_items));
                                holder.textFieldPromoCode.setBackgroundResource(R.drawable.error_red_dorder);
                                holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                            } else {
                                holder.couponId.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                                holder.couponId.setText(mContext.getString(R.string.coupon_applied));
                                holder.textFieldPromoCode.setBackgroundResource(R.drawable.right_green_border);
                                holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                            }
                        }
                    }

                    // code for dynamic tip feature implementation
                    if (Utils.paymentType.equals("CARD") &&
                            (preference.getCurrentOrderTypeInCart().equals(mContext.getString(R.string.delivery)))) {
                        // Tip buttons appear only for CARD payment on a delivery order. Each
                        // button has weight 1 against a weight sum equal to the label count, so
                        // with four labels each takes a quarter of the width.
                        holder.radioGroupTipAmount.setWeightSum(tipAmountPercentageList.size());
                        holder.radioGroupTipAmount.setBackgroundColor(ThemeModel.getInstance().getOfferBGColor().getHexColor());
                        // The buttons of an earlier bind go, without telling the old listener.
                        holder.radioGroupTipAmount.setOnCheckedChangeListener(null);
                        // The group is rebuilt from nothing on every bind, so the buttons never
                        // pile up across rebinds.
                        holder.radioGroupTipAmount.removeAllViews();

                        for (int i = 0; i < tipAmountPercentageList.size(); i++) {
                            RadioButton radioButton = new RadioButton(mContext);
                            RadioGroup.LayoutParams childParam = new
                                    RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);

                            // The id equals the label's index. onCheckedChanged relies on this to
                            // map checkedId back to a label and to find sibling buttons by id.
                            radioButton.setId(i);
                            childParam.setMargins(0, 0, 2, 0);
                            radioButton.setGravity(Gravity.CENTER);
                            radioButton.setLayoutParams(childParam);
                            radioButton.setBackground(null);
                            radioButton.setTextSize(12.0f);
                            radioButton.setText(tipAmountPercentageList.get(i));
                            radioButton.setTypeface(null, Typeface.BOLD);
                            radioButton.setTextColor(ThemeModel.getInstance().getOfferBGColor().getHexColor());

                            radioButton.setBackgroundColor(Color.WHITE);
                            // The default radio circle is removed. Selection is shown only by
                            // swapping background and text colours.
                            radioButton.setButtonDrawable(null);

                            // The tip saved in preferences is pre-selected, and its amount and
                            // total are applied right away.
                            if (tipAmountPercentageList.get(i).equals(preference.getCurrentTip())) {

                                radioButton.setChecked(true);
                                radioButton.setBackgroundColor(ThemeModel.getInstance().getOfferBGColor().getHexColor());
                                radioButton.setTextColor(Color.WHITE);
                                setTipAmountValue(preference.getCurrentTip(), holder);
                            }
                            holder.radioGroupTipAmount.addView(radioButton, childParam);
                        }
                    } else {
                        hideTipView(holder);
                    }

                    // The listener is attached after the buttons are built, so the setChecked
                    // calls above do not trigger it.
                    holder.radioGroupTipAmount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            // Every button is restyled on each change. The checked index gets
                            // highlighted and saved as the current tip, and the others are
                            // unchecked and reset to white. For example, checking id 2 saves
                            // "15%".
                            for (int i = 0; i < tipAmountPercentageList.size(); i++) {
                                if (checkedId == i) {
                                    RadioButton button = (RadioButton) radioGroup.findViewById(checkedId);
                                    button.setChecked(true);
                                    button.setBackgroundColor(ThemeModel.getInstance().getOfferBGColor().getHexColor());
                                    button.setTextColor(Color.WHITE);
                                    preference.putCurrentTip(tipAmountPercentageList.get(i));
                                    setTipAmountValue(preference.getCurrentTip(), holder);
                                } else {
                                    RadioButton button = (RadioButton) radioGroup.findViewById(i);
                                    button.setChecked(false);
                                    button.setBackgroundColor(Color.WHITE);
                                    button.setTextColor(ThemeModel.getInstance().getOfferBGColor().getHexColor());
                                }
                            }
                        }
                    });
                }

                // An order type containing "OUT" has no delivery line. Otherwise the delivery
                // charges are shown in dollars from their cents string.
                if (orderType.contains("OUT")) {
                    holder.lineDelivery.setVisibility(View.GONE);
                } else {
                    holder.lineDelivery.setVisibility(View.VISIBLE);
                    holder.labelDeliveryCharges.setText(mContext.getResources().getString(R.string.delivery_charges));
                    holder.deliveryCharges.setText("$" + Utils.formatDecimal(Double.parseDouble(Utils.deliveryCharges) / 100) + "\u00a0");
                }
            }

            /** If the cart is not editable, disable and hide the offer and tip controls */
            if (!isEditable) {

                // In read-only mode the promo field is disabled and hidden together with the offer
                // link, the apply or remove control and every tip control. This applies on top of
                // whatever the branches above set.
                holder.textFieldPromoCode.setEnabled(false);
                holder.couponId.setText("");
                holder.textFieldPromoCode.setBackgroundResource(R.drawable.square);
                holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
                holder.selectOffers.setVisibility(View.GONE);
                holder.textFieldPromoCode.setVisibility(View.GONE);
                holder.buttonRemoveApplyOffer.setVisibility(View.GONE);
                holder.buttonRemoveApplyOfferRipple.setVisibility(View.GONE);
                holder.layoutTipAmountChildGroup.setVisibility(View.GONE);
                holder.textAddTip.setVisibility(View.GONE);
            }

            /** Underline string and onClick function. It opens the promotional screen*/
            SpannableString content = new SpannableString(mContext.getString(R.string.select_offer));
            // The underline spans the whole offer link text. A click opens DiscountsActivity, with
            // an extra telling it that the request came from the shopping screen.
            content.setSpan(new UnderlineSpan(), 0, mContext.getString(R.string.select_offer).length(), 0);
            holder.selectOffers.setText(content);

            holder.selectOffers.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, DiscountsActivity.class);
                    intent.putExtra("activity", "shopping");
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                }
            });
        } else {

            // Item row. The item at this position fills the name, quantity, price and modifier
            // labels.
            preference = new SharedPreference(view.getContext());

            final ShoppingCartModel item = mData.get(position);

            holder.labelItemName.setText(item.getitemName());

            // The item's id is recorded so that summary binds can match item-level offers against
            // the cart.
            discountsItem.add(item.getId());

            /** The first item also shows the merchant and order details when the cart is not editable */
            if (position == 0) {
                // Only the first row of a read-only cart also shows the merchant, time, payment
                // and customer header.
                if (!isEditable) {

                    /**View holder containing merchant details*/
                    holder.comfirmLinearLayout.setVisibility(View.VISIBLE);

                    holder.labelMerchantName.setText(preference.getMerchantName());
                    holder.labelMerchantName.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                    holder.labelMerchantAddress.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                    holder.labelMerchantAddress1.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                    holder.labelMerchantPhone.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                    holder.labelEstimatedTime.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());

                    // Merchant address from the local database
                    AddressModel addressModel = Utils.setNAAddressModelIfEmpty(DB.helper.fetchMerchantDataById(preference.getMerchantId()).getJsonData().getAddress());

                    // The merchant address comes from the stored merchant record. Empty parts are
                    // first filled by Utils.setNAAddressModelIfEmpty and then joined with spaces
                    // over two lines.
                    holder.labelMerchantAddress.setText(addressModel.getAddress1() + " " + addressModel.getAddress2() + " " + addressModel.getAddress3());
                    holder.labelMerchantAddress1.setText(addressModel.getCity() + " " + addressModel.getState() + " " + addressModel.getCountry() + " " + addressModel.getZip());

                    holder.labelMerchantPhone.setText(Utils.formatMobileNumber(addressModel.getPhoneNumber()));
                    holder.labelEstimatedTime.setText("");
                    // The estimate is now plus Utils.avgOrderTime minutes. For example, with "30"
                    // at 2:10 PM it shows "2:40 PM". Without a value the current time is shown.
                    Calendar now = Calendar.getInstance();
                    if (Utils.avgOrderTime != null)
                        now.add(Calendar.MINUTE, Integer.parseInt(Utils.avgOrderTime));
                    else
                        now.add(Calendar.MINUTE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa");
                    holder.labelEstimatedTime.setText(sdf.format(now.getTime()).toUpperCase());

                    // A scheduled order replaces that estimate with the stored future date and
                    // time.
                    if (Utils.isFuture)

                    {
                        holder.labelEstimationDate.setText(Utils.futureDate);
                        holder.labelEstimatedTime.setText(Utils.futureTime.toUpperCase());
                    }

                    if (Utils.paymentType.equals("CARD")) {

                        holder.imageViewcard_provider.setImageResource(R.drawable.card_provider);
                        // The card icon starts as a generic provider image and is then replaced
                        // according to the type detected from the card number. Unknown types keep
                        // the generic image.
                        switch (PaymentUtil.detectCardType(paymentModel.getCardNumber())) {
                            case PaymentUtil.VISA:
                                holder.imageViewcard_provider.setImageResource(R.drawable.visa);
                                break;
                            case PaymentUtil.MASTERCARD:
                                holder.imageViewcard_provider.setImageResource(R.drawable.mastercard);
                                break;
                            case PaymentUtil.AMEX:
                                holder.imageViewcard_provider.setImageResource(R.drawable.amex);
                                break;
                            case PaymentUtil.DISCOVER:
                                holder.imageViewcard_provider.setImageResource(R.drawable.discover);
                                break;
                            case PaymentUtil.DINERS:
                                holder.imageViewcard_provider.setBackgroundResource(R.drawable.dinar);
                                break;
                            case PaymentUtil.JCB:
                                holder.imageViewcard_provider.setBackgroundResource(R.drawable.jcb);
                                break;
                            case PaymentUtil.MAESTRO:
                                holder.imageViewcard_provider.setBackgroundResource(R.drawable.maestro);
                                break;
                            case PaymentUtil.DANKORT:
                                holder.imageViewcard_provider.setBackgroundResource(R.drawable.dankort);
                                break;
                            case PaymentUtil.UNIONPAY:
                                holder.imageViewcard_provider.setBackgroundResource(R.drawable.union);
                                break;
                            case PaymentUtil.INSTAPAYMENT:
                                holder.imageViewcard_provider.setBackgroundResource(R.drawable.instapayment);
                                break;
                            case PaymentUtil.BCGLOBAL:
                                holder.imageViewcard_provider.setBackgroundResource(R.drawable.bcg);
                                break;
                            default:
                                holder.imageViewcard_provider.setImageResource(R.drawable.card_provider);
                                break;
                        }
                        // Every non-word character is stripped before the last four digits are
                        // taken. For example "1111-2222-3333-4444" shows "**** 4444".
                        String cardNumber = paymentModel.getCardNumber().replaceAll("\\W", "");
                        holder.labelCardEnding.setText("**** " + cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
                    } else {
                        // Without card payment the label says pay at store for takeout and pay by
                        // cash otherwise, and the payment type label is hidden.
                        if (preference.getCurrentOrderTypeInCart().equals(mContext.getString(R.string.takeout))) {
                            holder.labelCardEnding.setText(mContext.getString(R.string.pay_at_store));
                        } else {
                            holder.labelCardEnding.setText(mContext.getString(R.string.pay_by_cash));
                        }
                        holder.labelPaymentType.setVisibility(View.GONE);
                    }


                    // Takeout hides the customer card and the delivery text. Any other order type
                    // fills the customer block from the default address.
                    if (preference.getOrderType().equals(mContext.getResources().getString(R.string.takeout))) {
                        holder.labelOrderType.setText(mContext.getString(R.string.collect_from));
                        holder.textviewDelevery.setVisibility(View.GONE);
                        holder.relativeustomer.setVisibility(View.GONE);
                        holder.LabelEstimation.setText(mContext.getResources().getString(R.string.takeout_time));
                    } else {
                        AddressModel customerModel = new AddressModel();
                        customerModel.setAddress1(defaultAddressModel.getAddress1());
                        holder.labelOrderType.setText(mContext.getString(R.string.delivery_from_upper));
                        customerModel.setCity(defaultAddressModel.getCity());
                        customerModel.setState(defaultAddressModel.getState());
                        // The country is always set to "US", whatever the default address holds.
                        customerModel.setCountry("US");
                        customerModel.setZip(defaultAddressModel.getZip());

                        holder.labelCustomerName.setText(preference.getUserName());
                        // The phone label is filled from the stored user id, run through the
                        // mobile number formatter.
                        holder.labelPhoneNumber.setText(Utils.formatMobileNumber(preference.getUserId()));

                        holder.labelAddress.setText(customerModel.getAddress1());
                        holder.labelAddress1.setText(customerModel.getCity() + ", " + customerModel.getState() + ", " + customerModel.getCountry() + ", " + customerModel.getZip());

                        holder.LabelEstimation.setText(mContext.getResources().getString(R.string.delivery_time));

                        // Scheduled order: show its date in the merchant's time zone
                        if (Utils.isFuture) {
                            // The date is formatted in the merchant's time zone, so a scheduled
                            // date matches the merchant's calendar day rather than the device's.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd yyyy");
                            dateFormat.setTimeZone(TimeZone.getTimeZone(Utils.merchantTimeZone));
                            holder.labelEstimationDate.setText(dateFormat.format(Utils.orderDateTimeCalendar.getTime()));
                            holder.labelEstimatedTime.setText(Utils.futureTime.toUpperCase());
                        }

                        holder.labelCustomerName.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                        holder.labelPhoneNumber.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                        holder.labelAddress.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                        holder.labelAddress1.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                        holder.labelPaymentType.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                        holder.labelCardEnding.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                    }
                }
            }

            holder.labelItemQuantity.setText(item.getitemQuantity());

            holder.labelItemQuantity.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            holder.labelItemName.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            holder.labelModifier.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            holder.labelPrice.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

            holder.labelModifier.setText("");

            // Prices are cent strings. For example, price "250" with quantity "2" shows 5.0
            // dollars, formatted by Utils.formatDecimal.
            Double centPrice = Double.parseDouble(item.getitemPrice());
            double price = Double.parseDouble(item.getitemPrice()) / 100;
            Double quantity = Double.parseDouble(item.getitemQuantity());
            holder.labelPrice.setText("$" + Utils.formatDecimal(price * quantity));

            // This running cent total is what getTotalAmount returns and what tax requests send.
            // A row bound again is not counted again.
            if (countedRows.add(position)) {
                // With the same numbers this adds 500.0 cents to the running total.
                totalAmountInCent = totalAmountInCent + (centPrice * quantity);
            }

            ArrayList<SelectedModifiersModel> modifiers = item.getModifiersCollection();

            // The collection holds each row's key at the row's position, whatever order the rows
            // are bound in. Edit reads the key at this row's position.
            while (modifiersIdsCollection.size() <= position) {
                // The list is padded with empty strings up to this position, so set() below never
                // runs past the end.
                modifiersIdsCollection.add("");
            }

            // Modifiers are grouped for display, and their ids are folded into a key that the edit
            // screen receives.
            if (!modifiers.isEmpty()) {

                String modifiersGroupName = "";
                String modifiersItem = "";
                Set modifiersSet = new HashSet();

                // The key starts with the item name, then gets each modifier id, then the special
                // instruction.
                modifiersIds = item.getitemName();
                for (int i = 0; i < modifiers.size(); i++) {

                    // For each modifier, every modifier of the same group is gathered into one "a,
                    // b, " list. A group with n members is therefore built n times.
                    for (int j = 0; j < modifiers.size(); j++) {
                        if (TextUtils.equals(modifiers.get(i).getModifiersGroup(), modifiers.get(j).getModifiersGroup())) {
                            modifiersItem += modifiers.get(j).getModifiers() + ", ";
                            modifiersGroupName = modifiers.get(i).getModifiersGroup();
                            // This is a substring test, so an id that already occurs anywhere in
                            // the key, the item name included, is not appended again.
                            if (!modifiersIds.contains(modifiers.get(j).getModifiersId())) {
                                modifiersIds += modifiers.get(j).getModifiersId();
                            }
                        }
                    }

                    // The list always ends in ", " here because each modifier matches its own
                    // group. The trailing comma becomes a single space.
                    if (modifiersItem.length() > 0 &&
                            modifiersItem.charAt(modifiersItem.length() - 2) == ',') {
                        modifiersItem = modifiersItem.substring(0, modifiersItem.length() - 2) + " ";
                    }
                    // A bold group name, then its list, then a line break. The set keeps one copy
                    // of each identical line built for the same group.
                    modifiersSet.add("<b>" + modifiersGroupName.toUpperCase() + "</b> : " + modifiersItem + "<br>");
                    modifiersItem = "";
                }

                modifiersIds = modifiersIds + item.getItemSpecialInstruction();
                modifiersIdsCollection.set(position, modifiersIds);

                // Lines are appended in the set's iteration order, which a HashSet does not tie to
                // the modifier order.
                Iterator itr = modifiersSet.iterator();
                while (itr.hasNext()) {
                    holder.labelModifier.setText(holder.labelModifier.getText() + itr.next().toString());
                }
                // The collected markup is turned into styled text, so the group names render bold
                // and <br> gives line breaks.
                holder.labelModifier.setText(Html.fromHtml(holder.labelModifier.getText().toString()));

            } else {
                holder.labelModifier.setText("");
                // Without modifiers, the first row's key is empty. Later rows use position +
                // "noModifiers".
                modifiersIdsCollection.set(position, position == 0 ? "" : position + "noModifiers");
            }

            /**
             * If the cart is not editable, hide the (edit and delete) buttons
             */
            if (!isEditable) {
                holder.buttonDeleteItem.setVisibility(View.GONE);
                holder.buttonEdit.setVisibility(View.GONE);
            }

            // The short ripple duration lets the click go through quickly after the tap.
            holder.buttonDeleteItem.setRippleDuration(50);
            /**
             * Setting onclick function for Delete existing item (button)
             * alert box will display
             * Update the cart if confirmation is "YES" otherwise "NO"
             */
            holder.buttonDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter position is used as an index into the cart rows read from the
                    // database, which assumes both lists are in the same order.
                    List<ShoppingCart> shoppingCarts = DB.helper.fetchShoppingCartDataWithRowId();
                    dbrowId = "" + shoppingCarts.get(position).getId();

                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(mContext.getString(R.string.warning))
                            .setCustomImage(R.drawable.shopping_cart)
                            .setContentText(Character.toUpperCase(mContext.getString(R.string.do_you_want_to_delete).charAt(0))
                                    + mContext.getString(R.string.do_you_want_to_delete).substring(1) + item.getitemName() + " ? ")
                            .setConfirmText(mContext.getResources().getString(R.string.yes))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sDialog) {

                                    /**Creating onscreen toast message*/

                                    ToastUtil.clavoToast(mContext, item.getitemName() + " " + mContext.getString(R.string.deleted));

                                    // The dialog stays open for 400 ms next to the toast. The row
                                    // is then deleted from the database and the list, and the
                                    // activity restarts itself without animation, so the cart is
                                    // built again from stored data.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sDialog.dismissWithAnimation();
                                            DB.helper.deleteFromShoppingCart(dbrowId);
                                            mData.remove(position);
                                            final Intent intent = mContext.getIntent();
                                            mContext.overridePendingTransition(0, 0);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            mContext.finish();
                                            mContext.overridePendingTransition(0, 0);
                                            mContext.startActivity(intent);
                                        }
                                    }, 400);

                                }
                            })
                            .setCancelText(mContext.getResources().getString(R.string.no))
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            });
            /**
             *  Button edit setOnclickListener() to edit an existing item
             */
            holder.buttonEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The edit screen gets the item id, a 1-based row number (position + 1), the
                    // special instruction and this row's modifier key.
                    Intent intent = new Intent(mContext, ItemDetailsActivity.class);
                    intent.putExtra("Id", item.getId());
                    intent.putExtra("rowId", "" + (position + 1));
                    intent.putExtra("specIns", item.getItemSpecialInstruction());
                    intent.putExtra("modifiersIdesCollection", modifiersIdsCollection.get(position));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                }
            });
            /**Call the merchant number on click*/
            holder.labelMerchantPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialled number is whatever text the merchant phone label holds.
                    // ACTION_CALL starts the call directly instead of opening the dialler.
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + holder.labelMerchantPhone.getText().toString())));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row more than there are cart items: the summary row.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the summary layout in onCreateViewHolder, and type 1 keeps the item
        // layout.
        if (position == mData.size()) {
            return 0;//summary
        } else {
            return 1;//items
        }
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shopping cart product class
         */
        @Nullable
        @Bind(R.id.labelPrice)
        TextView labelPrice;

        @Nullable
        @Bind(R.id.labelItemName)
        TextView labelItemName;

        @Nullable
        @Bind(R.id.labelModifier)
        TextView labelModifier;

        @Nullable
        @Bind(R.id.labelItemQuantity)
        TextView labelItemQuantity;

        @Nullable
        @Bind(R.id.buttonEdit)
        RippleView buttonEdit;

        /**
         * Bottom layer of Shopping cart
         */
        @Nullable
        @Bind(R.id.labelTotalPrice)
        TextView labelTotalPrice;

        @Nullable
        @Bind(R.id.labelSubTotal)
        TextView labelSubTotal;

        @Nullable
        @Bind(R.id.subTotal)
        TextView subTotal;
        @Nullable
        @Bind(R.id.labelTax)
        TextView labelTax;

        @Nullable
        @Bind(R.id.textFieldPromoCode)
        EditText textFieldPromoCode;

        @Nullable
        @Bind(R.id.buttonDeleteItem)
        RippleView buttonDeleteItem;

        @Nullable
        @Bind(R.id.delivery_charges)
        TextView deliveryCharges;

        @Nullable
        @Bind(R.id.labelDeliveryCharges)
        TextView labelDeliveryCharges;

        @Nullable
        @Bind(R.id.labelDiscountOnItem)
        TextView labelDiscountOnItem;

        @Nullable
        @Bind(R.id.lineDelivery)
        LinearLayout lineDelivery;

        @Nullable
        @Bind(R.id.comfirmLinearLayout)
        LinearLayout comfirmLinearLayout;

        @Nullable
        @Bind(R.id.couponId)
        TextView couponId;

        @Nullable
        @Bind(R.id.taxlabel)
        TextView taxlabelTax;

        @Nullable
        @Bind(R.id.labelMerchantName)
        TextView labelMerchantName;

        @Nullable
        @Bind(R.id.labelMerchantAddress)
        TextView labelMerchantAddress;

        @Nullable
        @Bind(R.id.labelMerchantAddress1)
        TextView labelMerchantAddress1;

        @Nullable
        @Bind(R.id.labelMerchantPhone)
        TextView labelMerchantPhone;

        @Nullable
        @Bind(R.id.labelEstimatedTime)
        TextView labelEstimatedTime;

        @Nullable
        @Bind(R.id.labelOrderType)
        TextView labelOrderType;

        @Nullable
        @Bind(R.id.labelCustomerName)
        TextView labelCustomerName;

        @Nullable
        @Bind(R.id.labelAddress)
        TextView labelAddress;

        @Nullable
        @Bind(R.id.labelAddress1)
        TextView labelAddress1;

        @Nullable
        @Bind(R.id.labelPhoneNumber)
        TextView labelPhoneNumber;

        @Nullable
        @Bind(R.id.labelPaymentType)
        TextView labelPaymentType;

        @Nullable
        @Bind(R.id.labelCardEnding)
        TextView labelCardEnding;

        @Nullable
        @Bind(R.id.relativeustomer)
        CardView relativeustomer;

        @Nullable
        @Bind(R.id.textviewDelevery)
        TextView textviewDelevery;

        @Nullable
        @Bind(R.id.LabelEstimation)
        TextView LabelEstimation;

        @Nullable
        @Bind(R.id.labelEstimationDate)
        TextView labelEstimationDate;

        @Nullable
        @Bind(R.id.imageViewcard_provider)
        ImageView imageViewcard_provider;

        @Nullable
        @Bind(R.id.layoutTipAmountChildGroup)
        LinearLayout layoutTipAmountChildGroup;

        @Nullable
        @Bind(R.id.lineTipAmount)
        LinearLayout lineTipAmount;

        @Nullable
        @Bind(R.id.labelTipAmount)
        TextView labelTipAmount;

        @Nullable
        @Bind(R.id.tipAmountTexView)
        TextView tipAmountTexView;

        @Nullable
        @Bind(R.id.textAddTip)
        TextView textAddTip;

        @Nullable
        @Bind(R.id.selectOffers)
        TextView selectOffers;

        @Nullable
        @Bind(R.id.buttonRemoveApplyOfferRipple)
        RippleView buttonRemoveApplyOfferRipple;

        @Nullable
        @Bind(R.id.buttonRemoveApplyOffer)
        Button buttonRemoveApplyOffer;

        @Nullable
        @Bind(R.id.radioGroupTipAmount)
        RadioGroup radioGroupTipAmount;

        /**
         * The root view of the row, kept alongside the bound fields.
         */
        public View container;

        /**
         * The promo field's current watcher, kept so the next bind can remove it before adding its
         * own.
         */
        TextWatcher promoCodeWatcher;

        public CartViewHolder(View view) {
            super(view);
            // Fills the @Bind fields from this row view. Fields whose ids are missing stay null.
            ButterKnife.bind(this, view);
            container = view;
        }
    }


    /**
     * Returns the total amount of the shopping cart items in cents.
     */
    public Double getTotalAmount() {
        // The value covers only the rows bound so far, so it can be below the full cart total
        // while rows are still off-screen.
        return totalAmountInCent;
    }

    /**
     * Set tip amount value
     */
    public void setTipAmountValue(String value, CartViewHolder holder) {

        // The comparison ignores case, so the "NO TIP" label matches. It hides the tip line, sets
        // Utils.tipAmount to "0" and shows tempTotalAmount.
        if (value.equalsIgnoreCase("No tip")) {

            holder.lineTipAmount.setVisibility(View.GONE);
            Utils.tipAmount = "0";
            holder.labelTotalPrice.setText("$" + Utils.formatDecimal(tempTotalAmount) + "\u00a0\u00a0");

        } else {
            // The tip is a percentage of the subtotal, not of the total. For example, a subTotals
            // of "2000" cents is 20.0 dollars.
            double subTotal = Double.parseDouble(Utils.subTotals) / 100;
            // The percentage comes from the first two characters of the label. With "15%" and a
            // 20.0 subtotal this gives 15 × 20.0 / 100 = 3.0.
            int tipPercentage = Integer.parseInt(value.substring(0, 2));
            double tipAmount = ((tipPercentage * subTotal) / 100);

            // The formatted tip is stored for the rest of the order flow and parsed back below, so
            // the total adds the displayed value.
            Utils.tipAmount = Utils.formatDecimal(tipAmount);

            holder.lineTipAmount.setVisibility(View.VISIBLE);

            holder.tipAmountTexView.setText("$" + Utils.formatDecimal(tipAmount) + "\u00a0\u00a0");

            // For example, with tempTotalAmount 25.0 and a tip of 3.0 the total shows as 28.0.
            // tempTotalAmount itself keeps the amount without the tip.
            totalAmountWithTipCalculation = tempTotalAmount + Double.parseDouble(Utils.tipAmount);

            holder.labelTotalPrice.setText("$" + Utils.formatDecimal(totalAmountWithTipCalculation) + "\u00a0\u00a0");

        }
    }

    /**
     * Function to set remove button
     */
    public void setRemoveButton(CartViewHolder holder) {
        // Puts the shared offer button into remove mode. The ripple listener reads this text to
        // choose the remove path.
        holder.buttonRemoveApplyOffer.setVisibility(View.VISIBLE);
        holder.buttonRemoveApplyOfferRipple.setVisibility(View.VISIBLE);
        holder.buttonRemoveApplyOffer.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        holder.buttonRemoveApplyOffer.setText(mContext.getString(R.string.remove_offer));
    }

    /**
     * Function to hide tip view
     */
    public void hideTipView(CartViewHolder holder) {
        // Hides every tip view, shows the total without a tip and sets Utils.tipAmount to "0".
        holder.lineTipAmount.setVisibility(View.GONE);
        holder.layoutTipAmountChildGroup.setVisibility(View.GONE);
        holder.textAddTip.setVisibility(View.GONE);
        holder.labelTotalPrice.setText("$" + Utils.formatDecimal(tempTotalAmount) + "\u00a0\u00a0");
        Utils.tipAmount = "0";
    }

    /**
     * Function to show tip view
     */
    public void showTipView(CartViewHolder holder) {
        // Reads the tip saved in preference, so it can only be used after a bind has set
        // preference.
        holder.lineTipAmount.setVisibility(View.VISIBLE);
        holder.layoutTipAmountChildGroup.setVisibility(View.VISIBLE);
        holder.textAddTip.setVisibility(View.VISIBLE);
        setTipAmountValue(preference.getCurrentTip(), holder);
    }

    /**
     * Function to set fragment activity
     */
    public void setFragmentObject(FragmentActivity fragmentActivity) {
        // This activity is what the apply or remove handler passes to hideSoftKeyboard. It stays
        // null until this setter is called.
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Resets the offer views and requests tax and discount again
     */
    public void callValidateAPI(CartViewHolder holder) {
        // Resets the offer views to their neutral state and blanks every amount, as the "0" total
        // path does in onBindViewHolder, then asks for new tax and discount figures.
        holder.couponId.setText(view.getResources().getString(R.string.have_coupon));
        holder.textFieldPromoCode.setBackgroundResource(R.drawable.square);
        holder.textFieldPromoCode.setPadding(12, 12, 12, 12);
        // Clearing the field fires the promo watcher, whose afterTextChanged hides the apply
        // button for the empty text.
        holder.textFieldPromoCode.setText("");
        holder.couponId.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        holder.labelTotalPrice.setText(mContext.getString(R.string.calculating));
        holder.labelTax.setText("");
        holder.taxlabelTax.setText(" ");
        holder.labelDiscountOnItem.setText(" ");
        holder.subTotal.setText(" ");
        holder.labelSubTotal.setText(" ");
        holder.labelDeliveryCharges.setText(" ");
        holder.deliveryCharges.setText(" ");
        holder.lineTipAmount.setVisibility(View.GONE);
        holder.buttonRemoveApplyOffer.setVisibility(View.GONE);
        holder.buttonRemoveApplyOfferRipple.setVisibility(View.GONE);

        // Uses the cents total gathered so far from the bound item rows, the same as the request
        // made in onBindViewHolder.
        taxAndDiscountController.fetchTaxAndDiscount(mId,
                RestUtils.createTaxRequestBody(mData, preference, totalAmountInCent, view));
    }

    /**
     * Checks whether the entered discount code is in the given list and stores the matching offer
     */
    public boolean isDiscountCodeIsAvailable(ArrayList<DiscountModel> discountDBList, CartViewHolder holder) {

        // Finds the typed code in the given list by exact, case-sensitive string equality. The
        // first match is stored as the current offer.
        boolean isValidCode = false;

        for (int i = 0; i < discountDBList.size(); i++) {
            DiscountModel discountModel = discountDBList.get(i);
            if (discountModel.getCode().equals(holder.textFieldPromoCode.getText().toString())) {
                // The offer is saved as JSON under the offer key. The next summary bind reads and
                // parses it as offerObject.
                preference.putOfferObject(DB.gson.toJson(discountModel));
                isValidCode = true;
                break;
            }
        }

        return isValidCode;
    }
}
