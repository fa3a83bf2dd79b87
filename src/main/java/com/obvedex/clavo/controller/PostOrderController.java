/*
 * Builds an order from the stored shopping cart, posts it to one merchant's orders endpoint and
 * routes the response to one registered listener. placeOrder turns each cart row into a line item
 * holding the item, an optional note, its modifiers and, for item-level offers, a discount. Each
 * line item is repeated once per unit of quantity. It then adds the customer, order type, phone,
 * account, tip, an address for delivery, any order-level discount, the order time and a source
 * block. Finally it starts an asynchronous POST tagged with OrderCreationEvent, whose handler
 * calls the listener.
 */
package com.obvedex.clavo.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.DiscountModel;
import com.obvedex.clavo.model.PostOrderModel;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Inject;

/*
* Controller to place orders*/
public class PostOrderController {
    private PlacedOrderListener listener;
    private Context context;
    private RequestQueue queue;

    /*Inject RequestQueue*/
    @Inject
    public PostOrderController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * orderTypeFlag false means delivery and adds addressModel. discountObject is a JSON
     * DiscountModel, or an empty string for no discount.
     */
    public void placeOrder(String mId, String orderTypeId, Map addressModel , Boolean orderTypeFlag, String accountId,
                           String firstName, String lastName, String phone, String discountObject) {

                    /*Cart items to build the order line items from*/
                    List<ShoppingCartModel> cartData = DB.helper.fetchShoppingCartData();


                ArrayList lineItems = new ArrayList<>();
                Map discounts = null;
                Map discount = null;
                // Gson gives null for an empty string. The discountObject checks below keep the
                // loop from reading the model in that case.
                DiscountModel discountModel = DB.gson.fromJson(discountObject, DiscountModel.class);

                for (int i = 0; i < cartData.size(); i++) {

                        Map mapLineItem = new HashMap<>();
                        Map item = new HashMap<>();
                        item.put("id", cartData.get(i).getItemId());
                        item.put("name", cartData.get(i).getitemName());
                        // The first character of the stored price is dropped as a currency prefix.
                        // For example, "$4.50" becomes "4.50", which is then sent as 450.0 cents.
                        String price = cartData.get(i).getitemPrice().substring(1, cartData.get(i).getitemPrice().length());

                        item.put("price", Double.parseDouble(price) * 100);

                        Map mainItem = new HashMap<>();
                        mainItem.put("item", item);
                        if(cartData.get(i).getItemSpecialInstruction()!=null&&!cartData.get(i).getItemSpecialInstruction().equals("")){
                            mainItem.put("note",cartData.get(i).getItemSpecialInstruction());
                        }

                        ArrayList<SelectedModifiersModel> selectedModifiersModels = cartData.get(i).getModifiersCollection();
                        ArrayList modifiersObj = new ArrayList<>();


                        // Modifier prices are parsed whole, with no prefix removed and no scaling,
                        // so the stored string must be a plain number.
                        for (int j = 0; j < selectedModifiersModels.size(); j++) {

                            Map modifierItem = new HashMap<>();
                            modifierItem.put("id", selectedModifiersModels.get(j).getModifiersId());
                            modifierItem.put("name", selectedModifiersModels.get(j).getModifiers());
                            modifierItem.put("price", Double.parseDouble(selectedModifiersModels.get(j).getModifiersPrice()));

                            Map modifier = new HashMap<>();
                            modifier.put("modifier", modifierItem);
                            modifiersObj.add(modifier);
                        }


                        //discounts
                        discount = new HashMap<>();

                        // The modifications block is always present, even with an empty elements
                        // list.
                        Map modifications = new HashMap<>();
                        modifications.put("elements", modifiersObj);
                        if (!discountObject.equals("")) {
                            discount.put("name", discountModel.getName());
                            // A positive percentage is sent as the original string. Otherwise the
                            // amount is sent negated, so an amount of "5" becomes -5.
                            if (Integer.parseInt(discountModel.getPercentage()) > 0) {
                                discount.put("percentage", discountModel.getPercentage());
                            } else {
                                discount.put("amount", -Integer.parseInt(discountModel.getAmount()));
                            }
                            ArrayList discountElements = new ArrayList<>();
                            discountElements.add(discount);
                            discounts = new HashMap<>();
                            discounts.put("elements", discountElements);
                        }

                        mapLineItem.put("mainItem", mainItem);
                        mapLineItem.put("modifications", modifications);

                        // discounts exists only when a discount was given. It is attached only to
                        // item-level offers whose item id is in Utils' selected set.
                        if (discounts != null && discountModel.getDiscountLevel().equalsIgnoreCase("ITEM")) {
                            // add discount if the item is selected for offer
                            Set selectedItemsForOffer=Utils.getSelectedItemWithOffer();
                            if(selectedItemsForOffer.contains(cartData.get(i).getItemId())) {
                                mapLineItem.put("discounts", discounts);
                            }
                        }

                        // The same map is added once per unit, so a quantity of 3 puts three
                        // references to one line item in the list.
                        for (int k = 0; k < Integer.parseInt(cartData.get(i).getitemQuantity()); k++) {
                            lineItems.add(mapLineItem);
                        }
                    }
                Map customer = new HashMap<>();
                customer.put("firstName", firstName);
                customer.put("lastName", lastName);

                Map orderType = new HashMap<>();
                orderType.put("id", orderTypeId);

                Map
                        requestBody = new HashMap<>();
                // The body keys here and below are the request's field names.
                requestBody.put("lineItems", lineItems);
                requestBody.put("customers", customer);
                requestBody.put("orderType", orderType);
                requestBody.put("phoneNumber", phone);
                if (discountModel != null) {
                    requestBody.put("discountCode", discountModel.getCode());
                }
                requestBody.put("accountNumber", accountId);
                // Utils.tipAmount is in dollars; the order's amounts are in cents.
                requestBody.put("tipAmount", Math.round(Double.parseDouble(Utils.tipAmount) * 100));

               //if orderType is delivery
                if (!orderTypeFlag) {
                    // Only delivery orders carry an address.
                    requestBody.put("address", addressModel);
                }

                if (!discountObject.equals("")&&discountModel != null && discountModel.getDiscountLevel().equalsIgnoreCase("ORDER")) {
                    // An order-level discount sends the single discount map from the last loop
                    // pass, not the elements wrapper used for items.
                    requestBody.put("discounts", discount);
                }


                Calendar calendar = Calendar.getInstance();
                // orderDateTime below is epoch milliseconds, which do not depend on the calendar's
                // time zone.
                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        // A non-future order uses the current time. A future order uses the millisecond value
        // stored in Utils.orderDateTime.
        if (!Utils.isFuture) {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, 0);
            calendar.add(Calendar.MILLISECOND, 0);
            requestBody.put("orderDateTime", calendar.getTime().getTime());
        } else {
            calendar.setTimeInMillis(Utils.orderDateTime);

            calendar.add(Calendar.SECOND, 0);
            calendar.add(Calendar.MILLISECOND, 0);
            requestBody.put("orderDateTime", calendar.getTime().getTime());
        }
                    // The same flag that chose the order time is sent so the server can tell the
                    // two kinds apart.
                    requestBody.put("isFuture",Utils.isFuture);
                    Map
                    source = new HashMap<>();
                // These fixed values mark the order as coming from the Android mobile app.
                source.put("platform", "MOBILE");
                source.put("device", "ANDROID");

                requestBody.put("source", source);
                /*Url to start request*/
                String rootUrl = context.getString(R.string.clavo_base_url) + mId + "/orders";
                System.out.println(rootUrl);
                System.out.println("request body"+ requestBody);

                /*Start POST request with the response model and event*/
                VolleyRequest.instance(queue, PostOrderModel.class, OrderCreationEvent.class)
                        .startRequest(rootUrl,
                                Request.Method.POST,
                                null,
                                requestBody);
            }

    /*Response Listener when request completes*/
    public void onEventMainThread(OrderCreationEvent event) {
        // error is null on success, and then response holds the parsed PostOrderModel.
        PostOrderModel response = event.getResponse();
        VolleyError error = event.getError();
        if (error == null) {
            listener.onPlacedOrderSuccess(response);
        } else {
            // The Volley error is turned into a JSON string by Utils for the listener.
            listener.onPlacedOrderFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(PlacedOrderListener placedOrderListener) {
        // Only one listener is held, and it must be set before the response event arrives.
        listener = placedOrderListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event for order creation*/
    public static class OrderCreationEvent extends HttpResponseEvent<PostOrderModel> {

    }

    /*Listener to get the Response*/
    public interface PlacedOrderListener {
        public void onPlacedOrderSuccess(PostOrderModel response);

        public void onPlacedOrderFailed(String error);
    }


}
