package com.obvedex.clavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvedex.clavo.R;
import com.obvedex.clavo.model.DiscountModel;
import com.obvedex.clavo.model.ThemeModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Offers list: one row per discount with its name, its code and a line saying what it takes
 * off (a percentage or an amount in cents, on selected items or on the whole order).
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {

    private final Context mContext;
    private final ArrayList<DiscountModel> mData;

    public DiscountAdapter(Context context, Activity activity, ArrayList<DiscountModel> data, String merchantId) {
        mContext = context;
        mData = data;
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_discount, parent, false);
        return new DiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscountViewHolder holder, int position) {
        DiscountModel discount = mData.get(position);
        holder.discountName.setText(discount.getName());
        holder.discountCode.setText(discount.getCode());
        holder.discountCode.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        holder.discountDescription.setText(describe(discount));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * "10% off selected items" or "$5.00 off your order". A percentage above 0 wins over the
     * amount, as in the order that is sent.
     */
    private static String describe(DiscountModel discount) {
        String value;
        if (Integer.parseInt(discount.getPercentage()) > 0) {
            value = discount.getPercentage() + "%";
        } else {
            value = String.format(Locale.US, "$%.2f", Integer.parseInt(discount.getAmount()) / 100.0);
        }
        String target = "ITEM".equalsIgnoreCase(discount.getDiscountLevel())
                ? "selected items" : "your order";
        return value + " off " + target;
    }

    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        TextView discountName;
        TextView discountCode;
        TextView discountDescription;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            discountName = (TextView) itemView.findViewById(R.id.discountName);
            discountCode = (TextView) itemView.findViewById(R.id.discountCode);
            discountDescription = (TextView) itemView.findViewById(R.id.discountDescription);
        }
    }
}
