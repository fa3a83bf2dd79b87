/*
 * Callers get an object from instance, passing a queue, the model class and a concrete event
 * class, then call startRequest once for each request. The body map is turned into JSON text. The
 * overridden parseNetworkResponse decodes and maps the answer on Volley's worker thread. Either
 * listener then passes the outcome to postEvent, which builds a fresh event reflectively and posts
 * it.
 */
package com.obvedex.clavo.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvedex.clavo.util.Bus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Sends one JSON request through Volley, maps the answer onto the model class with Gson, and posts
 * an event of the given class on the Bus with the answer or the error. The controller that sent
 * it receives the event in its onEventMainThread method (Volley answers on the main thread).
 */
public class VolleyRequest<M, E extends HttpResponseEvent<M>> {

    /**
     * Shared by all requests, for both the request body and the answer.
     */
    private static final Gson gson = new Gson();

    private final RequestQueue queue;
    private final Class<M> modelClass;
    private final Class<E> eventClass;

    private VolleyRequest(RequestQueue queue, Class<M> modelClass, Class<E> eventClass) {
        this.queue = queue;
        this.modelClass = modelClass;
        this.eventClass = eventClass;
    }

    public static <M, E extends HttpResponseEvent<M>> VolleyRequest<M, E> instance(RequestQueue queue,
                                                                                   Class<M> modelClass,
                                                                                   Class<E> eventClass) {
        return new VolleyRequest<M, E>(queue, modelClass, eventClass);
    }

    /**
     * @param url     full address
     * @param method  a Request.Method constant
     * @param headers unused: the callers send none
     * @param body    sent as a JSON object; null for none (GET)
     */
    public void startRequest(String url, int method, Map headers, Map body) {
        // A map {a=1} is sent as {"a":1}; with a null body, the request carries no content.
        String requestBody = body == null ? null : gson.toJson(body);
        JsonRequest<M> request = new JsonRequest<M>(method, url, requestBody,
                new Response.Listener<M>() {
                    @Override
                    public void onResponse(M response) {
                        postEvent(response, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        postEvent(null, error);
                    }
                }) {

            @Override
            protected Response<M> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from Content-Type, falling back to JsonRequest's
                    // PROTOCOL_CHARSET when none is named.
                    String json = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                    // An empty body maps to null and still counts as success, so the event then
                    // carries a null response and a null error.
                    M model = gson.fromJson(json, modelClass);
                    return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Both failures become a ParseError, which Volley hands to the error listener,
                    // producing an event with a null response.
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Answers are always read fresh from the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    private void postEvent(M response, VolleyError error) {
        E event;
        try {
            // setAccessible lets a private no-argument constructor work; an event class without
            // one, such as a non-static inner class, fails here.
            Constructor<E> constructor = eventClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            event = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create event " + eventClass.getName(), e);
        }
        event.setResponse(response);
        event.setError(error);
        Bus.post(event);
    }
}
