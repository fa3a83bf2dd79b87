/*
 * Binds a list of discount models to RecyclerView rows. onCreateViewHolder inflates row_discount
 * and the holder looks up its two text views once; onBindViewHolder then fills them from the model
 * at the given position. The list is kept as passed in and not copied, so later changes to it show
 * only after the owner notifies the adapter.
 */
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

/**
 * Offers list: one row per discount with its name and its code.
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {

    private final Context mContext;
    /**
     * Kept as passed in and shared with the caller. getItemCount and onBindViewHolder read it
     * directly, so it must stay non-null for the adapter's lifetime.
     */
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
        // The theme singleton is read again on every bind, so a theme change reaches a row when
        // that row is rebound.
        holder.discountCode.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        TextView discountName;
        TextView discountCode;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding a recycled row never calls findViewById again.
            discountName = (TextView) itemView.findViewById(R.id.discountName);
            discountCode = (TextView) itemView.findViewById(R.id.discountCode);
        }
    }
}
