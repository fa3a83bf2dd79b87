/*
 * Posts an error report to errorlog and passes the server's ErrorSuccessModel, or the error text,
 * to the registered listener. errorLogPlace builds a flat body of six string fields and starts the
 * request with ErrorLogEvent as its event type, which onEventMainThread receives.
 */
package com.obvedex.clavo.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Posts an error report to the server's error log.
 */
public class ErrorLogPostController {

    /**
     * Set by registerListener. onEventMainThread calls it directly, so it must be set when a
     * result arrives.
     */
    private ErrorLogListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public ErrorLogPostController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * Each argument goes into the body unchanged, under the key of the same name. Null arguments
     * stay as null entries in the map.
     */
    public void errorLogPlace(String error, String message, String level, String merchantId, String appId,
                              String appName) {

        /*Request body*/
        Map<String, String>
                requestBody = new HashMap<>();
        requestBody.put("error", error);
        requestBody.put("message", message);
        requestBody.put("level", level);
        requestBody.put("merchantId", merchantId);
        requestBody.put("appId", appId);
        requestBody.put("appName", appName);

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "errorlog";

        /*Start POST request with the response model and event*/
        VolleyRequest.instance(queue, ErrorSuccessModel.class, ErrorLogEvent.class)
                .startRequest(rootUrl,
                        Request.Method.POST,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(ErrorLogEvent event) {
        ErrorSuccessModel response = event.getResponse();
        VolleyError error = event.getError();
        if (error == null) {
            listener.onErrorLogSuccess(response);
        } else {
            // A failed report goes to onErrorLogFailed; nothing here retries or resends it.
            listener.onErrorLogFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(ErrorLogListener errorLogListener) {
        // Only one listener is held; a later registration replaces it.
        listener = errorLogListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class ErrorLogEvent extends HttpResponseEvent<ErrorSuccessModel> {

    }

    /*Listener to get the Response*/
    public interface ErrorLogListener {
        public void onErrorLogSuccess(ErrorSuccessModel response);

        public void onErrorLogFailed(String error);
    }

}
