/*
 * A Volley request that sends the given params as form fields and decodes the response body in the
 * header's charset, or in UTF-8 when none is named. Simple XML then reads the text into the given
 * class, and the object is passed to the listener. A failure to decode or read becomes a
 * ParseError.
 */
package com.welvara.autolink.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.simpleframework.xml.core.Persister;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * A form POST (or GET) whose XML answer Simple XML turns into an object of the given class.
 * Elements the class does not name are skipped.
 */
public class SimpleXmlRequest<T> extends Request<T> {

    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;
    private final Map<String, String> mParams;

    public SimpleXmlRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                            Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        mClazz = clazz;
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map into the body only for methods that carry one, such as POST. A
        // null or empty map sends no body.
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String xml = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            // A new Persister is made for each response. The false flag makes the read non-strict;
            // a strict read would turn an unmapped element into a ParseError.
            T result = new Persister().read(mClazz, xml, false);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
