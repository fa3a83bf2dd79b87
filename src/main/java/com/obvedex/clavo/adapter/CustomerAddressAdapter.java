/*
 * Binds each saved address to a row showing its type in the theme colour, the address text, a
 * default label, and edit and delete buttons. When the list was opened from payment, rows also get
 * a radio button. The chosen address lives in static Utils fields, so the checked row survives
 * rebinding and other screens can read it. Edit and delete pass the row's address through the same
 * static field, so the action run last decides what it holds.
 */
package com.obvedex.clavo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvedex.clavo.NewAddressActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.controller.AddressController;
import com.obvedex.clavo.fragments.CustomerAddressListFragment;
import com.obvedex.clavo.model.AddressInfoModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

/**
 * The customer's saved addresses. From checkout (previous activity "Payment") a row is chosen by
 * tapping it: the choice is Utils.addressInfoModel with its position in Utils.addressFlagNumber.
 * Each row can be edited in NewAddressActivity (Utils.editFlag with Utils.addressInfoModel) or
 * deleted through AddressController. The delete result goes to the fragment, which is the
 * controller's listener and treats a success while the shared dialog shows as the deletion of
 * Utils.addressInfoModel. The default address is marked.
 */
public class CustomerAddressAdapter extends RecyclerView.Adapter<CustomerAddressAdapter.AddressViewHolder> {

    /**
     * The hosting activity, needed to start the edit screen with a slide animation.
     */
    private final Activity mContext;
    private final ArrayList<AddressInfoModel> mData;
    private final AddressController addressController;
    /**
     * Shared with the fragment; it is shown here when a delete starts.
     */
    private final SpotsDialog spotsDialog;
    /**
     * True only when the previous activity is exactly "Payment"; any other value, null included,
     * turns choosing off.
     */
    private final boolean choosable;

    public CustomerAddressAdapter(Activity context, ArrayList<AddressInfoModel> data,
                                  AddressController addressController,
                                  CustomerAddressListFragment fragment, SpotsDialog spotsDialog,
                                  String previousActivity) {
        mContext = context;
        mData = data;
        this.addressController = addressController;
        this.spotsDialog = spotsDialog;
        choosable = "Payment".equals(previousActivity);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_customer_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        final AddressInfoModel item = mData.get(position);

        holder.labelAddressType.setText(item.getAddressType());
        holder.labelAddressType.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        holder.labelAddress.setText(item.getAddress().toString());
        // Only the exact string "true" marks an address as the default.
        holder.labelDefault.setVisibility("true".equals(item.getIsDefault()) ? View.VISIBLE : View.GONE);

        holder.radioChoose.setVisibility(choosable ? View.VISIBLE : View.GONE);
        // The checked state comes from the saved choice, not from the view, because recycled views
        // keep their old state.
        holder.radioChoose.setChecked(choosable && isChosen(item));
        if (choosable) {
            View.OnClickListener choose = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.addressInfoModel = item;
                    // The adapter position is read at tap time, because the position given at bind
                    // time can be stale after changes.
                    Utils.addressFlagNumber = holder.getAdapterPosition();
                    // A full refresh unchecks the row that was chosen before.
                    notifyDataSetChanged();
                }
            };
            holder.itemView.setOnClickListener(choose);
            holder.radioChoose.setOnClickListener(choose);
        } else {
            // Without choosing, a tap on the row does nothing.
            holder.itemView.setOnClickListener(null);
        }

        holder.buttonEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editFlag together with addressInfoModel is how the edit screen receives this
                // address; it opens with the forward slide.
                Utils.editFlag = true;
                Utils.addressInfoModel = item;
                mContext.startActivity(new Intent(mContext, NewAddressActivity.class));
                mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        holder.buttonDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment removes Utils.addressInfoModel from the stored profile on success.
                Utils.addressInfoModel = item;
                // With the position cleared, no row counts as chosen any more, because isChosen
                // needs a position other than -1.
                Utils.addressFlagNumber = -1;
                spotsDialog.show();
                // The list's range check leaves its own message in the shared dialog.
                spotsDialog.setMessage(mContext.getString(R.string.spots_deleting_address));
                SharedPreference sharedPreference = new SharedPreference(mContext);
                // The request takes the user and account from preferences and names the address by
                // its id.
                addressController.deleteAddress(sharedPreference.getUserId(),
                        sharedPreference.getaccountId(), item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Matches by address id rather than by position, so the mark follows the address when rows
     * move. Example: a chosen id of "7" checks only the row whose id is "7", and a flag of -1
     * checks none.
     */
    private static boolean isChosen(AddressInfoModel item) {
        return Utils.addressFlagNumber != -1 && Utils.addressInfoModel != null
                && item.getId() != null && item.getId().equals(Utils.addressInfoModel.getId());
    }

    /**
     * Looks up the row's views once per view, so binding only sets their values.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioChoose;
        TextView labelAddressType;
        TextView labelAddress;
        TextView labelDefault;
        ImageButton buttonEditAddress;
        ImageButton buttonDeleteAddress;

        public AddressViewHolder(View itemView) {
            super(itemView);
            radioChoose = (RadioButton) itemView.findViewById(R.id.radioChooseAddress);
            labelAddressType = (TextView) itemView.findViewById(R.id.labelAddressType);
            labelAddress = (TextView) itemView.findViewById(R.id.labelAddressLine);
            labelDefault = (TextView) itemView.findViewById(R.id.labelDefaultAddress);
            buttonEditAddress = (ImageButton) itemView.findViewById(R.id.buttonEditAddress);
            buttonDeleteAddress = (ImageButton) itemView.findViewById(R.id.buttonDeleteAddress);
        }
    }
}
