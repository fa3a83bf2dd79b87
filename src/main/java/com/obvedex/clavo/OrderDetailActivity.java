/*
 * Loads one stored order by the "Id" extra, turns its line items into cart rows and hands them,
 * with the order's amounts and the delivery fee, to OrderHistoryDetaiItemAdapter. The adapter
 * collects the rating and feedback in Utils.rating and Utils.feedback; the submit button checks
 * them and asks FeedBackController to send them. The controllers are tied to the bus and to this
 * screen only between onResume and onPause. On success the server's custom data is merged into the
 * order, the stored row is replaced, and showOrder runs again so the rated order hides its submit
 * button.
 */
package com.obvedex.clavo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.google.gson.JsonObject;
import com.obvedex.clavo.adapter.OrderHistoryDetaiItemAdapter;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.FeedBackController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.OrderHistory;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.ModifiersGroupsModel;
import com.obvedex.clavo.model.ModifiersModel;
import com.obvedex.clavo.model.OrderHistoryLineItemsModel;
import com.obvedex.clavo.model.OrderHistoryModel;
import com.obvedex.clavo.model.OrderHistoryVZCustomDataModel;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.SingleOrderDetailResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.Utils;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.inject.Inject;

/**
 * One past order, read from the stored order history: its items with their modifiers, then tax,
 * tip, discount, delivery fee and total, and the rating and feedback. An order without a rating
 * can be rated once; the server's answer is stored with the order, which then shows its rating
 * locked. Extras: "Id" (order id), "orderdate" and "address".
 */
public class OrderDetailActivity extends ContainerActivity implements FeedBackController.FeedbackListener,
        ErrorLogPostController.ErrorLogListener {

    /**
     * Filled by inject(this) in onCreate and used only after that, from onResume and the
     * listeners.
     */
    @Inject
    FeedBackController feedBackController;
    @Inject
    ErrorLogPostController errorLogPostController;

    /**
     * Blocking progress dialog shown while feedback is sent; it cannot be cancelled, so it stays
     * until success or failure dismisses it.
     */
    private SpotsDialog spotsDialog;
    private RecyclerView orderDetailRecyclerView;
    private RippleView buttonSubmitFeedback;
    private String orderId;
    private String orderDate;
    private AddressModel address;
    /**
     * The stored order on screen; after a successful rating it is replaced by the merged copy.
     */
    private OrderHistoryModel order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int getTitleId() {
        return R.string.order_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which registers the injected controllers.
        inject(this);

        orderId = getIntent().getStringExtra("Id");
        orderDate = getIntent().getStringExtra("orderdate");
        address = (AddressModel) getIntent().getSerializableExtra("address");

        spotsDialog = new SpotsDialog(this, getString(R.string.spots_sending_feedback), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);

        orderDetailRecyclerView = (RecyclerView) findViewById(R.id.orderDetailRecyclerView);
        orderDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Button buttonSubmitFeedback1 = (Button) findViewById(R.id.buttonSubmitFeedback1);
        buttonSubmitFeedback1.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        buttonSubmitFeedback = (RippleView) findViewById(R.id.buttonSubmitFeedback);
        buttonSubmitFeedback.setRippleDuration(50);
        buttonSubmitFeedback.setCentered(false);
        buttonSubmitFeedback.setRippleType(RippleView.RippleType.RECTANGLE);
        // The ripple's completion, not the raw tap, starts the submission, so the animation plays
        // out first.
        buttonSubmitFeedback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                submitFeedback();
            }
        });

        // The order comes from the local history table, not from the server.
        order = DB.helper.fetchOrderHistoryByOrderId(orderId);
        showOrder();
    }

    /**
     * The adapter takes item and modifier prices and the delivery fee in dollars (the order keeps
     * cents) and the order's amounts in cents.
     */
    private void showOrder() {
        // orderItems builds fresh rows on every call, so these divisions never apply to a price
        // that was already converted, even when showOrder runs again after a rating.
        ArrayList<ShoppingCartModel> items = orderItems(order);
        for (ShoppingCartModel item : items) {
            // Example: an item price of "1250" cents becomes "12.5".
            item.setitemPrice(String.valueOf(Double.parseDouble(item.getitemPrice()) / 100));
            for (SelectedModifiersModel modifier : item.getModifiersCollection()) {
                modifier.setModifiersPrice(String.valueOf(Double.parseDouble(modifier.getModifiersPrice()) / 100));
            }
        }
        double deliveryFee = 0;
        if (order.getLineItems() != null && order.getLineItems().getElements() != null) {
            for (OrderHistoryLineItemsModel lineItem : order.getLineItems().getElements()) {
                // Only line items without an item and named exactly "Delivery Fee" count; two such
                // lines of "300" and "150" give a fee of 4.5.
                if (lineItem.getItem() == null && "Delivery Fee".equals(lineItem.getName())) {
                    deliveryFee = deliveryFee + Double.parseDouble(lineItem.getPrice()) / 100;
                }
            }
        }
        // The adapter takes a SingleOrderDetailResponse, so one is built through JSON: the order
        // goes in as "compOrder" and its custom data as "vzCustomData".
        JsonObject detail = new JsonObject();
        detail.add("vzCustomData", DB.gson.toJsonTree(order.getVzCustomData()));
        detail.add("compOrder", DB.gson.toJsonTree(order));
        SingleOrderDetailResponse response = DB.gson.fromJson(detail, SingleOrderDetailResponse.class);

        orderDetailRecyclerView.setAdapter(new OrderHistoryDetaiItemAdapter(this, items, response, order.getVzCustomData(),
                deliveryFee, address, orderId, orderDate));
        // A rated order shows its rating locked and cannot be rated again.
        buttonSubmitFeedback.setVisibility(order.getVzCustomData().getCustomerRating() == null ? View.VISIBLE : View.GONE);
    }

    /**
     * The order's items as cart rows, one per item, instruction and modifiers: the order holds one
     * line item per unit, so equal line items add up to the row's quantity. The item and modifier
     * prices stay in cents as the order has them; the modifier groups come from the stored menu.
     * Line items without an item (the delivery fee) are left out. The id field is not set.
     */
    public static ArrayList<ShoppingCartModel> orderItems(OrderHistoryModel order) {
        // The LinkedHashMap keeps rows in the order their first unit appears, and merges equal
        // units under one key.
        LinkedHashMap<String, ShoppingCartModel> rows = new LinkedHashMap<String, ShoppingCartModel>();
        if (order.getLineItems() != null && order.getLineItems().getElements() != null) {
            for (OrderHistoryLineItemsModel lineItem : order.getLineItems().getElements()) {
                if (lineItem.getItem() == null) {
                    continue;
                }
                String itemId = lineItem.getItem().getId();
                // A missing note counts as empty, so a unit with no note and a unit with an empty
                // note merge into one row.
                String note = lineItem.getNote() == null ? "" : lineItem.getNote();
                // The stored menu item is read only to find each modifier's group; when no group
                // is found, the group name and id stay unset.
                ItemModel itemModel = DB.helper.fetchItemData(itemId);
                ArrayList<SelectedModifiersModel> modifiers = new ArrayList<SelectedModifiersModel>();
                // The key joins the item id, the note and each modifier id in order with '|'. For
                // item "A" with no note and modifiers "m1" and "m2" it is "A||m1|m2"; the same
                // modifiers in another order make a separate row.
                StringBuilder key = new StringBuilder(itemId).append('|').append(note);
                if (lineItem.getModifications() != null && lineItem.getModifications().getElements() != null) {
                    for (ModifiersModel modifier : lineItem.getModifications().getElements()) {
                        SelectedModifiersModel selectedModifier = new SelectedModifiersModel();
                        selectedModifier.setModifiersId(modifier.getId());
                        selectedModifier.setModifiers(modifier.getName());
                        selectedModifier.setModifiersPrice(modifier.getPrice());
                        ModifiersGroupsModel group = Utils.findModifierGroup(itemModel, modifier.getId());
                        if (group != null) {
                            selectedModifier.setModifiersGroup(group.getName());
                            selectedModifier.setModifiersGroupId(group.getId());
                        }
                        modifiers.add(selectedModifier);
                        key.append('|').append(modifier.getId());
                    }
                }
                // A new key starts a row at quantity "1"; a repeated key only raises the quantity,
                // and the row keeps the first unit's name, price and modifiers.
                ShoppingCartModel row = rows.get(key.toString());
                if (row == null) {
                    row = new ShoppingCartModel();
                    row.setItemId(itemId);
                    row.setitemName(lineItem.getName());
                    row.setitemQuantity("1");
                    row.setitemPrice(lineItem.getPrice());
                    row.setItemSpecialInstruction(note);
                    row.setModifiersCollection(modifiers);
                    rows.put(key.toString(), row);
                } else {
                    // Example: two units keyed "A||m1" give one row with quantity "2".
                    row.setitemQuantity("" + (Integer.parseInt(row.getitemQuantity()) + 1));
                }
            }
        }
        return new ArrayList<ShoppingCartModel>(rows.values());
    }

    /**
     * Sends the rating and feedback that the adapter keeps in Utils.rating and Utils.feedback; like
     * the home screen's prompt, both are required.
     */
    private void submitFeedback() {
        // A rating that is empty or parses to zero, such as "0" or "0.0", counts as no rating.
        if (Utils.rating.isEmpty() || Float.parseFloat(Utils.rating) == 0) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.warning))
                    .setContentText(getString(R.string.please_give_rating))
                    .show();
        } else if (Utils.feedback.trim().isEmpty()) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.warning))
                    .setContentText(getString(R.string.please_give_feedback))
                    .show();
        } else {
            // The dialog stays up until onFeedbackSuccess or onFeedbackFailed dismisses it.
            spotsDialog.show();
            // The merchant id is taken from the order's own custom data, not from the current
            // store.
            feedBackController.updateFeedback(Utils.rating, Utils.feedback, orderId, order.getVzCustomData().getMerchantId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controllers are registered only while the screen is in front; onPause undoes each
        // step in the same order.
        Bus.register(feedBackController);
        feedBackController.registerListener(this);
        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(feedBackController);
        feedBackController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    /**
     * The answer is the order's custom data with the rating and feedback: it replaces the stored
     * order's custom data, and the order is shown again with them locked.
     */
    @Override
    public void onFeedbackSuccess(OrderHistoryVZCustomDataModel response) {
        spotsDialog.dismiss();
        ToastUtil.clavoToast(this, getString(R.string.we_appriciat_your_feedback));

        // The whole order is rewritten as JSON with its "vzCustomData" replaced by the answer, so
        // every other field is kept.
        JsonObject orderJson = DB.gson.toJsonTree(order).getAsJsonObject();
        orderJson.add("vzCustomData", DB.gson.toJsonTree(response));
        // Deleting first and then saving replaces the one history row for this order id instead of
        // adding a second row.
        Delete.table(OrderHistory.class, Condition.column("orderId").is(orderId));
        OrderHistory orderHistoryTable = new OrderHistory();
        orderHistoryTable.setOrderId(orderId);
        orderHistoryTable.setOrderHistory(DB.gson.toJson(orderJson));
        orderHistoryTable.save();

        // Reading back the merged JSON gives an order whose rating is set, so showOrder hides the
        // submit button.
        order = DB.gson.fromJson(orderJson, OrderHistoryModel.class);
        showOrder();
    }

    @Override
    public void onFeedbackFailed(String error) {
        spotsDialog.dismiss();
        // Shows the error through the shared helper, which also gets errorLogPostController and a
        // note of where the error happened.
        Utils.showRequestError(this, error, errorLogPostController, "Error occurred in OrderDetailActivity while sending feedback");
    }

    /**
     * The result of posting the error log is not shown to the user.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }
}
