/*
 * Lists past orders, one row each, with a summary of item names, creation date, total and status.
 * The user can open an order's details or reorder it. onBindViewHolder fills each row from an
 * OrderHistoryModel and installs a row click that starts OrderDetailActivity with the order's id,
 * date and delivery address. The reorder button is set up once per holder and reports the order id
 * stored in its tag through OnItemClickListener, which callers set with SetOnItemClickListener.
 */
package com.obvedex.clavo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.obvedex.clavo.OrderDetailActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.model.OrderHistoryModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.CartViewHolder> {

    private final Activity mContext;
    private ArrayList<OrderHistoryModel> mData;
    OnItemClickListener mItemClickListener;
    int viewType;
    /**
     * The list is cast to ArrayList, so passing any other List implementation throws
     * ClassCastException here.
     */
    public OrderHistoryAdapter(Activity context, List<OrderHistoryModel> data) {
        mContext = context;
        mData = (ArrayList<OrderHistoryModel>) data;

    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_history, parent, false);
        CartViewHolder viewHolder = new CartViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, final int position) {
        // getItemViewType yields 1 for every position below mData.size(), which covers all bound
        // rows.
        viewType = getItemViewType(position);
        if (position != mData.size()) {
            double totalPrice = 0;
            final OrderHistoryModel item = mData.get(position);
            if (item.getLineItems() != null && item.getLineItems().getElements().size() > 0) {
                // The summary starts with the first element's name and appends each later name
                // after ", ", except "Delivery Fee". For Pizza, Delivery Fee, Soda it reads
                // "Pizza, Soda".
                String itemNameString = item.getLineItems().getElements().get(0).getName();
                for (int icount = 1; icount < item.getLineItems().getElements().size(); icount++) {

                    String itemName = item.getLineItems().getElements().get(icount).getName();
                    if(!itemName.equals("Delivery Fee"))
                        itemNameString = itemNameString + ", " + itemName;

                    // Each price from the second element on is parsed and summed into totalPrice.
                    // A non-numeric price throws NumberFormatException.
                    double price = Double.parseDouble(item.getLineItems().getElements().get(icount).getPrice());

                    totalPrice = totalPrice + price;

                }
                holder.order_item_name.setText(itemNameString);
            } else {
                // An order without line items shows no item names.
                holder.order_item_name.setText("");
            }
            // createdTime must hold a number: it is parsed as a long and formatted with the "MMM
            // dd yyyy" pattern, and the same text is passed to the detail screen.
            final String createdTime = Utils.getDate(Long.parseLong(item.getCreatedTime()), "MMM dd yyyy");


            holder.order_history_row_date.setText(createdTime);
            // $0.00 is the default total, replaced below only when the order has custom data. Each
            // field is set again on every bind because holders are recycled.
            holder.order_item_price.setText("$0.00");
            holder.order_item_price.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
            holder.buttonRe_Order.setEnabled(true);
            // A "locked" order counts as completed and offers reorder. Any other state is shown as
            // in process, with the reorder button set to GONE.
            if(item.getState().equals("locked")){
                holder.labelOrderStatus.setText(mContext.getString(R.string.completed));
                holder.labelOrderStatus.setTextColor(ThemeModel.getInstance().getOpenLabelColor().getHexColor());
                holder.buttonRe_Order.setVisibility(View.VISIBLE);

            }else{
                holder.labelOrderStatus.setText(mContext.getString(R.string.in_process));
                holder.labelOrderStatus.setTextColor(ThemeModel.getInstance().getCloseLabelColor().getHexColor());
                holder.buttonRe_Order.setVisibility(View.GONE);
            }

            if (mData.get(position).getVzCustomData() != null) {
                // The total amount string is divided by 100, so "2599" is formatted from 25.99.
                holder.order_item_price.setText("$" + Utils.formatDecimal(Double.parseDouble(mData.get(position).getVzCustomData()
                        .getTotalAmount()) / 100));
            }

            // The tag carries the order id that the button's click listener, set once in the
            // holder, reads back.
            holder.buttonRe_Order.setTag(item.getId());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("Id", item.getId());
                    intent.putExtra("orderdate", createdTime);
                    // address is null when the order has no custom data.
                    intent.putExtra("address", mData.get(position).getVzCustomData() == null ? null
                            : mData.get(position).getVzCustomData().getDelAddress());
                    // NEW_TASK is added before starting the detail screen, which then slides in
                    // from the right.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 only for the index one past the last order; other indexes give 1.
        return (position == mData.size()) ? 0 : 1;
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        public View container;

        @Nullable
        @Bind(R.id.order_history_row_name)
        TextView order_item_name;

        @Nullable
        @Bind(R.id.order_history_row_price)
        TextView order_item_price;

        @Nullable
        @Bind(R.id.order_history_row_date)
        TextView order_history_row_date;

        @Nullable
        @Bind(R.id.labelOrderStatus)
        TextView labelOrderStatus;


        @Nullable
        @Bind(R.id.buttonRe_Order)
        RippleView buttonRe_Order;

        @Nullable
        @Bind(R.id.buttonRe_Order1)
        Button buttonRe_Order1;

        /**
         * Although each binding is optional, this constructor calls methods on buttonRe_Order,
         * order_item_name, order_history_row_date and buttonRe_Order1, so the row layout needs
         * those views.
         */
        public CartViewHolder(View view) {
            super(view);
            container = view;
            ButterKnife.bind(this, view);
            // Fixed ripple setup: duration 50, rectangular, and not centered on the view.
            buttonRe_Order.setRippleDuration(50);
            buttonRe_Order.setCentered(false);
            buttonRe_Order.setRippleType(RippleView.RippleType.RECTANGLE);
            buttonRe_Order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the tag set in onBindViewHolder, so it relies on a bind
                    // having run before the click.
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(v.getTag().toString());
                }
            });
            order_item_name.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            order_history_row_date.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
            buttonRe_Order1.setBackgroundColor(ThemeModel.getInstance().getButtonsBGColor().getHexColor());
        }
    }


    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Receives the id of the order whose reorder button was tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick(String id);

    }

}
