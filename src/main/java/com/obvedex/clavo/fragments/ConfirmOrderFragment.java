/*
 * Shows the order review and sends the order. onCreate reads the payment, address and encrypted
 * card from the arguments. onCreateView loads the stored cart rows into a ShoppingCartAdapter with
 * those values and wires the place-order ripple to placeOrder. placeOrder shows a non-cancelable
 * dialog and hands the order to PostOrderController. The fragment is that controller's listener
 * only between onResume and onPause. On success the kept cart list feeds the feedback data, the
 * ShoppingCart table is deleted and the home screen is brought back on a cleared stack. On failure
 * the dialog closes and the error is reported.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import com.andexert.library.RippleView;
import com.obvedex.clavo.HomeScreenActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.adapter.ShoppingCartAdapter;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.DiscountController;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.PostOrderController;
import com.obvedex.clavo.controller.TaxAndDiscountController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.ShoppingCart;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.PaymentModel;
import com.obvedex.clavo.model.PostOrderModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.SubwayLayout;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.Utils;
import com.raizlabs.android.dbflow.sql.language.Delete;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Last checkout step: the cart in its review form (store, estimated time, payment, delivery
 * address, items and totals) and the button that places the order. Opened by PaymentInfoFragment
 * with the arguments "paymentModel" (card only), "addressModel" (delivery) and "enrypt" (card
 * only).
 */
public class ConfirmOrderFragment extends BaseFragment implements PostOrderController.PlacedOrderListener,
        ErrorLogPostController.ErrorLogListener {

    public static final String TAG = ConfirmOrderFragment.class.getName();

    /**
     * Filled by inject(this) in onCreate, so none of the four controllers may be used before that
     * call.
     */
    @Inject
    PostOrderController postOrderController;
    @Inject
    ErrorLogPostController errorLogPostController;
    @Inject
    TaxAndDiscountController taxAndDiscountController;
    @Inject
    DiscountController discountController;

    /**
     * Built in onCreate; placeOrder reads the merchant, order type ids, user name and ids from it
     * at click time, not at creation.
     */
    private SharedPreference preference;
    /**
     * Made non-cancelable in onCreateView, so only the success or failure callback closes it once
     * an order is sent.
     */
    private SpotsDialog spotsDialog;
    /**
     * Null whenever the arguments lack it or there are no arguments; it is handed to the adapter
     * unchanged.
     */
    private PaymentModel paymentModel;
    /**
     * placeOrder builds an address map only when this is non-null and the cart's order type is not
     * take-out.
     */
    private AddressModel addressModel;
    /**
     * The argument key must stay identical to the one the opening fragment writes, or this stays
     * null.
     */
    private String encryptedCard;
    /**
     * Kept from onCreateView so onPlacedOrderSuccess names exactly the rows the user reviewed,
     * even though the table is wiped right after.
     */
    private ArrayList<ShoppingCartModel> cartItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreateView, which passes the injected controllers into the adapter.
        inject(this);
        preference = new SharedPreference(getActivity());
        Bundle bundle = getArguments();
        // Without arguments all three stay null, and placeOrder then sends no address even for a
        // delivery order.
        if (bundle != null) {
            paymentModel = (PaymentModel) bundle.getSerializable("paymentModel");
            addressModel = (AddressModel) bundle.getSerializable("addressModel");
            encryptedCard = bundle.getString("enrypt");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_confirm_order, container, false);

        spotsDialog = new SpotsDialog(getActivity(), getString(R.string.spots_placing_order), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);

        SubwayLayout subwayLayout = (SubwayLayout) root.findViewById(R.id.subwaylayout);
        // Styles the progress row from the stored theme, the order type and the shared
        // Utils.isFuture flag; the last value is passed as given.
        subwayLayout.setView(preference.getCurrentTheme(), preference.getOrderType(), Utils.isFuture, 4);

        RecyclerView confirmRecyclerView = (RecyclerView) root.findViewById(R.id.confirmRecyclerView);
        confirmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loaded once per view creation, so cart table changes made later are not shown until the
        // view is rebuilt.
        cartItems = itemsToReview();
        // The false flag and the payment, address and card values go to the adapter as they are;
        // this fragment does no pricing itself.
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(getActivity(), cartItems, false, preference.getMerchantId(),
                taxAndDiscountController, preference.getOrderType(), discountController, paymentModel, addressModel, encryptedCard);
        adapter.setFragmentObject(getActivity());
        confirmRecyclerView.setAdapter(adapter);

        Button buttonPlaceOrder1 = (Button) root.findViewById(R.id.buttonPlaceOrder1);
        // Needs ThemeModel.getInstance() to hold a secondary color; ColorModel parses its hex text
        // at this call and throws on text it cannot parse.
        buttonPlaceOrder1.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        RippleView buttonPlaceOrder = (RippleView) root.findViewById(R.id.buttonPlaceOrder);
        buttonPlaceOrder.setRippleDuration(50);
        buttonPlaceOrder.setCentered(false);
        buttonPlaceOrder.setRippleType(RippleView.RippleType.RECTANGLE);
        // The order is sent when the ripple animation completes, not on touch-down, so each tap
        // waits for the short ripple first.
        buttonPlaceOrder.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                placeOrder();
            }
        });
        return root;
    }

    /**
     * The stored cart rows priced the way the cart screen prices them.
     */
    private ArrayList<ShoppingCartModel> itemsToReview() {
        List<ShoppingCartModel> cartItemList = DB.helper.fetchShoppingCartData();
        // A null result becomes an empty list, so cartItems is never null for the adapter or for
        // the loop in onPlacedOrderSuccess.
        if (cartItemList == null) {
            return new ArrayList<ShoppingCartModel>();
        }
        return ShoppingCartFragment.cartRows(cartItemList);
    }

    /**
     * Take-out sends the take-out order type and no address; delivery sends the delivery order
     * type and the chosen address.
     */
    private void placeOrder() {
        // Compares against the localized take-out string, so any other stored value counts as
        // delivery. getCurrentOrderTypeInCart must not return null here, or this throws.
        boolean takeOut = preference.getCurrentOrderTypeInCart().equals(getString(R.string.takeout));
        String orderTypeId = takeOut ? preference.getTakeOutId() : preference.getDeliveryId();
        Map addressMap = null;
        // A delivery order with no addressModel sends a null map instead of failing here.
        if (!takeOut && addressModel != null) {
            addressMap = new HashMap();
            addressMap.put("address1", addressModel.getAddress1());
            addressMap.put("address2", addressModel.getAddress2());
            addressMap.put("address3", addressModel.getAddress3());
            addressMap.put("city", addressModel.getCity());
            addressMap.put("state", addressModel.getState());
            addressMap.put("zip", addressModel.getZip());
            // The country is always sent as "US", whatever addressModel.getCountry() holds.
            addressMap.put("country", "US");
        }
        // Trimming first keeps leading spaces from making an empty first token. "A B C" yields
        // first "A" and last "C", dropping the middle part. One word yields an empty last name,
        // and an empty stored name yields two empty strings.
        String[] names = preference.getUserName().trim().split("\\s+");
        String firstName = names[0];
        String lastName = names.length > 1 ? names[names.length - 1] : "";

        // Shown before the request goes out, so the dialog is already up when a callback dismisses
        // it.
        spotsDialog.show();
        postOrderController.placeOrder(preference.getMerchantId(), orderTypeId, addressMap, takeOut,
                preference.getaccountId(), firstName, lastName, preference.getUserId(), preference.getOfferObject());
    }

    @Override
    public String getViewName() {
        return null;
    }

    @Override
    public void onResume() {
        // The controllers join the Bus and take this fragment as listener on every resume. onPause
        // undoes exactly these four steps, so the two methods must stay symmetric.
        super.onResume();
        Bus.register(postOrderController);
        postOrderController.registerListener(this);
        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(postOrderController);
        postOrderController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    /**
     * Keeps the order for the feedback prompt that the home screen shows once the order is due (now
     * plus the average order time, or the chosen time of a future order), empties the cart and
     * returns to the home screen.
     */
    @Override
    public void onPlacedOrderSuccess(PostOrderModel response) {
        spotsDialog.dismiss();

        // Names come from cartItems, which was captured before the table delete below, so this
        // must run before that delete.
        ArrayList<String> itemNames = new ArrayList<String>();
        for (int i = 0; i < cartItems.size(); i++) {
            itemNames.add(cartItems.get(i).getitemName());
        }
        // Starts at now. A future order replaces it with Utils.orderDateTime; otherwise the
        // average time is added in minutes, so "20" turns 12:00 into 12:20. With neither, the time
        // stays now.
        Calendar feedbackTime = Calendar.getInstance();
        if (Utils.isFuture) {
            feedbackTime.setTimeInMillis(Utils.orderDateTime);
        } else if (Utils.avgOrderTime != null) {
            // Utils.avgOrderTime must hold an integer string here; any other text makes
            // Integer.parseInt throw NumberFormatException.
            feedbackTime.add(Calendar.MINUTE, Integer.parseInt(Utils.avgOrderTime));
        }
        // The returned order id is stored next to the joined item names and due time, e.g. "Soup,
        // Salad".
        preference.putRtOrd(response.getId());
        preference.putOrderItems(TextUtils.join(", ", itemNames));
        // Formatted in the device's default time zone and locale, so whoever reads it must parse
        // it with this same pattern.
        preference.putOrderFeedBackTimeer(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(feedbackTime.getTime()));

        // Wipes the whole cart table only on success, after the order data is stored; a failed
        // order leaves the cart intact for a retry.
        Delete.table(ShoppingCart.class);
        ToastUtil.clavoToast(getActivity(), getString(R.string.order_placed));

        Intent intent = new Intent(getActivity(), HomeScreenActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing home screen and removes the activities above
        // it, and finish() also closes the current one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPlacedOrderFailed(String error) {
        // The dialog closes first; the cart is left untouched, so placing the order again sends
        // the same rows.
        spotsDialog.dismiss();
        Utils.showRequestError(getActivity(), error, errorLogPostController, "Error occurred in ConfirmOrderFragment while placing the order");
    }

    /**
     * Required by ErrorLogListener; the outcome of error logging is ignored on this screen, as is
     * its failure below.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }
}
