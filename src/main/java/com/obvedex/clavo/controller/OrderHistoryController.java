/*
 * Fetches one customer's past orders with a GET and passes the parsed OrderHistoryResponse or an
 * error string to the registered listener. fetchOrderHistory builds the URL and hands it to
 * VolleyRequest, with OrderHistoryEvent as the result type. The response reaches onEventMainThread
 * later, so a listener must be registered first.
 */
package com.obvedex.clavo.controller;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.response.OrderHistoryResponse;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import javax.inject.Inject;

/**
 * Fetches the customer's past orders for the account.
 */
public class OrderHistoryController {

    /**
     * Only one listener at a time; unregisterListener sets it to null.
     */
    private OrderHistoryListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public OrderHistoryController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * userId goes into the path and accountId into the query, both passed through Uri.encode, so a
     * userId of "a b" becomes "a%20b". The GET sends no body.
     */
    public void fetchOrderHistory(String accountId, String userId) {

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "customers/" + Uri.encode(userId) + "/orders?accountNumber=" + Uri.encode(accountId);

        /*Start GET request with the response model and event*/
        VolleyRequest.instance(queue, OrderHistoryResponse.class, OrderHistoryEvent.class)
                .startRequest(rootUrl,
                        Request.Method.GET,
                        null,
                        null);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(OrderHistoryEvent event) {
        OrderHistoryResponse response = event.getResponse();
        VolleyError error = event.getError();
        // A null error means success, and the response goes to the listener as it came.
        if (error == null) {
            listener.onOrderHistorySuccess(response);
        } else {
            // Utils.volleyToJSON turns the error into the string the listener receives.
            listener.onOrderHistoryFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(OrderHistoryListener orderHistoryListener) {
        listener = orderHistoryListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class OrderHistoryEvent extends HttpResponseEvent<OrderHistoryResponse> {

    }

    /*Listener to get the Response*/
    public interface OrderHistoryListener {
        public void onOrderHistorySuccess(OrderHistoryResponse response);

        public void onOrderHistoryFailed(String error);
    }

}
