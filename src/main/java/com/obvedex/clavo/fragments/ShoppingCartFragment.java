/*
 * Runs the cart screen: it lists the stored cart rows, lets the user switch the cart between
 * takeout and delivery, and on checkout opens the future-order, address or payment screen, or
 * shows an alert explaining why it cannot. State moves through SharedPreference (merchant id,
 * order type, cart order type, takeout and delivery ids, offer) and through static Utils fields
 * (isFuture, totals, avgOrderTime), so other screens see what this one writes. onCreate loads the
 * order types and the merchant, onCreateView binds the views and aligns the two order-type
 * preferences, and onResume builds the list and registers the three controllers until onPause.
 * Totals arrive in onTaxAndDiscountSuccess, the only place here that enables checkout and sets the
 * subtotal that the min/max check reads.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.AddressListActivity;
import com.obvedex.clavo.PaymentInfoActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.adapter.ShoppingCartAdapter;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.DiscountController;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.TaxAndDiscountController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.DatabaseHelper;
import com.obvedex.clavo.database.Discount;
import com.obvedex.clavo.model.DiscountModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.model.OpeningHoursModel;
import com.obvedex.clavo.model.OrderTypeModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.model.TaxAndDiscountObjectModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.DiscountResponse;
import com.obvedex.clavo.response.OrderTypeResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.RestUtils;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ShoppingCartFragment extends BaseFragment implements TaxAndDiscountController.TaxAndDiscountListener,
        ErrorLogPostController.ErrorLogListener, DiscountController.DiscountListener {
    public static String TAG = ShoppingCartFragment.class.getName();


    /**
     * Injected by inject(this) in onCreate, so all three are null before that call. The tax and
     * discount controllers are also handed to the cart adapter.
     */
    @Inject
    TaxAndDiscountController taxAndDiscountController;
    @Inject
    ErrorLogPostController errorLogPostController;
    @Inject
    DiscountController discountController;
    public DatabaseHelper helper = new DatabaseHelper();
    @Bind(R.id.buttonCheckOut)
    RippleView buttonCheckOut;
    @Bind(R.id.buttonCheckOut1)
    Button buttonCheckOut1;
    @Bind(R.id.checkBoxFutureOrder)
    CheckBox checkBoxFutureOrder;
    @Bind(R.id.buttonChangeOrderType)
    RippleView buttonChangeOrderType;
    @Bind(R.id.buttonChangeOrderType1)
    Button buttonChangeOrderType1;
    @Bind(R.id.labelOrderType)
    TextView labelOrderType;
    @Bind(R.id.labelCurrentOrder)
    TextView labelCurrentOrder;
    @Bind(R.id.labelOrderFrom)
    TextView labelOrderFrom;
    @Bind(R.id.textViewEmptyCart)
    TextView textViewEmptyCart;
    @Bind(R.id.relativeLayout4)
    RelativeLayout relativeLayout4;
    @Bind(R.id.cartRecyclerView)
    RecyclerView cartRecyclerView;
    /**
     * cartItemList first holds the raw rows that onResume reads from the database. itemsToCart
     * then points it at the priced list, so afterwards both names refer to the list the adapter
     * shows and the tax retries are built from.
     */
    ArrayList<ShoppingCartModel> cartItemList, cartItems;
    View root;
    /**
     * Limits in currency units (stored cents divided by 100), set by getStoreOrderType. A maximum
     * of 0 turns off both limits in validateMinMax.
     */
    Double minOrderAmount = 0D;
    Double maxOrderAmount = 0D;
    /**
     * Read once in onCreate and used by getStoreOrderType. setButtonCheckOut reads a fresh local
     * copy with the same name instead.
     */
    private OrderTypeResponse orderTypeResponse;
    private SharedPreference preference;
    private RecyclerView.LayoutManager mLayoutManager;
    private ShoppingCartAdapter mAdapter;
    private MerchantModel merchantModel;
    /**
     * Shared by getStoreOrderType and setButtonCheckOut, and either one may overwrite it. Checkout
     * resets it to null before each search.
     */
    private OpeningHoursModel openingHoursModel;


    /**
     * The stored order types are read once here. The per-type limits and hours are filled only
     * when order types are stored and a take-out or delivery id is already saved.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Has to come first, because the controllers are used from onResume on.
        inject(this);
        preference = new SharedPreference(getActivity());
        // The preference object is created just before this because both the lookup and the id
        // check below read from it.
        orderTypeResponse = DB.helper.fetchOrderTypeData(preference.getMerchantId());
        if (orderTypeResponse != null && (!preference.getTakeOutId().equals("")||!
                preference.getDeliveryId().equals(""))){
            // The cart order type is only recorded later, in onCreateView. On a first visit, when
            // that preference is still empty, no branch in getStoreOrderType matches and the
            // limits stay 0 until checkout calls it again.
            getStoreOrderType();
        }
        // Later methods call merchantModel's getters directly, so a stored merchant for the
        // current merchant id is a precondition of this screen.
        this.merchantModel = DB.helper.fetchMerchantDataById(preference.getMerchantId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        root = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // Must run before any @Bind field is touched, and the theme colors right below already use
        // them.
        ButterKnife.bind(this, root);

        labelCurrentOrder.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        labelOrderType.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        checkBoxFutureOrder.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        buttonChangeOrderType1.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        buttonCheckOut1.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        UserInputUtils.setupUI(root, getActivity());
        buttonChangeOrderType1.setText(getActivity().getResources().getString(R.string.change_to_take_out));
        // Three cases. With no cart order type recorded, the general order type decides: takeout
        // stays takeout and anything else becomes delivery. A recorded takeout stays takeout, and
        // any other recorded value becomes delivery. Each case writes both preferences, so they
        // agree afterwards.
        if (preference.getCurrentOrderTypeInCart().equals("")) {
            if (preference.getOrderType().equals(getResources().getString(R.string.takeout))) {
                // The button always names the other type. setbuttonChangeOrderType reads this text
                // to work out which type is current.
                buttonChangeOrderType1.setText(getActivity().getResources().getString(R.string.change_to_delivery));
                // The trailing non-breaking space is added to every label value, and
                // refreshTotalAmount relies on it being exactly one character.
                labelOrderType.setText(getActivity().getResources().getString(R.string.takeout) + "\u00a0");
                preference.putOrderType(getActivity().getResources().getString(R.string.takeout));
                preference.putCurrentOrderTypeInCart(getActivity().getResources().getString(R.string.takeout));
            } else {
                buttonChangeOrderType1.setText(getActivity().getResources().getString(R.string.change_to_take_out));
                labelOrderType.setText(getActivity().getResources().getString(R.string.delivery) + "\u00a0");
                preference.putOrderType(getActivity().getResources().getString(R.string.delivery));
                preference.putCurrentOrderTypeInCart(getActivity().getResources().getString(R.string.delivery));
            }
        } else if (preference.getCurrentOrderTypeInCart().equals(getResources().getString(R.string.takeout))) {
            buttonChangeOrderType1.setText(getActivity().getResources().getString(R.string.change_to_delivery));
            labelOrderType.setText(getActivity().getResources().getString(R.string.takeout) + "\u00a0");
            preference.putOrderType(getActivity().getResources().getString(R.string.takeout));
            preference.putCurrentOrderTypeInCart(getActivity().getResources().getString(R.string.takeout));
        } else {
            buttonChangeOrderType1.setText(getActivity().getResources().getString(R.string.change_to_take_out));
            labelOrderType.setText(getActivity().getResources().getString(R.string.delivery) + "\u00a0");
            preference.putOrderType(getActivity().getResources().getString(R.string.delivery));
            preference.putCurrentOrderTypeInCart(getActivity().getResources().getString(R.string.delivery));
        }

        checkBoxFutureOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static flag outlives this screen. setButtonCheckOut tests it before the open
                // or closed status.
                Utils.isFuture = isChecked;
            }
        });
        buttonChangeOrderType.setRippleDuration(50);
        buttonChangeOrderType.setCentered(false);
        buttonChangeOrderType.setRippleColor(R.color.teal);
        buttonChangeOrderType.setRippleType(RippleView.RippleType.RECTANGLE);
        // The action runs once the ripple animation completes, not on the first touch.
        buttonChangeOrderType.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setbuttonChangeOrderType();
            }
        });
        buttonCheckOut.setRippleDuration(50);
        buttonCheckOut.setCentered(false);
        buttonCheckOut.setRippleType(RippleView.RippleType.RECTANGLE);
        buttonCheckOut.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setButtonCheckOut();
            }
        });

        return root;
    }

    /**
     * The button text gives the current type: change_to_take_out means the cart is delivery now. A
     * switch needs the target type enabled for the merchant and its saved id to be non-empty;
     * otherwise only a toast is shown and nothing changes.
     */
    void setbuttonChangeOrderType() {
        if ((buttonChangeOrderType1.getText().equals(getActivity().getResources().getString(R.string.change_to_take_out)))) {
            // Flags are strings, and only the exact text false counts as disabled.
            if (merchantModel.getPickUpEnabled().equals("false") || preference.getTakeOutId().equals("")) {
                ToastUtil.clavoToast(getActivity(), preference.getMerchantName() + " " + getString(R.string.does_not_provide_pickup));
            } else {
                buttonChangeOrderType1.setText(getActivity().getResources().getString(R.string.change_to_delivery));
                labelOrderType.setText(getActivity().getResources().getString(R.string.takeout) + "\u00a0");
                preference.putCurrentOrderTypeInCart(getActivity().getResources().getString(R.string.takeout));
                // Only the cart type and label are written here. The general order type is derived
                // from the label inside refreshTotalAmount.
                refreshTotalAmount();
            }
        } else {
            if (merchantModel.getDeliveryEnabled().equals("false") || preference.getDeliveryId().equals("")) {
                ToastUtil.clavoToast(getActivity(), preference.getMerchantName() + " " + getString(R.string.does_not_provide_delivery));
            } else {
                buttonChangeOrderType1.setText(getActivity().getResources().getString(R.string.change_to_take_out));
                labelOrderType.setText(getActivity().getResources().getString(R.string.delivery) + "\u00a0");
                preference.putCurrentOrderTypeInCart(getActivity().getResources().getString(R.string.delivery));
                refreshTotalAmount();
            }
        }
    }

    private void refreshTotalAmount() {
        // The label ends with a non-breaking space, which is dropped here.
        preference.putOrderType(labelOrderType.getText().toString().substring(0, labelOrderType.getText().toString().length() - 1));
        ToastUtil.clavoToast(getActivity(), getString(R.string.order_type_is_changed_to) + preference.getOrderType());
        // The host activity is restarted with its own intent, so the whole cart, including the
        // totals and the limits for the new type, is rebuilt from scratch.
        Intent intent = getActivity().getIntent();
        // The zero transitions before and after finish, together with the no-animation flag, keep
        // the restart from showing a slide.
        getActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        getActivity().startActivity(intent);
    }

    public void getStoreOrderType() {
        // Every element is scanned, and only the branch matching the current cart type can fire.
        // If several elements match, the last one sets the id, limits, hours and time.
        for (int i = 0; i < orderTypeResponse.getElements().size(); i++) {
            if (orderTypeResponse.getElements().get(i).getSystemOrderTypeId().equalsIgnoreCase(getString(R.string.clavo_pickup)) && preference.getCurrentOrderTypeInCart().equalsIgnoreCase(getString(R.string.takeout))) {
                preference.putTakeOutId(orderTypeResponse.getElements().get(i).getId());
                // A null minimum leaves the previous value, which starts at 0. Example: "1500"
                // becomes 15.0.
                if (orderTypeResponse.getElements().get(i).getMinOrderAmount() != null) {
                    minOrderAmount = Double.parseDouble(orderTypeResponse.getElements().get(i).getMinOrderAmount()) / 100;
                }
                // Example: "5000" becomes 50.0. A maximum that parses to 0 disables both limit
                // checks.
                maxOrderAmount = Double.parseDouble(orderTypeResponse.getElements().get(i).getMaxOrderAmount()) / 100;
                openingHoursModel= orderTypeResponse.getElements().get(i).getHours();
                if (preference.getOrderType().contains(getString(R.string.takeout))) {
                    // For takeout the time comes from the custom data's estimated takeout time,
                    // and for delivery from getAvgOrderTime. Either is used only when the general
                    // order type contains the matching type name.
                    Utils.avgOrderTime = orderTypeResponse.getElements().get(i).getVzCustomData().getEstimatedTakeoutTime();
                }
            }
            if (orderTypeResponse.getElements().get(i).getSystemOrderTypeId().equalsIgnoreCase(getString(R.string.clavo_delivery)) && preference.getCurrentOrderTypeInCart().equalsIgnoreCase(getString(R.string.delivery))) {
                preference.putDeliveryId(orderTypeResponse.getElements().get(i).getId());
                if (orderTypeResponse.getElements().get(i).getMinOrderAmount() != null) {
                    minOrderAmount = Double.parseDouble(orderTypeResponse.getElements().get(i).getMinOrderAmount()) / 100;
                }
                maxOrderAmount = Double.parseDouble(orderTypeResponse.getElements().get(i).getMaxOrderAmount()) / 100;
                openingHoursModel= orderTypeResponse.getElements().get(i).getHours();
                if (preference.getOrderType().contains(getString(R.string.delivery))) {
                    Utils.avgOrderTime = orderTypeResponse.getElements().get(i).getAvgOrderTime();
                }
            }
        }
    }

    /**
     * Decides where checkout leads. First it picks the opening hours: custom hours of the current
     * order type, else the merchant's first hours entry. It stores open or closed, then tries the
     * future order, the closed-store alerts, the open-store checks ending in the next screen, or
     * an alert that order types are missing.
     */
    void setButtonCheckOut() {
        // A fresh read, so order types saved since onCreate count here. It shadows the field of
        // the same name.
        OrderTypeResponse orderTypeResponse = DB.helper.fetchOrderTypeData(preference.getMerchantId());
        // Reset so that hours from an earlier tap or from getStoreOrderType cannot decide this
        // check.
        openingHoursModel = null;
        // With no order types stored, the loop is skipped; checkout at an open store then ends in
        // the "order type is not available" alert below.
        if (orderTypeResponse != null) {
            for (OrderTypeModel orderTypeModel : orderTypeResponse.getElements()) {
                // Only elements whose hours are marked CUSTOM supply hours, and the last match
                // wins. The delivery test ignores case, while the takeout test compares the order
                // type exactly.
                if (preference.getOrderType().equalsIgnoreCase(getString(R.string.delivery)) && orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM") && orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("DELIVERY-TYPE")) {
                    openingHoursModel = orderTypeModel.getHours();
                    Utils.avgOrderTime = orderTypeModel.getAvgOrderTime();
                } else if (preference.getOrderType().equals(getString(R.string.takeout)) && orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM") && orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("PICK-UP-TYPE")) {
                    openingHoursModel = orderTypeModel.getHours();
                    Utils.avgOrderTime = orderTypeModel.getVzCustomData().getEstimatedTakeoutTime();
                }
            }
        }
        // Fallback for when no custom hours matched. The size test keeps an empty merchant list
        // from being indexed.
        if (openingHoursModel == null && merchantModel.getJsonData().getOpening_hours().getElements().size() > 0) {
            openingHoursModel = merchantModel.getJsonData().getOpening_hours().getElements().get(0);
        }

        // "1" means the store is closed.
        String openingStatusCode = "1";
        if (openingHoursModel != null) {
            openingStatusCode = Utils.getMerchantOpeningClosingStatus(openingHoursModel, merchantModel.getJsonData().getProperties().getTimezone(), -1);
        }
        // The status text stored here is what the closed test below reads back, compared ignoring
        // case with R.string.closed_status.
        if ("1".equals(openingStatusCode)) {
            preference.putMerchantStatus(getString(R.string.closed));
        } else {
            preference.putMerchantStatus(getString(R.string.open1));
        }
        // A ticked future-order box wins over the open or closed status and goes straight to the
        // limit check and the future-order screen.
        if (Utils.isFuture) {
            goForFutuureOrder();
        } else {
            if (preference.getMerchantStatus().equalsIgnoreCase(getString(R.string.closed_status))) {
                // The flag is cleared so that only the dialog's confirm path can turn future
                // ordering back on.
                Utils.isFuture = false;
                if (merchantModel.getFutureOrderEnabled() != null && merchantModel.getFutureOrderEnabled().equals("true")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(getString(R.string.alert))
                            .setContentText(getString(R.string.store_hours_closed_message_to_go_for_future_order))
                            .setConfirmText(getResources().getString(R.string.yes))
                            .setCancelText(getResources().getString(R.string.no))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    if (merchantModel.getFutureOrderEnabled() != null && merchantModel.getFutureOrderEnabled().equals("true")) {
                                        // Ticking first matters: the listener sets Utils.isFuture,
                                        // and goForFutuureOrder copies the checkbox state into
                                        // that flag.
                                        checkBoxFutureOrder.setChecked(true);
                                        goForFutuureOrder();
                                    }
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCustomImage(R.drawable.closed)
                            .show();
                } else {
                    // Shown when the merchant has no future ordering: the store is simply reported
                    // closed.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(getString(R.string.alert))
                            .setContentText(getString(R.string.restaurant_is_closed_now))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    if (merchantModel.getFutureOrderEnabled() != null && merchantModel.getFutureOrderEnabled().equals("true")) {
                                        goForFutuureOrder();
                                    }
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCustomImage(R.drawable.closed)
                            .show();
                }
            } else if (orderTypeResponse != null) {
                if (Utils.isFuture) {
                    goForFutuureOrder();
                } else {
                    // Recomputed now that onCreateView has recorded the cart type. This refreshes
                    // the limits and may replace the hours chosen above.
                    getStoreOrderType();
                    String openingStatus;
                    if (openingHoursModel != null) {
                        openingStatus = Utils.getMerchantOpeningClosingStatus(openingHoursModel, merchantModel.getJsonData().getProperties().getTimezone(), -1);
                    } else {
                        // With no hours from either search, the merchant's first hours entry is
                        // used. Unlike the earlier fallback, this one does not check the list
                        // size.
                        openingHoursModel = merchantModel.getJsonData().getOpening_hours().getElements().get(0);
                        openingStatus = Utils.getMerchantOpeningClosingStatus(openingHoursModel, merchantModel.getJsonData().getProperties().getTimezone(), -1);
                    }
                    // Checked before hours, so this alert appears even when the store is open.
                    if (merchantModel.getDeliveryEnabled().equals("false") && merchantModel.getPickUpEnabled().equals("false")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.alert))
                                .setCustomImage(R.drawable.shopping_cart)
                                .setContentText(getString(R.string.both_pickup_and_delivery_disabled))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else if (openingStatus.equals(getString(R.string.closed_status))) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.alert))
                                .setCustomImage(R.drawable.closed)
                                .setContentText(getString(R.string.store_is_closed_for) + preference.getOrderType())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        // validateMinMax shows its own alert when the subtotal is out of range, so
                        // a false result needs no further handling.
                        if(validateMinMax()){
                            goToNextScreen();
                        }
                    }
                }
            } else {
                // Reached when no order types are stored for the merchant, whatever the hours
                // said.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.alert))
                        .setCustomImage(R.drawable.shopping_cart)
                        .setContentText(getString(R.string.order_type_is_not_available))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                return;
            }

        }
    }

    private  void goToNextScreen(){
        // Uses the cart order type, not the general one. Delivery first goes to address selection
        // with an extra marking payment as the previous step, and takeout goes straight to
        // payment.
        if (preference.getCurrentOrderTypeInCart().equals(getString(R.string.delivery))) {
            Intent intent = new Intent(getActivity(), AddressListActivity.class);
            intent.putExtra("PreviousActivity", "Payment");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            Intent intent = new Intent(getActivity(), PaymentInfoActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public String getViewName() {
        return null;
    }

    @Override
    public void onResume() {
        // Every resume resets payment type and totals, and keeps checkout disabled until
        // onTaxAndDiscountSuccess delivers new totals.
        super.onResume();
        Utils.paymentType = "CARD";
        buttonCheckOut.setEnabled(false);
        // A null result counts as an empty cart. An empty but non-null list still goes through
        // itemsToCart and shows no empty-cart text.
        cartItemList = (ArrayList) DB.helper.fetchShoppingCartData();
        mLayoutManager = new LinearLayoutManager(getActivity());
        cartRecyclerView.setHasFixedSize(true);
        cartRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        Utils.totalAmount = "0";
        Utils.tax = "0";
        Utils.discount = "0";
        // The store name is read again from the database, with the same trailing non-breaking
        // space as the other labels.
        labelOrderFrom.setText(DB.helper.fetchMerchantDataById(preference.getMerchantId()).getStoreName() + "\u00a0");

        if (cartItemList != null) {
            buttonCheckOut.setEnabled(false);
            itemsToCart();
        } else {
            textViewEmptyCart.setVisibility(View.VISIBLE);
            textViewEmptyCart.setText(getString(R.string.cart_is_empty));
            buttonCheckOut.setVisibility(View.GONE);
            cartRecyclerView.setVisibility(View.GONE);
        }
        // Paired with onPause, so the fragment listens to these controllers only between resume
        // and pause.
        Bus.register(taxAndDiscountController);
        taxAndDiscountController.registerListener(this);
        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);
        Bus.register(discountController);
        discountController.registerListener(this);
        // The box is shown only when the flag is the exact text true. Its tick is restored from
        // the static Utils.isFuture, and setChecked sends the same value back through the
        // listener.
        if (merchantModel.getFutureOrderEnabled() != null) {
            if (merchantModel.getFutureOrderEnabled().equals("true")) {
                checkBoxFutureOrder.setVisibility(View.VISIBLE);
                if (Utils.isFuture) {
                    checkBoxFutureOrder.setChecked(true);
                } else {
                    checkBoxFutureOrder.setChecked(false);
                }

            } else {
                checkBoxFutureOrder.setVisibility(View.GONE);
            }
        } else {
            checkBoxFutureOrder.setVisibility(View.GONE);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(taxAndDiscountController);
        taxAndDiscountController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
        Bus.unregister(discountController);
        discountController.unregisterListener();
    }

    /**
     * Replaces the raw rows with priced rows and gives the adapter a fresh instance. The order
     * type it passes is the general one, which onCreateView has already aligned with the cart
     * type.
     */
    void itemsToCart() {
        cartItems = new ArrayList<ShoppingCartModel>();
        if (cartItemList != null) {
            cartItems = cartRows(cartItemList);
            mAdapter = new ShoppingCartAdapter(getActivity(), cartItems, true, preference.getMerchantId(), taxAndDiscountController, preference.getOrderType(), discountController, null, null, null);
            mAdapter.setFragmentObject(getActivity());
            cartItemList = cartItems;
            cartRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * The stored cart rows as the cart and the order review show them: the unit price is the
     * item's price plus its modifiers, in cents.
     */
    public static ArrayList<ShoppingCartModel> cartRows(List<ShoppingCartModel> cartItemList) {
        ArrayList<ShoppingCartModel> cartItems = new ArrayList<ShoppingCartModel>();
        for (int i = 0; i < cartItemList.size(); i++) {
            ShoppingCartModel cartModel = new ShoppingCartModel();
            // The item must exist in the database for this id, since its name and price come from
            // the stored item.
            ItemModel itemModel = DB.helper.fetchItemData(cartItemList.get(i).getItemId().toString());
            cartModel.setitemQuantity(cartItemList.get(i).getitemQuantity());
            cartModel.setId(itemModel.getId());
            cartModel.setitemName(itemModel.getName());
            cartModel.setItemId(cartItemList.get(i).getItemId());
            cartModel.setItemSpecialInstruction(cartItemList.get(i).getItemSpecialInstruction());
            // The price is per unit and is not multiplied by quantity. Example: base "500" with
            // modifiers 150.0 gives the string "650.0".
            Double modifiersPrice = Utils.getModifiersPrice(cartItemList.get(i).getModifiersCollection(), itemModel);
            String itemPriceWithModifiers = "" + (modifiersPrice + Double.parseDouble(itemModel.getPrice()));
            cartModel.setitemPrice(itemPriceWithModifiers);
            cartModel.setModifiersCollection(cartItemList.get(i).getModifiersCollection());
            cartItems.add(cartModel);
        }
        return cartItems;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onTaxAndDiscountSuccess(TaxAndDiscountObjectModel response) {
        // Totals stay strings in cents. validateMinMax later divides subTotals by 100.
        Utils.totalAmount = response.getTotals().getGrandTotal();
        Utils.tax = response.getTotals().getTotalTax();
        Utils.discount = response.getTotals().getTotalDiscounts();
        Utils.subTotals = response.getTotals().getSubTotal();
        Utils.deliveryCharges = response.getTotals().getDeliveryFee();
        // The only place checkout is enabled again after onResume disabled it.
        buttonCheckOut.setEnabled(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTaxAndDiscountFailed(final String error) {
        // A lost connection gets a retry button that sends the same request again, built from the
        // current rows, the adapter's total and the root view.
        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setCustomImage(R.drawable.shopping_cart)
                    .setTitleText(getResources().getString(R.string.network_error))
                    .setConfirmText(getResources().getString(R.string.retrys))
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    if (error.contains("This offer has expired or not valid.")) {
                                        preference.putOfferObject(null);
                                    }
                                    taxAndDiscountController.fetchTaxAndDiscount(preference.getMerchantId(), RestUtils.createTaxRequestBody(cartItems, preference, mAdapter.getTotalAmount(), root));
                                }
                            })
                    .show();
        } else {
            // Any other error shows the parsed message and is logged at once, whether or not the
            // user presses OK.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setCustomImage(R.drawable.shopping_cart)
                    .setContentText(Utils.parseToJson(error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // A 403 clears the offer and the discount and asks for totals
                                    // again without it.
                                    if (error.contains("403")) {
                                        preference.putOfferObject("");
                                        Utils.discount = "0";
                                        taxAndDiscountController.fetchTaxAndDiscount(preference.getMerchantId(), RestUtils.createTaxRequestBody(cartItems, preference, mAdapter.getTotalAmount(), root));
                                    }
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                    .show();
            errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in ShoppingCartFragment while validating tax and discount", getString(R.string.level),
                    preference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));

        }
    }


    private void goForFutuureOrder() {
        // The limit check comes first, so neither the flag nor the screen changes when the
        // subtotal is out of range.
        if(validateMinMax()){
            Utils.isFuture = checkBoxFutureOrder.isChecked();
            FragmentTransaction mfragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            mfragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            Fragment fragment = Fragment.instantiate(getActivity(), FutureOrderScreenFragment.TAG, null);
            // Replacing the content and adding to the back stack means Back returns to this cart.
            mfragmentTransaction.replace(R.id.flContent, fragment, FutureOrderScreenFragment.TAG);
            mfragmentTransaction.addToBackStack(null).commit();
        }
    }
    private boolean validateMinMax(){
        // A maximum of 0 skips both checks, so a minimum set without a maximum is never enforced.
        if(maxOrderAmount>0){
            // Example: subTotals "1250" gives 12.5. With a minimum of 15 the minimum alert shows;
            // with a maximum of 10 the maximum alert shows.
            Double totalorderAmount =Double.parseDouble(Utils.subTotals)/100;
            if(totalorderAmount<minOrderAmount){
                new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText(getString(R.string.minimum_amount))
                        .setCustomImage(R.drawable.minamt)
                        .setContentText(getString(R.string.our_facility_supports_order_above) +Utils.formatDecimal(minOrderAmount)+ ". "+getString(R.string.please_add_some_more_item))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                return false;
            }else if(totalorderAmount>maxOrderAmount) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText(getString(R.string.maximum_amount))
                        .setCustomImage(R.drawable.maxamt)
                        .setContentText(getString(R.string.our_facility_supports_order_upto) +Utils.formatDecimal(maxOrderAmount)+ ". "+getString(R.string.please_remove_some_item))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                return false;
            }else if(totalorderAmount <=maxOrderAmount && totalorderAmount >= minOrderAmount){
                return true;
            }
            // Reached only when a comparison fails both ways, as with a NaN subtotal, and it
            // returns false with no alert.
            return false;
        }
        return true;

    }
    /**
     * Results of the error-log post are ignored on success and on failure.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {
    }

    /**
     * The Discount table is emptied before the save, so it always holds exactly one row with the
     * whole response. The offer is cleared first and set again only if a code equals
     * Utils.currentOfferCode. On a match, the pending code is cleared. With no match, it is kept.
     * Either way the summary row asks for new totals when it is rebound with the reset total.
     */
    @Override
    public void onDiscountSuccess(DiscountResponse response) {
        Delete.table(Discount.class);
        Discount discountDB = new Discount();
        discountDB.setDiscountObject(DB.gson.toJson(response));
        discountDB.save();
        preference.putOfferObject("");
        Utils.discount = "0";
        Utils.totalAmount = "0";
        // The row just saved is read back, so the list comes from the stored JSON.
        DiscountResponse discountResponse = DB.helper.getDiscount();
        ArrayList<DiscountModel> discountDBList = discountResponse.getDiscountList();
        for (int i = 0; i < discountDBList.size(); i++) {
            DiscountModel discountModel = discountDBList.get(i);
            // A null pending code never matches, so the offer stays cleared.
            if (discountModel.getCode().equals(Utils.currentOfferCode)) {
                preference.putOfferObject(DB.gson.toJson(discountModel));
                Utils.currentOfferCode = null;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDiscountFailed(String error) {
        // Only set here, never reset in this class. The redraw that follows lets the rows show the
        // failure.
        Utils.isDiscountFailed = true;
        mAdapter.notifyDataSetChanged();
    }

}
