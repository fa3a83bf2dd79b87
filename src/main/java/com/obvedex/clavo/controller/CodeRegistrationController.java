/*
 * Posts the code, the hash and device details to users/verify and reports the result to the
 * registered listener. The request's event type is CodeEvent. onEventMainThread takes that event
 * and splits it three ways: the CustomerModel on success, a separate callback for one HTTP status,
 * and the error text for everything else.
 */
package com.obvedex.clavo.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Verifies the SMS code against the hash that users/register returned. A wrong code is answered
 * with HTTP 401 and goes to onCodeFailedStatus; any other failure goes to onCodeFailed.
 */
public class CodeRegistrationController {

    /**
     * Set by registerListener. Every branch of onEventMainThread calls it directly, so it must be
     * set whenever an event can arrive.
     */
    private CodeNumberListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public CodeRegistrationController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * All five values go into one flat body. None of them is checked here, so empty values are
     * sent as they are.
     */
    public void register(String code, String hash, String deviceId, String deviceType, String sdkVersion) {

        /*Request body*/
        Map<String, String>
                requestBody = new HashMap<>();
        requestBody.put("code", code);
        requestBody.put("hash", hash);
        requestBody.put("deviceId", deviceId);
        requestBody.put("deviceType", deviceType);
        requestBody.put("sdkVersion", sdkVersion);

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "users/verify";

        /*Start POST request with the response model and event*/
        VolleyRequest.instance(queue, CustomerModel.class, CodeEvent.class)
                .startRequest(rootUrl,
                        Request.Method.POST,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(CodeEvent event) {
        CustomerModel response = event.getResponse();
        VolleyError error = event.getError();
        // networkResponse is null when no HTTP answer came back, for example on a timeout or with
        // no connection. Those cases fall through to onCodeFailed, not onCodeFailedStatus.
        if (error == null) {
            listener.onCodeSuccess(response);
        } else if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The server refused the code itself.
            listener.onCodeFailedStatus();
        } else {
            // For example, a 500 answer has a networkResponse but is not 401, so it ends up here
            // with the error text.
            listener.onCodeFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(CodeNumberListener codeNumberListener) {
        // Only one listener is held; registering another replaces it.
        listener = codeNumberListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class CodeEvent extends HttpResponseEvent<CustomerModel> {

    }

    /*Listener to get the Response*/
    public interface CodeNumberListener {
        public void onCodeSuccess(CustomerModel response);

        public void onCodeFailedStatus();

        public void onCodeFailed(String error);
    }

}
