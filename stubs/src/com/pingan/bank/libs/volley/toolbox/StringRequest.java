// Stand-in for the bank SDK's repackaged Volley (com.pingan.bank.libs.volley, on no registry):
// a request whose answer is the response body as a String.
package com.pingan.bank.libs.volley.toolbox;

import com.pingan.bank.libs.volley.NetworkResponse;
import com.pingan.bank.libs.volley.Request;
import com.pingan.bank.libs.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /** Decodes the body with the charset of its Content-Type, UTF-8 when it names none. */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // The fallback charset here is UTF-8, and no cache entry is built from the headers.
        // Volley's StringRequest falls back to ISO-8859-1 and attaches a cache entry parsed by
        // HttpHeaderParser.
        String charset = "UTF-8";
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                for (String part : header.getValue().split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                        charset = pair[1].trim().replace("\"", "");
                    }
                }
            }
        }
        try {
            return Response.success(new String(response.data, charset));
        } catch (UnsupportedEncodingException e) {
            return Response.success(new String(response.data));
        }
    }
}
