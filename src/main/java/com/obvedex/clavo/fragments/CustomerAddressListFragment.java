/*
 * Shows the customer's saved delivery addresses from the local profile store and lets the user add
 * an address, remove the selected one, or go on to payment. The rows come from
 * CustomerAddressAdapter, which is given the controller, this fragment and the shared progress
 * dialog. The controller's success callback removes the selected entry from the stored profile and
 * rebuilds the list through setAdapter, and its failure callback shows an error. Both controllers
 * are put on the Bus in onResume and taken off in onPause. Before payment, the selected address is
 * geocoded and its distance from the merchant is checked against the delivery order type's maximum
 * radius.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.NewAddressActivity;
import com.obvedex.clavo.PaymentInfoActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.adapter.CustomerAddressAdapter;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.AddressController;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.AddressInfoModel;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.OrderTypeModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.AddressResponse;
import com.obvedex.clavo.response.OrderTypeResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.GeocodingLocation;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.SubwayLayout;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class CustomerAddressListFragment extends BaseFragment implements AddressController.AddressInfoListener, ErrorLogPostController.ErrorLogListener {

    public static final String TAG = CustomerAddressListFragment.class.getName();
    @Inject
    AddressController addressController;
    @Inject
    ErrorLogPostController errorLogPostController;

    /**
     * The binder looks this view up as optional, yet onCreateView hides it and calls setView on it
     * without a null check.
     */
    @Nullable
    @Bind(R.id.subwaylayout)
    SubwayLayout subwayLayout;
    @Bind(R.id.labelAddressCounter)
    TextView labelAddressCounter;
    @Bind(R.id.buttonGoToPayment1)
    Button buttonGoToPayment1;
    @Bind(R.id.textViewMessage)
    TextView textViewMessage;
    @Bind(R.id.buttonAddNewAddress)
    FloatingActionButton buttonAddNewAddress;
    @Bind(R.id.buttonGoToPayment)
    RippleView buttonGoToPayment;
    /**
     * Written only by isWithinMerchantsRange, which stores the address details of the selection
     * being checked.
     */
    AddressModel addressModel;
    /**
     * Taken from the host activity's "PreviousActivity" extra; the value "Payment" switches the
     * screen into checkout mode, and the value is also passed to the adapter.
     */
    String previousActivity;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SharedPreference sharedPreference;
    private SpotsDialog spotsDialog;
    /**
     * Delivery radius in miles, taken from the delivery order type. It is a field, so if no
     * delivery type is found it keeps its earlier value, starting at 0.
     */
    private float maxRange;

    /**
     * Stays null until a stored profile supplies a list; setAdapter reverses whatever list it
     * receives.
     */
    ArrayList<AddressInfoModel> addressInfoModels = null;

    @Override
    public String getViewName() {
        return "";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, which reads the theme, order type and merchant id
        // through it.
        sharedPreference = new SharedPreference(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_customer_address_list, container, false);
        // Views are bound before any field is used; inject then fills in the two controllers that
        // onResume registers.
        ButterKnife.bind(this, root);
        inject(this);
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.addresslist));

        // One dialog serves two jobs: deleting, which is its initial text, and validating. It is
        // shared with the adapter, and onAddAddressSuccess acts only while it is showing.
        spotsDialog = new SpotsDialog(getActivity(), getActivity().getResources().getString(R.string.spots_deleting_address), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);


        buttonAddNewAddress.setBackgroundTintList(ColorStateList.valueOf(ThemeModel.getInstance().getBaseColor().getHexColor()));
        buttonAddNewAddress.setRippleColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

        // getExtras() is dereferenced directly, so the hosting intent must carry extras; a missing
        // key yields null and the normal layout.
        previousActivity = getActivity().getIntent().getExtras().getString("PreviousActivity");
        // Coming from payment, the counter is hidden and the payment button is shown. Otherwise
        // the payment button, subway layout and message are all hidden.
        if (previousActivity != null && previousActivity.equals("Payment")) {
            labelAddressCounter.setVisibility(View.GONE);
            buttonGoToPayment.setVisibility(View.VISIBLE);
            textViewMessage.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        } else {
            buttonGoToPayment.setVisibility(View.GONE);
            subwayLayout.setVisibility(View.GONE);
            textViewMessage.setVisibility(View.GONE);
        }


        buttonGoToPayment1.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        // The handler runs when the ripple finishes, not on the tap itself, so a short ripple
        // keeps the navigation prompt.
        buttonGoToPayment.setRippleDuration(50);
        buttonGoToPayment.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // A selection needs both the model and a position; an addressFlagNumber of -1
                // means no address is selected.
                if (Utils.addressInfoModel != null && Utils.addressFlagNumber != -1) {
                    spotsDialog.show();
                    // The message view exists only once the dialog has been shown.
                    spotsDialog.setMessage(getString(R.string.spots_validating_address));

                    // The range check runs synchronously, including the geocoding call, while the
                    // validating dialog is shown.
                    if (isWithinMerchantsRange()) {

                        spotsDialog.dismiss();


                        Intent intent = new Intent(getActivity(), PaymentInfoActivity.class);

                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                    } else {
                        spotsDialog.dismiss();

                        // The custom-image type is needed for setCustomImage to show.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText(getString(R.string.address))
                                .setCustomImage(R.drawable.orderfailed)
                                .setContentText(getString(R.string.we_do_not_deliver_at_this_location))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    }
                } else {
                    // With nothing selected, the hint depends on the list: "add an address" when
                    // it is null or empty, otherwise "select one".
                    if (addressInfoModels == null || addressInfoModels.size() == 0)
                        ToastUtil.clavoToast(getActivity(), getString(R.string.add_delivery_address));
                    else
                        ToastUtil.clavoToast(getActivity(), getString(R.string.select_address));
                }

            }
        });
        assert subwayLayout != null;
        // setView runs in both modes, even though the normal mode has already hidden this layout.
        subwayLayout.setView(sharedPreference.getCurrentTheme(), sharedPreference.getOrderType(), Utils.isFuture, 2);
        return root;
    }

    private static final String orderTypeTakeOut = "TAKE OUT";
    /**
     * System order type id that marks the delivery type whose max radius sets maxRange.
     */
    private static final String deliveryOrderTypeId = "DELIVERY-TYPE";

    /**
     * The generated binder calls this through its debounced click listener.
     */
    @OnClick(R.id.buttonAddNewAddress)
    void setButtonAddNewAddress() {
        Intent intent = new Intent(getActivity(), NewAddressActivity.class);

        // Scene transitions need Lollipop or later; the transition name set on the button is the
        // same one passed to makeSceneTransitionAnimation. Older versions fall back to a slide
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonAddNewAddress.setTransitionName("profile");
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(), buttonAddNewAddress, "profile");
            getActivity().startActivity(intent, options.toBundle());
        } else {
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each Bus registration and listener here is paired with an unregister in onPause, so
        // controller callbacks reach the fragment only while it is resumed.
        Bus.register(addressController);
        addressController.registerListener(this);

        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);

        // Reset to "CARD" every time this screen is resumed.
        Utils.paymentType = "CARD";
        // Rebuilding on every resume picks up changes to the stored profile, such as an address
        // just added.
        setAdapter();
    }


    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(addressController);
        addressController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    @Override
    public void onAddAddressSuccess(AddressResponse response) {


        try {
            // A showing dialog marks a removal that this screen started; a response that arrives
            // without it changes nothing.
            if (spotsDialog.isShowing()) {
                CustomerModel customerModel = DB.helper.fetchUserProfileData();

                ArrayList<AddressInfoModel> addressList = customerModel.getAddress();

                // Removes the first entry whose id matches the selection and clears the selection.
                // If nothing matches, the profile is written back unchanged.
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).getId().equals(Utils.addressInfoModel.getId())) {
                        addressList.remove(i);
                        Utils.addressInfoModel = null;
                        break;
                    }
                }
                customerModel.setAddress(addressList);
                // The profile is saved back as JSON under key "1", which setAdapter then reads to
                // rebuild the list.
                DB.helper.updateUserProfile("1", DB.gson.toJson(customerModel));

                spotsDialog.dismiss();
                ToastUtil.clavoToast(getActivity(), getString(R.string.address_deleted));
                setAdapter();
            }
        } catch (Exception ex) {
            // Any exception during the update, such as a null profile or selection, goes through
            // the failure path, with the exception's text as the error.
            onAddAddressFailed(String.valueOf(ex));
        }


    }

    @Override
    public void onAddAddressFailed(final String error) {
        spotsDialog.dismiss();
        // Only the exact no-connection string gets the network dialog. Every other error is shown
        // through Utils.parseToJson and also posted to the error log with this merchant and app.
        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        } else {

            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(Utils.parseToJson(error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .show();
            errorLogPostController.errorLogPlace(Utils.parseToJson(error),
                    "Error occurred in CustomerAddressListFragment while adding address", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
        }

    }

    /**
     * The result of posting an error log is ignored, whether it succeeds or fails.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }


    /**
     * Reloads the addresses from the stored profile, fills the list with a new adapter, and
     * updates the counter label. It uses getView(), so it must run after onCreateView.
     */
    void setAdapter() {
        CustomerModel customerModel = DB.helper.fetchUserProfileData();
        // With no stored profile, the list loaded earlier is kept.
        if (customerModel != null) {
            addressInfoModels = customerModel.getAddress();
        }
        if (addressInfoModels != null) {


            mRecyclerView = (RecyclerView) getView().findViewById(R.id.listView);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The list is reversed in place before it is indexed, so addressFlagNumber counts
            // positions in the reversed order.
            Collections.reverse(addressInfoModels);
            // The editor is handed its row in Utils.addressInfoModel; a cancelled edit leaves it
            // there, so the choice is taken again from its position.
            if (Utils.addressFlagNumber != -1) {
                Utils.addressInfoModel = addressInfoModels.get(Utils.addressFlagNumber);
            }

            // The adapter gets the controller, this fragment as listener, the shared dialog and
            // previousActivity.
            mAdapter = new CustomerAddressAdapter(getActivity(), addressInfoModels, addressController, this, spotsDialog, previousActivity);
            mRecyclerView.setAdapter(mAdapter);

        }

        labelAddressCounter.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());

        // Three entries give "3 " + saved + addresses; an empty or null list gives the empty
        // message in a smaller size; exactly one entry gives the singular form.
        if (addressInfoModels != null && addressInfoModels.size() > 1)
            labelAddressCounter.setText(addressInfoModels.size() + " " + getString(R.string.saved) + getString(R.string.addresses));
        else if (addressInfoModels == null || addressInfoModels.size() == 0 || addressInfoModels.isEmpty()) {
            labelAddressCounter.setText(getString(R.string.empty_address));
            labelAddressCounter.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            labelAddressCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textSize10));

        } else {
            labelAddressCounter.setText(addressInfoModels.size() + " " + getString(R.string.saved) + getString(R.string.address));
        }


    }

    /**
     * Passed to GeocodingLocation; isWithinMerchantsRange uses only the string that helper
     * returns.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    message.getData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the selected address against the merchant's delivery radius. For example, a maxRadius
     * of "5" and a distance of 8045 metres gives 8045 / 1609 = 5.0 miles, and 5 >= 5.0 passes.
     */
    private boolean isWithinMerchantsRange() {

        boolean isWithinRange;
        float distance = 0;
        AddressModel merchantAddressModel = DB.helper.fetchMerchantAddressData(sharedPreference.getMerchantId());
        // The order type data is dereferenced, so it must already be stored for this merchant.
        OrderTypeResponse orderTypeResponse = DB.helper.fetchOrderTypeData(sharedPreference.getMerchantId());

        ArrayList<OrderTypeModel> orderTypeList = orderTypeResponse.getElements();
        // If several entries carry the delivery id, the last one's radius is used.
        for (int i = 0; i < orderTypeList.size(); i++) {
            OrderTypeModel orderType = orderTypeList.get(i);
            if (orderType.getSystemOrderTypeId().equals(deliveryOrderTypeId)) {
                maxRange = Float.parseFloat(orderType.getMaxRadius());
            }
        }
        // A radius below 1, including the starting 0, means no limit, so the address passes
        // without being geocoded.
        if (maxRange < 1)
            isWithinRange = true;
        else {

            // With no stored merchant address, distance stays 0 and the check passes.
            if (merchantAddressModel != null) {
                Location user_location = new Location("");
                Location merchant_location = new Location("");

                merchant_location.setLatitude(Double.parseDouble(merchantAddressModel.getLatitude()));
                merchant_location.setLongitude(Double.parseDouble(merchantAddressModel.getLongitude()));
                addressModel = Utils.addressInfoModel.getAddress();
                String delAddressString = addressModel.toString();
                String latLong = GeocodingLocation.getLatLongFromAddress(delAddressString, getActivity(), new GeocoderHandler());
                // The geocoder's result must have exactly two comma-separated parts, latitude then
                // longitude.
                if (latLong != null && latLong.split(",").length == 2) {
                    user_location.setLatitude(Double.valueOf(latLong.split(",")[0]));
                    user_location.setLongitude(Double.valueOf(latLong.split(",")[1]));

                } else {
                    // An address the geocoder cannot place is refused.
                    return false;
                }
                distance = user_location.distanceTo(merchant_location);
            }

            // distance is in metres, maxRange in miles (1609 metres per mile)
            System.out.println("max range is " + maxRange + " distance is " + distance / 1609);

            isWithinRange = (maxRange >= distance / 1609);
        }

        return isWithinRange;
    }
}
