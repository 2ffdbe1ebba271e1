package com.veltalix.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request whose response body must be a JSON object.
 */
public class CustomRequest extends Request<JSONObject> {


    private static final String BASE_URL = System.getProperty("veltalix.backend", "https://www.dailyfeed.example/services/");
    private MultipartEntityBuilder entity;
    private HttpEntity mHttpEntity;
    private MultipartEntity mentity;
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;
    /**
     * DO NOT SET multipart entity for GET request
     *
     * @param url
     * @param listener
     * @param errorListener
     */
    public CustomRequest(String url, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        // Unlike the other constructors, this one uses url as given, without the BASE_URL prefix.
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }


    /**
     * This one for POST and PUT methods
     *
     * @param method
     * @param url
     * @param params
     * @param reponseListener
     * @param errorListener
     * @param ctx
     */
    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener,
                         Response.ErrorListener errorListener, Context ctx) {
        // The params are only exposed through getParams, which getBody sends.
        super(method, BASE_URL + url, errorListener);
        this.listener = reponseListener;
        this.params = params;

    }


    /**
     * Constructor with multipart entity
     *
     * @param url
     * @param entity
     * @param reponseListener
     * @param errorListener
     * @param ctx
     */

    public CustomRequest(String url, MultipartEntityBuilder entity,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener, Context ctx) {
        // The builder is built later, in getBody, each time the body is requested.
        super(Method.POST, BASE_URL + url, errorListener);

        this.listener = reponseListener;
        this.entity = entity;

    }

    public CustomRequest(String url, MultipartEntity entity,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener, Context ctx) {
        super(Method.POST, BASE_URL + url, errorListener);

        this.listener = reponseListener;
        this.mentity = entity;
    }

    /**
     * Returns the default request headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        return params;
    }


    @Override
    public String getBodyContentType() {


        // mHttpEntity is assigned only in getBody, so the body must be built before this is read.
        // Taking the type from that same entity keeps the multipart boundary in the header
        // matching the body. A request made with params has none and sends them form-encoded.
        return mHttpEntity == null ? super.getBodyContentType() : mHttpEntity.getContentType().getValue();

    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        // Without a builder or entity, the params form the body, as Volley encodes them.
        if (entity == null && mentity == null) {
            return super.getBody();
        }
        // The whole multipart body is buffered in memory.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Builder takes precedence; otherwise the prebuilt multipart entity is used
            mHttpEntity = entity != null ? entity.build() : mentity;
            // Building MultipartEntity as ByteArray in ByteArrayOutputStream
            mHttpEntity.writeTo(bos);
        } catch (IOException e) {
            // On failure, whatever bytes were written so far are still returned as the body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            Log.e("CustomRequest", e.getMessage());
        }

        return bos.toByteArray();

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // The charset comes from the response's Content-Type header.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A JSON array or non-JSON text throws JSONException and reaches the error listener as
            // a ParseError.
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }


    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

}
