/*
 * Sends a device's push token to the server for a user and reports back through a listener.
 * postRegistrationToken POSTs token, deviceId and deviceType to users/{id}/endpoint with
 * EndPointRegistrationEvent as the result event. onEventMainThread takes that event and calls
 * onRegistrationSuccess or onRegistrationFailed, depending on whether an error is attached.
 * registerListener must have been called before the event arrives.
 */
package com.obvedex.clavo.controller;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.response.EndPointRegistrationResponse;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Registers the device's push token for the user.
 */
public class EndPointRegistrationController {

    private EndPointRegistrationListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public EndPointRegistrationController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * mongoUserId is encoded into the path and is not sent in the body. For example, "u/1" becomes
     * users/u%2F1/endpoint.
     */
    public void postRegistrationToken(String mongoUserId, String token, String deviceId, String deviceType) {

        /*Request body*/
        Map<String, String>
                requestBody = new HashMap<>();
        requestBody.put("token", token);
        requestBody.put("deviceId", deviceId);
        requestBody.put("deviceType", deviceType);

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "users/" + Uri.encode(mongoUserId) + "/endpoint";

        /*Start POST request with the response model and event*/
        VolleyRequest.instance(queue, EndPointRegistrationResponse.class, EndPointRegistrationEvent.class)
                .startRequest(rootUrl,
                        Request.Method.POST,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(EndPointRegistrationEvent event) {
        EndPointRegistrationResponse response = event.getResponse();
        VolleyError error = event.getError();
        // Success is decided only by the absence of an error; the parsed response is passed on
        // unchecked.
        if (error == null) {
            listener.onRegistrationSuccess(response);
        } else {
            // Failures reach the listener as the text that Utils.volleyToJSON builds from the
            // error.
            listener.onRegistrationFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(EndPointRegistrationListener endPointRegistrationListener) {
        // Only one listener is held; registering another replaces it.
        listener = endPointRegistrationListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class EndPointRegistrationEvent extends HttpResponseEvent<EndPointRegistrationResponse> {

    }

    /*Listener to get the Response*/
    public interface EndPointRegistrationListener {
        public void onRegistrationSuccess(EndPointRegistrationResponse response);

        public void onRegistrationFailed(String error);
    }

}
