/*
 * Loads the discounts a merchant offers to one customer and hands the DiscountResponse or the
 * error text to the registered listener. fetchDiscounts starts a GET whose result event type is
 * DiscountEvent. onEventMainThread takes that event and picks the callback by whether it carries
 * an error.
 */
package com.obvedex.clavo.controller;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.response.DiscountResponse;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import javax.inject.Inject;

/**
 * Fetches the merchant's discounts offered to a customer.
 */
public class DiscountController {

    /**
     * Set by registerListener. onEventMainThread calls it directly, so it must be set when a
     * result arrives.
     */
    private DiscountListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public DiscountController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * merchantId is inserted into the path as given, right after the base URL. userId goes through
     * Uri.encode in the query, so "a&b" becomes customerId=a%26b.
     */
    public void fetchDiscounts(String merchantId, String userId) {

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + merchantId + "/discounts?customerId=" + Uri.encode(userId);

        /*Start GET request with the response model and event*/
        VolleyRequest.instance(queue, DiscountResponse.class, DiscountEvent.class)
                .startRequest(rootUrl,
                        Request.Method.GET,
                        null,
                        null);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(DiscountEvent event) {
        DiscountResponse response = event.getResponse();
        VolleyError error = event.getError();
        // A null error routes the parsed response to onDiscountSuccess.
        if (error == null) {
            listener.onDiscountSuccess(response);
        } else {
            // Any error, HTTP or network, is turned into text by Utils.volleyToJSON.
            listener.onDiscountFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(DiscountListener discountListener) {
        // Only one listener is held; a later registration replaces it.
        listener = discountListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class DiscountEvent extends HttpResponseEvent<DiscountResponse> {

    }

    /*Listener to get the Response*/
    public interface DiscountListener {
        public void onDiscountSuccess(DiscountResponse response);

        public void onDiscountFailed(String error);
    }

}
