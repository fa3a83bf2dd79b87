/*
 * Posts a cart body to a store's tax endpoint and receives its totals as a
 * TaxAndDiscountObjectModel. fetchTaxAndDiscount starts the POST through VolleyRequest, with
 * TaxAndDiscountEvent as the result type. On success, onEventMainThread sets the shared flag
 * Utils.discountStatus from the total discount before it calls the listener. On failure, the
 * listener gets an error string instead. A listener must be registered before the event arrives.
 */
package com.obvedex.clavo.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.model.TaxAndDiscountObjectModel;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.util.Map;

import javax.inject.Inject;

/**
 * Posts the cart (built by RestUtils.createTaxRequestBody) and receives its totals: subtotal,
 * tax, discount, delivery fee and grand total, in cents.
 */
public class TaxAndDiscountController {

    private TaxAndDiscountListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public TaxAndDiscountController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * mId is joined to the base URL without encoding, so an mId of "m1" gives base + "m1/tax". The
     * body map goes out exactly as the caller built it.
     */
    public void fetchTaxAndDiscount(String mId, Map requestBody) {

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + mId + "/tax";

        /*Start POST request with the response model and event*/
        VolleyRequest.instance(queue, TaxAndDiscountObjectModel.class, TaxAndDiscountEvent.class)
                .startRequest(rootUrl,
                        Request.Method.POST,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(TaxAndDiscountEvent event) {
        TaxAndDiscountObjectModel response = event.getResponse();
        VolleyError error = event.getError();
        // A totalDiscounts of "150" sets the flag to true, and "0" sets it to false. A null or
        // non-numeric value makes Double.parseDouble throw before the listener is called.
        if (error == null) {
            // An applied order-level offer shows as applied only when it lowered the total.
            Utils.discountStatus = Double.parseDouble(response.getTotals().getTotalDiscounts()) > 0;
            // The flag is already updated here, so the listener sees the new discountStatus.
            listener.onTaxAndDiscountSuccess(response);
        } else {
            // On error the discount flag stays as it was, and only the listener is told.
            listener.onTaxAndDiscountFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(TaxAndDiscountListener taxAndDiscountListener) {
        // Replaces any earlier listener; only one receives results.
        listener = taxAndDiscountListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class TaxAndDiscountEvent extends HttpResponseEvent<TaxAndDiscountObjectModel> {

    }

    /*Listener to get the Response*/
    public interface TaxAndDiscountListener {
        public void onTaxAndDiscountSuccess(TaxAndDiscountObjectModel response);

        public void onTaxAndDiscountFailed(String error);
    }

}
