/*
 * Posts a rating and feedback text for one order and hands the parsed response, or the error text,
 * to the registered listener. updateFeedback builds the path from merchantId and orderId and
 * starts the request with FeedbackEvent as its event. onEventMainThread receives that event and
 * routes it by whether an error is set.
 */
package com.obvedex.clavo.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.model.OrderHistoryVZCustomDataModel;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Sends the customer's rating and feedback for a placed order.
 */
public class FeedBackController {

    private FeedbackListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public FeedBackController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * rating travels as a string, for example "5", and neither value is checked. merchantId and
     * orderId go into the path without Uri.encode, so they must already be URL-safe.
     */
    public void updateFeedback(String rating, String feedback, String orderId, String merchantId) {

        /*Request body*/
        Map<String, String>
                requestBody = new HashMap<>();
        requestBody.put("rating", rating);
        requestBody.put("feedback", feedback);

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + merchantId + "/orders/" + orderId + "/feedback";

        /*Start POST request with the response model and event*/
        VolleyRequest.instance(queue, OrderHistoryVZCustomDataModel.class, FeedbackEvent.class)
                .startRequest(rootUrl,
                        Request.Method.POST,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(FeedbackEvent event) {
        // The success body is parsed into OrderHistoryVZCustomDataModel, and that model is what
        // the listener receives.
        OrderHistoryVZCustomDataModel response = event.getResponse();
        VolleyError error = event.getError();
        if (error == null) {
            listener.onFeedbackSuccess(response);
        } else {
            // Failures reach the listener as the text that Utils.volleyToJSON builds from the
            // error.
            listener.onFeedbackFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(FeedbackListener feedbackListener) {
        // Only one listener is held; registering another replaces it.
        listener = feedbackListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class FeedbackEvent extends HttpResponseEvent<OrderHistoryVZCustomDataModel> {

    }

    /*Listener to get the Response*/
    public interface FeedbackListener {
        public void onFeedbackSuccess(OrderHistoryVZCustomDataModel response);

        public void onFeedbackFailed(String error);
    }

}
