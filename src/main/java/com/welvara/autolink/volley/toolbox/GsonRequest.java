/*
 * A Volley request that decodes the response body in the charset its headers name, or in UTF-8
 * when they name none. Gson then parses the text into an instance of the given class, and the
 * object is handed to the listener on delivery. A failure in decoding, including an unknown
 * charset, or in parsing becomes a ParseError for the error listener.
 */
package com.welvara.autolink.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * A request whose JSON answer Gson turns into an object of the given class.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson mGson;
    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // Uses a default Gson; the other constructor takes a configured one, for example with
        // custom type adapters.
        this(method, url, clazz, listener, errorListener, new Gson());
    }

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Gson gson) {
        super(method, url, errorListener);
        mClazz = clazz;
        mListener = listener;
        mGson = gson;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            // The cache entry built from the response headers lets Volley's cache keep the parsed
            // result.
            return Response.success(mGson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
