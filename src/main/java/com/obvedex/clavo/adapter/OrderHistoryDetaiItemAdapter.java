/*
 * Shows one finished order in a RecyclerView as one row per cart item, followed by a single
 * summary row. getItemCount adds one to the cart size, and getItemViewType marks that extra last
 * position as type 0. onCreateViewHolder inflates the summary layout for type 0 and the item
 * layout otherwise, both into CartViewHolder. onBindViewHolder fills item rows with the name,
 * quantity, price and grouped modifiers, and adds the order header to the first row only. The
 * summary row shows tax, tip, discount, total and delivery fee, and mirrors the rating and
 * feedback into the static Utils fields.
 */
package com.obvedex.clavo.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvedex.clavo.R;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.OrderHistoryVZCustomDataModel;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.SingleOrderDetailResponse;
import com.obvedex.clavo.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Order History Items Adapter class.
 */
public class OrderHistoryDetaiItemAdapter extends RecyclerView.Adapter<OrderHistoryDetaiItemAdapter.CartViewHolder> {

    /**
     * Used for inflating, for string resources and for the item lists of every bind.
     */
    private final Activity mContext;
    ArrayList<ShoppingCartModel> shoppingCartModels;
    /**
     * vZCustomDataModel is taken from the response and drives the rating, feedback and tip checks.
     * The other field keeps the model passed in by the caller.
     */
    OrderHistoryVZCustomDataModel orderHistoryVZCustomDataModel, vZCustomDataModel;
    SingleOrderDetailResponse response;
    View view;
    /**
     * Shown as it is, in dollars, unlike the response amounts, which are divided by 100.
     */
    double deliveryFee;
    String orderId, orderDate, orderType;
    /**
     * Holds the rating bar's layered progress drawable between binds on newer platforms.
     */
    LayerDrawable drawable = null;
    AddressModel addressModel;

    /**
     * The response and its custom data must not be null, and the order's created time must parse
     * as a long. Otherwise construction throws.
     */
    public OrderHistoryDetaiItemAdapter(Activity context, ArrayList<ShoppingCartModel> shoppingCartModel, SingleOrderDetailResponse response, OrderHistoryVZCustomDataModel orderHistoryVZCustomDataModel, double deliveryFee, AddressModel addressModel, String orderId, String orderDate) {
        mContext = context;
        shoppingCartModels = shoppingCartModel;
        this.orderHistoryVZCustomDataModel = orderHistoryVZCustomDataModel;
        vZCustomDataModel = response.getVzCustomData();
        this.response = response;
        this.deliveryFee = deliveryFee;
        // A delivery address means a delivery order; without one the order counts as takeout.
        // onBindViewHolder later compares orderType against the takeout string.
        AddressModel delAddress = response.getVzCustomData().getDelAddress();
        if (delAddress != null)
            orderType = this.mContext.getString(R.string.delivery);
        else
            orderType = this.mContext.getString(R.string.takeout);

        this.addressModel = delAddress;
        this.orderId = orderId;
        // The date comes from the response's created time, read as epoch milliseconds and
        // formatted in the "MMM dd, yyyy" pattern.
        this.orderDate = Utils.getDate(Long.parseLong(response.getCompOrder().getCreatedTime()), "MMM dd, yyyy");

    }

    @Override
    public CartViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The item layout is the default. Type 0, the summary position, gets the summary layout
        // instead.
        view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_history_item, parent, false);
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_detail_sumary, parent, false);
        }
        final CartViewHolder viewHolder = new CartViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Summary sits one past the last cart item. For example, with 3 items, positions 0 to 2
        // are items and position 3 is the summary.
        if (position == shoppingCartModels.size()) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public void onBindViewHolder(final CartViewHolder holder, final int position) {

        // Summary row. The views used here must exist in the summary layout, because the binder
        // leaves absent ones null.
        if (position == shoppingCartModels.size()) {
            holder.labelDeliveryFee.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.textViewTax.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.textViewFee.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.textViewTot.setTextColor((ThemeModel.getInstance().getBaseColor()).getHexColor());
            holder.textViewTextMsg.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

            holder.labelTipAmount.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.tipAmountTexView.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.textTax.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
            holder.labelDiscount.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());

            // The shared static values are cleared first, so nothing from another order is left.
            // They are refilled from the widgets at the end of this branch.
            Utils.feedback = "";
            Utils.rating = "";

            assert holder.ratingBar != null;
            holder.ratingBar.setNumStars(5);
            //setting the color of rating bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = (LayerDrawable) holder.ratingBar.getProgressDrawable();
                drawable.getDrawable(2).setColorFilter(ThemeModel.getInstance().getBaseColor().getHexColor(), PorterDuff.Mode.SRC_ATOP);
            } else {
                Drawable drawable = holder.ratingBar.getProgressDrawable();
                drawable.setColorFilter(ThemeModel.getInstance().getBaseColor().getHexColor(), PorterDuff.Mode.SRC_ATOP);
            }
            // Each rating change, from the user or from setRating, is copied into Utils.rating as
            // a string, such as 4.0f becoming "4.0".
            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    Utils.rating = String.valueOf(rating);
                }
            });
            // Response amounts are in cents. A tax of "1250", for example, becomes 12.5 before
            // formatting, then gets a $ in front and a trailing no-break space.
            holder.textTax.setText("$" + Utils.formatDecimal(Double.parseDouble(response.getVzCustomData().getTaxAmount()) / 100.0) + "\u00a0");
            holder.txt_total.setText("$" + Utils.formatDecimal(Double.parseDouble(response.getVzCustomData().getTotalAmount()) / 100.0) + "\u00a0");
            holder.txt_total.setTextColor((ThemeModel.getInstance().getBaseColor()).getHexColor());

            // The discount label is set only when the amount exists and is above zero. Otherwise
            // it keeps the layout's text.
            if (response.getVzCustomData().getTotalDiscountAmount() != null) {
                if (Double.parseDouble(response.getVzCustomData().getTotalDiscountAmount()) > 0.0)
                    holder.labelDiscount.setText(mContext.getString(R.string.discount1) + " $" + Utils.formatDecimal(Double.parseDouble(response.getVzCustomData().getTotalDiscountAmount()) / 100.0) + "\u00a0");
            }

            // A stored rating or feedback is shown and its widget disabled, so the user cannot
            // change what the order already has.
            if (vZCustomDataModel.getCustomerRating() != null) {
                holder.ratingBar.setRating(Float.valueOf(vZCustomDataModel.getCustomerRating()));
                holder.ratingBar.setEnabled(false);
            }
            if (vZCustomDataModel.getFeedbackNotes() != null) {
                holder.textFeedBack.setText(vZCustomDataModel.getFeedbackNotes());
                holder.textFeedBack.setEnabled(false);
            }
            // The tip row is made visible only when a tip exists. Otherwise it keeps its layout
            // visibility.
            if (vZCustomDataModel.getTipAmount() != null) {
                holder.lineTipAmount.setVisibility(View.VISIBLE);
                holder.tipAmountTexView.setText("$" + Utils.formatDecimal(Double.parseDouble(response.getVzCustomData().getTipAmount()) / 100.0) + "\u00a0");
            }
            // For takeout, the fee labels are hidden and the delivery line is removed from the
            // line1 container.
            if (orderType.equals(mContext.getString(R.string.takeout))) {
                holder.labelDeliveryFee.setVisibility(View.GONE);
                holder.textViewFee.setVisibility(View.GONE);
                final LinearLayout ll = (LinearLayout) holder.itemView.findViewById(R.id.line1);
                ll.removeView(holder.lineDelivery);
            }
            // The fee is formatted without dividing by 100, because deliveryFee is already in
            // dollars.
            if (deliveryFee > 0.0) {
                holder.labelDeliveryFee.setText("$" + Utils.formatDecimal(deliveryFee) + "\u00a0");
            }
            // The watcher of an earlier bind is taken off first, so the field keeps only one.
            holder.textFeedBack.removeTextChangedListener(holder.feedbackWatcher);
            // The watcher copies every edit of the feedback field into Utils.feedback and is kept
            // in the holder so the next bind can remove it.
            holder.textFeedBack.addTextChangedListener(holder.feedbackWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Utils.feedback = s.toString();
                }
            });
            // Set after the stored rating and feedback are applied, so the Utils fields hold what
            // the widgets show even if the user never touches them.
            Utils.feedback = holder.textFeedBack.getEditableText().toString();
            Utils.rating = String.valueOf(holder.ratingBar.getRating());
        } else {
            // Item row. The order header is hidden for every item except position 0.
            holder.linearLayoutDetailHistory.setVisibility(View.GONE);
            if (position == 0) {
                holder.linearLayoutDetailHistory.setVisibility(View.VISIBLE);

                holder.showOrderDate.setText(orderDate);
                holder.showOrderDate.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

                holder.labelOrderId.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                holder.labelAddress.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                holder.labelOrderId.setText(orderId);
                holder.labelOrderType.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                if (addressModel != null) {
                    holder.labelOrderType.setText(mContext.getResources().getString(R.string.delivery));
                    // The address is written only when both city and state are non-empty. It is
                    // laid out as three lines: street, "city, state", and zip.
                    if (!addressModel.getCity().equals("") && !addressModel.getState().equals(""))
                        holder.labelAddress.setText(addressModel.getAddress1() + "\n" + addressModel.getCity() + ", " + addressModel.getState() + "\n" + addressModel.getZip());
                } else {
                    holder.labelOrderType.setText(mContext.getResources().getString(R.string.takeout));
                    holder.layoutAddress.setVisibility(View.GONE);
                }
            }
            // Unit price is the item price plus every modifier price, then times the quantity. For
            // example, modifiers "1.50" and "0.50" with item "8.00" give 10.0, and quantity "2"
            // gives 20.0. Each string must parse as a double.
            Double totalItemPrice = 0.0;

            for (int i = 0; i < shoppingCartModels.get(position).getModifiersCollection().size(); i++) {
                SelectedModifiersModel selectedModifiersModel = shoppingCartModels.get(position).getModifiersCollection().get(i);
                totalItemPrice = totalItemPrice + Double.parseDouble(selectedModifiersModel.getModifiersPrice());
            }
            totalItemPrice = totalItemPrice + Double.parseDouble(shoppingCartModels.get(position).getitemPrice());

            holder.order_item_name.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
            holder.order_item_name.setText(shoppingCartModels.get(position).getitemName());
            holder.labelOrderItemQuantity.setText(shoppingCartModels.get(position).getitemQuantity());
            holder.labelOrderItemQuantity.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            holder.order_item_price.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            holder.order_item_price.setText("$" + Utils.formatDecimal(totalItemPrice * Double.parseDouble(shoppingCartModels.get(position).getitemQuantity())) + "\u00a0");

            final ArrayList<SelectedModifiersModel> modifiers = shoppingCartModels.get(position).getModifiersCollection();

            if (!modifiers.isEmpty()) {

                String modifiersItem = "";
                final Set modifiersSet = new HashSet();

                // For each modifier, joins the names of all modifiers in its group with ", " and
                // swaps the trailing ", " for a space. The set then keeps one string per group.
                // For example, A and B in G1 plus C in G2 give "A, B " twice and "C " once,
                // leaving {"A, B ", "C "}.
                for (int i = 0; i < modifiers.size(); i++) {
                    for (int j = 0; j < modifiers.size(); j++) {
                        if (TextUtils.equals(modifiers.get(i).getModifiersGroup(), modifiers.get(j).getModifiersGroup())) {
                            modifiersItem += modifiers.get(j).getModifiers() + ", ";
                        }
                    }
                    if (modifiersItem.length() > 0 && modifiersItem.charAt(modifiersItem.length() - 2) == ',')
                        modifiersItem = modifiersItem.substring(0, modifiersItem.length() - 2) + " ";
                    modifiersSet.add(modifiersItem);
                    modifiersItem = "";
                }

                holder.labelModifiers.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

                // clear text left over from a recycled holder before appending
                holder.labelModifiers.setText("");
                // HashSet gives no fixed order, so the group strings may appear in any order.
                for (final Iterator itr = modifiersSet.iterator(); itr.hasNext(); )
                    holder.labelModifiers.setText(holder.labelModifiers.getText() + itr.next().toString());

                // The joined text is parsed as HTML, so any markup in modifier names is rendered.
                holder.labelModifiers.setText(Html.fromHtml(holder.labelModifiers.getText().toString()));

            } else
                holder.labelModifiers.setText("");

        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the summary row.
        return shoppingCartModels.size() + 1;
    }


    public class CartViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @Bind(R.id.order_history_row_name)
        TextView order_item_name;
        @Nullable
        @Bind(R.id.order_history_row_price)
        TextView order_item_price;
        @Nullable
        @Bind(R.id.labelOrderItemQuantity)
        TextView labelOrderItemQuantity;
        @Nullable
        @Bind(R.id.labelModifiers)
        TextView labelModifiers;
        @Nullable
        @Bind(R.id.ratingBar)
        RatingBar ratingBar;
        @Nullable
        @Bind(R.id.textFeedBack)
        AppCompatEditText textFeedBack;
        @Nullable
        @Bind(R.id.textTax)
        TextView textTax;
        @Nullable
        @Bind(R.id.labelDeliveryFee)
        TextView labelDeliveryFee;
        @Nullable
        @Bind(R.id.labelTotalPrice)
        TextView txt_total;
        @Nullable
        @Bind(R.id.labelDiscount)
        TextView labelDiscount;
        @Nullable
        @Bind(R.id.line1)
        LinearLayout line1;
        @Nullable
        @Bind(R.id.lineDelivery)
        LinearLayout lineDelivery;
        @Nullable
        @Bind(R.id.labelOrderId)
        TextView labelOrderId;
        @Nullable
        @Bind(R.id.txtdate)
        TextView showOrderDate;
        @Nullable
        @Bind(R.id.labelOrderType)
        TextView labelOrderType;
        @Nullable
        @Bind(R.id.labelAddress)
        TextView labelAddress;
        @Nullable
        @Bind(R.id.textViewTax)
        TextView textViewTax;
        @Nullable
        @Bind(R.id.textViewFee)
        TextView textViewFee;
        @Nullable
        @Bind(R.id.textViewTot)
        TextView textViewTot;
        @Nullable
        @Bind(R.id.textViewTextMsg)
        TextView textViewTextMsg;
        @Nullable
        @Bind(R.id.linearLayoutDetailHistory)
        LinearLayout linearLayoutDetailHistory;
        @Nullable
        @Bind(R.id.layoutAddress)
        LinearLayout layoutAddress;
        @Nullable
        @Bind(R.id.labelTipAmount)
        TextView labelTipAmount;
        @Nullable
        @Bind(R.id.tipAmountTexView)
        TextView tipAmountTexView;
        @Nullable
        @Bind(R.id.lineTipAmount)
        LinearLayout lineTipAmount;
        /**
         * Kept so the next bind of this holder can remove the earlier feedback watcher before
         * adding a new one.
         */
        TextWatcher feedbackWatcher;

        /**
         * Binding happens once here, when the holder is created. The holder keeps its views for
         * its whole life in the RecyclerView.
         */
        public CartViewHolder(final View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
