/*
 * Updates the stored user's name, email, store and account number with a PUT to that user's
 * resource, and reports the outcome to one registered listener. updateUser builds a five-field
 * body and reads the user id from SharedPreference. It sends the request through VolleyRequest,
 * with UserUpdateEvent as the result type. The response comes back in onEventMainThread, which
 * calls the listener without a null check, so registerListener must come first.
 */
package com.obvedex.clavo.controller;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.response.UserUpdateResponse;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Updates the signed-in user's name and email; the user is the one stored in the preferences.
 */
public class UpdateUserController {

    /**
     * Only one listener at a time; unregisterListener sets it to null.
     */
    private UserUpdateListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public UpdateUserController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * Every argument goes into the body as given. HashMap allows null values, so a null argument
     * is still sent under its key.
     */
    public void updateUser(String merchantId, String firstName, String lastName, String email, String accountId) {

        /*Request body*/
        Map<String, String>
                requestBody = new HashMap<>();
        requestBody.put("merchantId", merchantId);
        requestBody.put("firstName", firstName);
        requestBody.put("lastName", lastName);
        requestBody.put("email", email);
        // accountId is sent under the key "accountNumber".
        requestBody.put("accountNumber", accountId);

        // Read on every call, and passed through Uri.encode into the path.
        String mongoUserId = new SharedPreference(context).getMongoUserIde();

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "users/" + Uri.encode(mongoUserId);

        /*Start PUT request with the response model and event*/
        VolleyRequest.instance(queue, UserUpdateResponse.class, UserUpdateEvent.class)
                .startRequest(rootUrl,
                        Request.Method.PUT,
                        null,
                        requestBody);
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(UserUpdateEvent event) {
        UserUpdateResponse response = event.getResponse();
        VolleyError error = event.getError();
        // Success is decided only by the absence of a VolleyError.
        if (error == null) {
            listener.onUpdateSuccess(response);
        } else {
            // The error reaches the listener as the string that Utils.volleyToJSON builds.
            listener.onUpdateFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(UserUpdateListener userUpdateListener) {
        listener = userUpdateListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event*/
    public static class UserUpdateEvent extends HttpResponseEvent<UserUpdateResponse> {

    }

    /*Listener to get the Response*/
    public interface UserUpdateListener {
        public void onUpdateSuccess(UserUpdateResponse response);

        public void onUpdateFailed(String error);
    }

}
