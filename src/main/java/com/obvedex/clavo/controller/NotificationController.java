/*
 * Sends the user's email and push notification flags to the server as a PUT and reports the result
 * to one registered listener. EmailPushNotification builds the body and reads the user id from
 * SharedPreference when it is called. It hands the request to VolleyRequest, with
 * NotificationEvent as the result type. The result arrives later as a NotificationEvent in
 * onEventMainThread, which calls the listener without a null check. So registerListener must come
 * before that event arrives.
 */
package com.obvedex.clavo.controller;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.model.CustomerProfileInfoModel;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Saves the signed-in user's email and push notification flags ("true"/"false"); the user is the
 * one stored in the preferences.
 */
public class NotificationController {

    /**
     * The single receiver of results; registering again replaces it, and unregisterListener sets
     * it to null.
     */
    private MobileEmailPuchNotificationListner listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public NotificationController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    public void EmailPushNotification(String emailNotification, String pushNotification) {

        /*Request body*/
        Map<String, String>
                requestBody = new HashMap<>();
        requestBody.put("emailNotification", emailNotification);
        requestBody.put("pushNotification", pushNotification);

        // Read on every call, so a change of signed-in user applies to the next request.
        String mongoUserId = new SharedPreference(context).getMongoUserIde();

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "users/" + Uri.encode(mongoUserId) + "/notifications";

        /*Start PUT request with the response model and event*/
        VolleyRequest.instance(queue, CustomerProfileInfoModel.class, NotificationEvent.class)
                .startRequest(rootUrl,
                        Request.Method.PUT,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(NotificationEvent event) {
        // The event carries either a parsed response or a VolleyError; the error decides which
        // branch runs.
        CustomerProfileInfoModel response = event.getResponse();
        VolleyError error = event.getError();
        if (error == null) {
            // Success holds whenever the error is null, even if the response is null.
            listener.onNotificationSuccess(response);
        } else {
            // The VolleyError reaches the listener as the string that Utils.volleyToJSON builds
            // from it.
            listener.onNotificationFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(MobileEmailPuchNotificationListner mobileEmailPuchNotificationListner) {
        // Must be called before a response event arrives, because onEventMainThread does not check
        // for null.
        listener = mobileEmailPuchNotificationListner;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class NotificationEvent extends HttpResponseEvent<CustomerProfileInfoModel> {

    }

    /*Listener to get the Response*/
    public interface MobileEmailPuchNotificationListner {
        public void onNotificationSuccess(CustomerProfileInfoModel response);

        public void onNotificationFailed(String error);
    }

}
