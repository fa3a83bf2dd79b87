/*
 * Shows a list of strings as store-hours rows in a RecyclerView. A string that matches the
 * delivery or takeout label, ignoring case, becomes a bold underlined heading with the other three
 * views hidden. Any other string is a day entry: its first three characters become the upper-cased
 * day label and the rest becomes the hours text. Each holder keeps its root view and layout params
 * so binding can change a row's height by the hours text's line count. A flag set by the heading
 * branch alters that height once and is then cleared. Colours come from the shared theme model.
 */
package com.obvedex.clavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvedex.clavo.R;
import com.obvedex.clavo.model.ThemeModel;

import java.util.ArrayList;

public class StoreHoursForFutureOrderAdapter extends RecyclerView.Adapter<StoreHoursForFutureOrderAdapter.CartViewHolder> {
    Context context;
    ArrayList<String> dayStoreHours;

    public StoreHoursForFutureOrderAdapter(Context context, ArrayList<String> dayStoreHours) {
        this.context = context;
        this.dayStoreHours = dayStoreHours;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_store_hours_date_time_layout, viewGroup, false);
        CartViewHolder viewHolder = new CartViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CartViewHolder cartViewHolder, final int position) {
        // A row is a heading only when the whole string equals one of the two order-type labels;
        // every other string takes the day-entry path below.
        if (dayStoreHours.get(position).equalsIgnoreCase(context.getString(R.string.delivery)) || dayStoreHours.get(position).equalsIgnoreCase(context.getString(R.string.takeout))) {
            // The leading non-breaking spaces indent the heading text, since the day label beside
            // it is hidden.
            String text = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><u> " + dayStoreHours.get(position) +"</u></b>";
            cartViewHolder.textStoreHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textSize6));
            cartViewHolder.textStoreHours.setText(Html.fromHtml(text));
            // The tag keeps the same spanned text, because the height check further down reads the
            // tag rather than the displayed text.
            cartViewHolder.textStoreHours.setTag(Html.fromHtml(text));
            // Holders are recycled, so the day-entry branch has to make these three views visible
            // again after a heading has used the holder.
            cartViewHolder.textWeakDay.setVisibility(View.GONE);
            cartViewHolder.textViewDot.setVisibility(View.GONE);
            cartViewHolder.textView.setVisibility(View.GONE);
            cartViewHolder.flagNoHours=true;
        } else {
            cartViewHolder.textWeakDay.setVisibility(View.VISIBLE);
            cartViewHolder.textViewDot.setVisibility(View.VISIBLE);
            cartViewHolder.textView.setVisibility(View.VISIBLE);
            cartViewHolder.textStoreHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textSize7));
            // Day strings need at least three characters or substring throws. For example, "Mon
            // 9:00 AM-5:00 PM" gives "MON" here and " 9:00 AM-5:00 PM" as the hours.
            cartViewHolder.textWeakDay.setText(dayStoreHours.get(position).substring(0, 3).toUpperCase());
            cartViewHolder.textStoreHours.setText(dayStoreHours.get(position).substring(3));
            cartViewHolder.textStoreHours.setTag(dayStoreHours.get(position).substring(3));
            // The colour is reset on every bind because a recycled holder may still carry the base
            // or dark colour from an earlier row.
            cartViewHolder.textStoreHours.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
            // A closed day is shown in the theme's base colour instead of the secondary colour.
            // Both the text and the tag must contain the closed label.
            if (cartViewHolder.textStoreHours.getText().toString().contains(context.getString(R.string.store_is_closed)) && cartViewHolder.textStoreHours.getTag().toString().contains(context.getString(R.string.store_is_closed))) {
                cartViewHolder.textStoreHours.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            }
        }
        if(cartViewHolder.textStoreHours.getTag().toString().equals(dayStoreHours.get(position))&&cartViewHolder.textStoreHours.getLineCount()>1) {
            // The new height is the row's current height times the line count. For example, a 40
            // px row whose text wraps onto 3 lines becomes 120 px.
            cartViewHolder.params.height = (cartViewHolder.view.getHeight()) * (cartViewHolder.textStoreHours.getLineCount());
            if(cartViewHolder.flagNoHours){
                // A heading row gets a quarter of that product, so 40 px and 2 lines give 20 px.
                // The flag is then cleared so the next bind of this holder starts fresh.
                cartViewHolder.params.height = (cartViewHolder.view.getHeight()) * (cartViewHolder.textStoreHours.getLineCount())/4;
                cartViewHolder.textStoreHours.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
                cartViewHolder.flagNoHours=false;
            }
            // params is the same object the view already holds, so it is set again to make the
            // changed height take effect.
            cartViewHolder.view.setLayoutParams(cartViewHolder.params);
        }
    }

    @Override
    public int getItemCount() {
        return dayStoreHours.size();
    }

    /**
     * Holds one row's views plus the root view and its layout params, which onBindViewHolder reads
     * and resizes.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        View view;
        ViewGroup.LayoutParams params;
        @Bind(R.id.textWeakDay)
        TextView textWeakDay;
        @Bind(R.id.textStoreHours)
        TextView textStoreHours;
        @Bind(R.id.textViewDot)
        TextView textViewDot;
        @Bind(R.id.textView)
        TextView textView;
        /**
         * Set only by the heading branch, and read and cleared only inside the multi-line height
         * step.
         */
        boolean flagNoHours=false;

        public CartViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These layout params are the object later resized, so the row must already have
            // layout params when the holder is created.
            params = view.getLayoutParams();
            this.view = view;
            // The day label colour is set once per holder here, not on each bind.
            textWeakDay.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        }
    }
}
