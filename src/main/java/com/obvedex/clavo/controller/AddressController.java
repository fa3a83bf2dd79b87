/*
 * Creates, updates and deletes a customer's addresses on the server. Each method builds its URL
 * from the base URL string resource, with path parts passed through Uri.encode. It then starts a
 * VolleyRequest whose result event type is AddressEvent, which onEventMainThread takes and routes
 * by whether it carries a VolleyError. Add and update share the body that addressBody builds. A
 * listener must be registered by the time a result arrives.
 */
package com.obvedex.clavo.controller;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.obvedex.clavo.R;
import com.obvedex.clavo.response.AddressResponse;
import com.obvedex.clavo.rest.HttpResponseEvent;
import com.obvedex.clavo.rest.VolleyRequest;
import com.obvedex.clavo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Adds, updates and deletes a customer's delivery address. Every answer carries the address id
 * and goes to the same listener.
 */
public class AddressController {

    /**
     * Set by registerListener and cleared by unregisterListener. onEventMainThread calls it
     * without a null check.
     */
    private AddressInfoListener listener;
    private Context context;
    private RequestQueue queue;

    @Inject
    public AddressController(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * customerId is encoded into the path. For example, "a b" becomes customers/a%20b/addresses.
     */
    public void addNewAddress(String address, String city, String state, String zip, String accountNumber,
                              String customerId, boolean isDefault, String addressType) {

        /*Request body*/
        Map requestBody = addressBody(address, city, state, zip, accountNumber, isDefault, addressType);

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "customers/" + Uri.encode(customerId) + "/addresses";

        /*Start POST request with the response model and event*/
        VolleyRequest.instance(queue, AddressResponse.class, AddressEvent.class)
                .startRequest(rootUrl,
                        Request.Method.POST,
                        null,
                        requestBody);
    }

    /**
     * The path is built from customerNumber and addressId. The body adds name and email to the
     * fields from addressBody.
     */
    public void updateAddress(String firstName, String lastName, String customerId, String accountId, String address,
                              String city, String state, String zip, String accountNumber, String customerNumber,
                              boolean isDefault, String addressType, String email, String addressId) {

        /*Request body*/
        Map requestBody = addressBody(address, city, state, zip, accountNumber, isDefault, addressType);
        // These keys sit at the top level of the body, next to address and accountNumber, not
        // inside the nested address map.
        requestBody.put("firstName", firstName);
        requestBody.put("lastName", lastName);
        requestBody.put("email", email);

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "customers/" + Uri.encode(customerNumber)
                + "/addresses/" + Uri.encode(addressId);

        /*Start PUT request with the response model and event*/
        VolleyRequest.instance(queue, AddressResponse.class, AddressEvent.class)
                .startRequest(rootUrl,
                        Request.Method.PUT,
                        null,
                        requestBody);
    }

    /**
     * Spaces are stripped from customerId before encoding, so "12 34" becomes 1234. The request
     * has no body, so accountNumber travels in the query string.
     */
    public void deleteAddress(String customerId, String accountNumber, String addressId) {

        /*Url to start request*/
        String rootUrl = context.getString(R.string.clavo_base_url) + "customers/" + Uri.encode(customerId.replace(" ", ""))
                + "/addresses/" + Uri.encode(addressId) + "?accountNumber=" + Uri.encode(accountNumber);

        /*Start DELETE request with the response model and event*/
        VolleyRequest.instance(queue, AddressResponse.class, AddressEvent.class)
                .startRequest(rootUrl,
                        Request.Method.DELETE,
                        null,
                        null);
    }

    /*Body shared by add and update: the address itself, its type and the default flag*/
    private Map addressBody(String address, String city, String state, String zip, String accountNumber,
                            boolean isDefault, String addressType) {
        // The nested address object. Its country is fixed to "US" for every address.
        Map addressModel = new HashMap<>();
        addressModel.put("address1", address);
        addressModel.put("city", city);
        addressModel.put("state", state);
        addressModel.put("zip", zip);
        addressModel.put("country", "US");
        addressModel.put("addressType", addressType);

        Map requestBody = new HashMap<>();
        requestBody.put("address", addressModel);
        // addressType is written twice: inside the nested address and again at the top level of
        // the body.
        requestBody.put("addressType", addressType);
        requestBody.put("accountNumber", accountNumber);
        // The flag is sent as the string "true" or "false", not as a boolean value.
        requestBody.put("isDefault", isDefault + "");
        return requestBody;
    }

    /*Response Listener when request completes*/
    public void onEventMainThread(AddressEvent event) {
        AddressResponse response = event.getResponse();
        VolleyError error = event.getError();
        // Only the error decides the outcome. Successful update and delete responses also arrive
        // through onAddAddressSuccess.
        if (error == null) {
            listener.onAddAddressSuccess(response);
        } else {
            // Failures reach the listener as the text that Utils.volleyToJSON builds from the
            // error.
            listener.onAddAddressFailed(Utils.volleyToJSON(error));
        }
    }

    /*Register Listener*/
    public void registerListener(AddressInfoListener addressInfoListener) {
        // Only one listener is held at a time; a later registration replaces the earlier one.
        listener = addressInfoListener;
    }

    /*Unregister Listener*/
    public void unregisterListener() {
        listener = null;
    }

    /*Response event for address requests*/
    public static class AddressEvent extends HttpResponseEvent<AddressResponse> {

    }

    /*Listener to get the Response*/
    public interface AddressInfoListener {
        public void onAddAddressSuccess(AddressResponse response);

        public void onAddAddressFailed(String error);
    }

}
