/*
 * Shows a title-less dialog that lists weekly hours for the current merchant's delivery and
 * pick-up order types. onCreateView reads the merchant and its order types from the local database
 * by the merchant id held in SharedPreference. For each delivery or pick-up type it takes the
 * type's own hours when they are custom, and otherwise the merchant's first opening-hours entry.
 * setOpeningHours appends a heading and seven day rows per type to dayStoreHours, which then backs
 * the RecyclerView adapter. Each day's text is read from the static Utils.timing right after
 * Utils.getStartAndEndTime runs for that day.
 */
package com.obvedex.clavo.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvedex.clavo.R;
import com.obvedex.clavo.adapter.StoreHoursForFutureOrderAdapter;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.model.OpeningHoursModel;
import com.obvedex.clavo.model.OrderTypeModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.OrderTypeResponse;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;

import java.util.ArrayList;

public class StoreHoursDialogFragment extends DialogFragment {

    /**
     * Flat rows for the adapter: for each shown order type, its label, then seven rows of a
     * three-letter day key joined directly to that day's hours, Monday first.
     */
    ArrayList<String> dayStoreHours = new ArrayList<>();
    @Bind(R.id.recyclerViewDayHours)
    @Nullable
    RecyclerView recyclerViewDayHours;
    MerchantModel merchantModel;
    @Bind(R.id.textViewStoreHours)
    @Nullable
    TextView textViewStoreHours;
    private OpeningHoursModel openingHoursModel;
    private SharedPreference sharedPreference;
    private StoreHoursForFutureOrderAdapter storeHoursForFutureOrderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_store_hours, container, false);
        // Window features can only be requested before the dialog's content is set, which happens
        // after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, rootView);
        sharedPreference = new SharedPreference(getActivity());

        textViewStoreHours.setText(getString(R.string.store_hours));
        textViewStoreHours.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        // With no stored merchant the list stays empty and the dialog shows just its title.
        merchantModel = DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
        if (merchantModel != null) {
            OrderTypeResponse orderTypeResponse = DB.helper.fetchOrderTypeData(sharedPreference.getMerchantId());
            if (orderTypeResponse != null) {
                // Sections follow the order of the stored elements; a matching type listed twice
                // adds its section twice.
                for (OrderTypeModel orderTypeModel : orderTypeResponse.getElements()) {
                    if (orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("DELIVERY-TYPE")) {
                        // Cleared per type so hours picked for an earlier type never carry over to
                        // this one.
                        openingHoursModel = null;
                        if (orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM")) {
                            openingHoursModel = orderTypeModel.getHours();
                        }

                        // Fallback for non-custom types, or custom ones with no hours, is the
                        // merchant's first opening-hours entry; if that list is empty the type is
                        // left out.
                        if (openingHoursModel == null && merchantModel.getJsonData().getOpening_hours().getElements().size() > 0) {
                            openingHoursModel = merchantModel.getJsonData().getOpening_hours().getElements().get(0);
                        }

                        if (openingHoursModel != null) {
                            setOpeningHours(openingHoursModel, getString(R.string.delivery));
                        }
                    }

                    if (orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("PICK-UP-TYPE")) {
                        openingHoursModel = null;

                        if (orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM")) {
                            openingHoursModel = orderTypeModel.getHours();
                        }

                        if (openingHoursModel == null && merchantModel.getJsonData().getOpening_hours().getElements().size() > 0) {
                            openingHoursModel = merchantModel.getJsonData().getOpening_hours().getElements().get(0);
                        }

                        if (openingHoursModel != null) {
                            setOpeningHours(openingHoursModel, getString(R.string.takeout));
                        }
                    }
                }
            }
        }

        // Built after the loops so it receives the already filled list.
        storeHoursForFutureOrderAdapter = new StoreHoursForFutureOrderAdapter(getActivity(), dayStoreHours);
        recyclerViewDayHours.setHasFixedSize(true);
        recyclerViewDayHours.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewDayHours.setAdapter(storeHoursForFutureOrderAdapter);

        return rootView;
    }

    /**
     * Adds eight rows: the order type label, then Monday to Saturday via day numbers 1 to 6, and
     * Sunday last via 0. Example: for a day whose lookup leaves Utils.timing empty, the row
     * becomes "sat" followed by the closed-store text.
     */
    private void setOpeningHours(OpeningHoursModel openingHoursModel, String orderType) {
        if (openingHoursModel != null) {
            dayStoreHours.add(orderType);
            // The result comes back through the shared static Utils.timing, so it must be read
            // before the next call overwrites it.
            Utils.getStartAndEndTime(1, openingHoursModel);
            // An empty timing means no hours for that day and is replaced with the closed-store
            // text.
            if (Utils.timing.equalsIgnoreCase("")) {
                Utils.timing = getString(R.string.store_is_closed);
            }
            dayStoreHours.add("mon" + Utils.timing);
            Utils.getStartAndEndTime(2, openingHoursModel);

            if (Utils.timing.equalsIgnoreCase("")) {
                Utils.timing = getString(R.string.store_is_closed);
            }
            dayStoreHours.add("tue" + Utils.timing);
            Utils.getStartAndEndTime(3, openingHoursModel);

            if (Utils.timing.equalsIgnoreCase("")) {
                Utils.timing = getString(R.string.store_is_closed);
            }
            dayStoreHours.add("wed" + Utils.timing);
            Utils.getStartAndEndTime(4, openingHoursModel);

            if (Utils.timing.equalsIgnoreCase("")) {
                Utils.timing = getString(R.string.store_is_closed);
            }
            dayStoreHours.add("thu" + Utils.timing);
            Utils.getStartAndEndTime(5, openingHoursModel);

            if (Utils.timing.equalsIgnoreCase("")) {
                Utils.timing = getString(R.string.store_is_closed);
            }
            dayStoreHours.add("fri" + Utils.timing);
            Utils.getStartAndEndTime(6, openingHoursModel);

            if (Utils.timing.equalsIgnoreCase("")) {
                Utils.timing = getString(R.string.store_is_closed);
            }
            dayStoreHours.add("sat" + Utils.timing);
            // Day 0 is Sunday; asking for it last puts Sunday at the end of the week list.
            Utils.getStartAndEndTime(0, openingHoursModel);

            if (Utils.timing.equalsIgnoreCase("")) {
                Utils.timing = getString(R.string.store_is_closed);
            }
            dayStoreHours.add("sun" + Utils.timing);
        }
    }
}
