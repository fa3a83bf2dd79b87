/*
 * Sends a phone registration request and passes its outcome to one registered listener. register
 * builds a POST body from the phone, account number and names, then starts an asynchronous request
 * tagged with PhoneRegEvent. onEventMainThread receives that event and calls the listener's
 * success or failure method. The handler calls the listener directly, so registerListener must
 * come before the response arrives.
 */
package com.obvedex.clavo.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.model.PhoneRegModel;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PhoneRegistrationController {

    private PhoneRegListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public PhoneRegistrationController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    public void register(String phone,String accId,String firstName,String lastName){

        /*Request body*/
        Map<String, String>
                requestBody = new HashMap<>();
        // These four keys form the registration body. Each value is passed through as given,
        // including null.
        requestBody.put("phone", phone);
        requestBody.put("accountNumber", accId);
        requestBody.put("firstName", firstName);
        requestBody.put("lastName", lastName);
        System.out.println("request Body"+ requestBody);

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "users/register";

        /*Start POST request with the response model and event*/
        VolleyRequest.instance(queue, PhoneRegModel.class, PhoneRegEvent.class)
                .startRequest(rootUrl,
                        Request.Method.POST,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(PhoneRegEvent event) {
        // error is null on success, and then response holds the body parsed into PhoneRegModel.
        PhoneRegModel response = event.getResponse();
        VolleyError error = event.getError();
        if (error == null) {
            listener.onPhoneSuccess(response);
        } else {
            // The Volley error is turned into a JSON string by Utils before the listener sees it.
            listener.onPhoneFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(PhoneRegListener phoneRegListener) {
        // Only one listener is held; a second call replaces the first.
        listener = phoneRegListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event for phone registration*/
    public static class PhoneRegEvent extends HttpResponseEvent<PhoneRegModel> {

    }

    /*Listener to get the Response*/
    public interface PhoneRegListener {
        public void onPhoneSuccess(PhoneRegModel response);
        public void onPhoneFailed(String error);
    }

}
