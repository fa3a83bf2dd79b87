/*
 * Loads, stores and lists the user's past orders. Each onResume shows a non-cancelable dialog and
 * asks OrderHistoryController for the history. The success callback replaces the OrderHistory
 * table with the reply and lists it. The failure callback reports the error and lists the rows the
 * table still holds. Both paths end in showOrders, which sorts a copy and binds it to a new
 * OrderHistoryAdapter whose clicks call reOrder. reOrder looks the order up again, reprices its
 * items from the stored menu and saves them as ShoppingCart rows before opening the cart.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.obvedex.clavo.OrderDetailActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.ShoppingCartActivity;
import com.obvedex.clavo.adapter.OrderHistoryAdapter;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.OrderHistoryController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.OrderHistory;
import com.obvedex.clavo.database.ShoppingCart;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.OrderHistoryModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.response.OrderHistoryResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.Utils;
import com.raizlabs.android.dbflow.sql.language.Delete;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * The drawer's order history: the user's orders from the server, newest first, kept in the
 * OrderHistory table; when the server cannot be reached, the stored orders. Re-order puts an
 * order's items back in the cart.
 */
public class OrderListFragment extends BaseFragment implements OrderHistoryController.OrderHistoryListener,
        ErrorLogPostController.ErrorLogListener {

    public static final String TAG = OrderListFragment.class.getName();

    /**
     * Filled by inject(this) in onCreate, which must come before the first onResume that uses
     * them.
     */
    @Inject
    OrderHistoryController orderHistoryController;
    @Inject
    ErrorLogPostController errorLogPostController;

    /**
     * Supplies the account and user ids sent with every history request.
     */
    private SharedPreference preference;
    private SpotsDialog spotsDialog;
    private RecyclerView orderRecyclerView;
    private TextView textViewNoOrders;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public OrderListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(this);
        preference = new SharedPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_list, container, false);
        orderRecyclerView = (RecyclerView) root.findViewById(R.id.orderRecyclerView);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        textViewNoOrders = (TextView) root.findViewById(R.id.textViewNoOrders);
        // Non-cancelable; onResume shows it, and both history callbacks dismiss it.
        spotsDialog = new SpotsDialog(getActivity(), getString(R.string.spots_loading), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);
        return root;
    }

    @Override
    public String getViewName() {
        return null;
    }

    /**
     * The list is asked for again on every return, so a rating given on the detail screen shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bus.register(orderHistoryController);
        orderHistoryController.registerListener(this);
        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);
        // The toolbar belongs to the activity, so the title is set again on every return.
        ((TextView) getActivity().findViewById(R.id.toolbarTitle)).setText(getString(R.string.orderhistory));

        // Every resume sends a fresh request, even when a list is already on screen.
        spotsDialog.show();
        orderHistoryController.fetchOrderHistory(preference.getaccountId(), preference.getUserId());
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(orderHistoryController);
        orderHistoryController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    /**
     * Newest first by created time (epoch milliseconds), or the no-orders label.
     */
    private void showOrders(List<OrderHistoryModel> orderList) {
        // Sorts a copy, so the caller's list, such as the response elements, keeps its server
        // order.
        ArrayList<OrderHistoryModel> orders = new ArrayList<OrderHistoryModel>(orderList);
        Collections.sort(orders, new Comparator<OrderHistoryModel>() {
            @Override
            public int compare(OrderHistoryModel first, OrderHistoryModel second) {
                // The arguments are reversed to sort descending: created times 100 and 200 put 200
                // first. Equal times keep their incoming order, because Collections.sort is
                // stable.
                return Long.valueOf(second.getCreatedTime()).compareTo(Long.valueOf(first.getCreatedTime()));
            }
        });
        // An empty list still gets a new adapter below, so no old rows stay bound behind the
        // label.
        if (orders.isEmpty()) {
            textViewNoOrders.setVisibility(View.VISIBLE);
            orderRecyclerView.setVisibility(View.GONE);
        } else {
            textViewNoOrders.setVisibility(View.GONE);
            orderRecyclerView.setVisibility(View.VISIBLE);
        }
        OrderHistoryAdapter adapter = new OrderHistoryAdapter(getActivity(), orders);
        adapter.SetOnItemClickListener(new OrderHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                reOrder(id);
            }
        });
        orderRecyclerView.setAdapter(adapter);
    }

    /**
     * Adds one cart row per item of the order, in the form the item screen writes: the quantity,
     * the item's current name, "$" and the row's total in dollars at the current menu prices, the
     * chosen modifiers and the special instruction. Items no longer on the menu are skipped.
     */
    private void reOrder(String orderId) {
        // Looks the order up by the id the adapter passed; OrderDetailActivity.orderItems turns it
        // into cart models.
        OrderHistoryModel order = DB.helper.fetchOrderHistoryByOrderId(orderId);
        ArrayList<ShoppingCartModel> items = OrderDetailActivity.orderItems(order);
        for (ShoppingCartModel item : items) {
            ItemModel itemModel = DB.helper.fetchItemData(item.getItemId());
            // Items whose id no longer yields an ItemModel are skipped silently, and the success
            // toast below still appears.
            if (itemModel == null) {
                continue;
            }
            // Price and modifiers are summed before dividing by 100. Base "450" plus 50 for
            // modifiers is 500, then 500 / 100 = 5.0, and quantity 2 gives "$" +
            // formatDecimal(10.0). A non-numeric price or quantity throws.
            double unitPrice = Double.parseDouble(itemModel.getPrice()) + Utils.getModifiersPrice(item.getModifiersCollection(), itemModel);
            // The name and price saved with the old order are replaced by the current menu values.
            item.setitemName(itemModel.getName());
            item.setitemPrice("$" + Utils.formatDecimal(unitPrice / 100 * Integer.parseInt(item.getitemQuantity())));
            // Each item becomes a new row and existing cart rows are kept, so re-ordering twice
            // adds the items twice.
            ShoppingCart cartDBObject = new ShoppingCart();
            cartDBObject.setItemId(item.getItemId());
            cartDBObject.setShoppingCartModel(DB.gson.toJson(item));
            cartDBObject.save();
        }
        ToastUtil.clavoToast(getActivity(), getString(R.string.items_added_to_cart));
        // Opens the cart with a slide-in transition; the activity hosting this list stays
        // underneath.
        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The table is cleared first so it holds only this answer, one row per order.
     */
    @Override
    public void onOrderHistorySuccess(OrderHistoryResponse response) {
        spotsDialog.dismiss();
        // Cleared before the loop, so orders missing from this reply are dropped locally as well.
        Delete.table(OrderHistory.class);
        // response.getElements() must be non-null. An empty list leaves the table empty and shows
        // the no-orders label.
        for (int i = 0; i < response.getElements().size(); i++) {
            OrderHistoryModel orderHistoryModel = response.getElements().get(i);
            OrderHistory orderHistoryTable = new OrderHistory();
            orderHistoryTable.setOrderId(orderHistoryModel.getId());
            // The whole model is kept as JSON next to its order id.
            orderHistoryTable.setOrderHistory(DB.gson.toJson(orderHistoryModel));
            orderHistoryTable.save();
        }
        showOrders(response.getElements());
    }

    @Override
    public void onOrderHistoryFailed(String error) {
        spotsDialog.dismiss();
        Utils.showRequestError(getActivity(), error, errorLogPostController, "Error occurred in OrderListFragment while fetching order history");
        // Falls back to the stored rows; showOrders copies the list, so this result must not be
        // null.
        showOrders(DB.helper.fetchOrderHistoryData());
    }

    /**
     * Required by ErrorLogListener; neither result of error logging changes this screen.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }
}
