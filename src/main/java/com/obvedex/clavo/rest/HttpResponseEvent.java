/*
 * Serves as the base of the events that VolleyRequest posts. VolleyRequest creates each subclass
 * through its no-argument constructor and fills both fields before posting; in the usual case one
 * of the two is null.
 */
package com.obvedex.clavo.rest;

import com.android.volley.VolleyError;

/**
 * The outcome of one request, posted on the Bus: the mapped answer, or the error (null on
 * success).
 */
public class HttpResponseEvent<T> {

    private T response;
    private VolleyError error;

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}
