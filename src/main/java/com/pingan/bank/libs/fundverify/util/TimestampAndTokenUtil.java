/*
 * Requests a timestamp, optionally with a token, and reports it through the TimeastampAndTokenBack
 * callback. getToken checks its inputs, builds a POST StringRequest whose two anonymous listeners
 * pass the captured context, callback and params to JniLib1632883711, and queues it with PAVolley.
 * The public entry point getTimestampRandom delegates to JniLib1632883711 with the context,
 * callback and withToken flag.
 */
package com.pingan.bank.libs.fundverify.util;

import android.content.Context;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.pingan.bank.libs.volley.Request;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;
import com.pingan.bank.libs.volley.toolbox.StringRequest;

public class TimestampAndTokenUtil {
	
    /**
     * Callback with two overloads, one for the timestamp alone and one that also carries the
     * token; an implementation must supply both.
     */
    public interface TimeastampAndTokenBack{
        /**
         * 只返回timestamp
         * @param timestamp
         */
        public void gotTimestamp(String timestamp);
        /**
         * 返回timestamp 和 token
         * @param timestamp
         * @param token
         */
        public void gotTimestamp(String timestamp, String token);
    }
    
    private static void getToken(final Context context, final TimeastampAndTokenBack back, final String... params){
        // Both checks run before any request is built, so a missing callback or context fails with
        // IllegalArgumentException on the caller's thread rather than later inside a listener.
        if (back == null) {
            throw new IllegalArgumentException("No Back for Timaestamp!!!");
        }
        if (context == null) {
            throw new IllegalArgumentException("Context for Timaestamp is NULL!!!");
        }

        // Each anonymous listener's instance initializer passes the captured params, back and
        // context to JniLib1632883711 as soon as the listener is constructed.
        final StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "",
                new Response.Listener<String>() {
            {
                JniLib1632883711.cV(this, params, back, context, 364);
            }

            @Override
            public void onResponse(String response) {
                JniLib1632883711.cV(this, response, 363);
            }
            }, new Response.ErrorListener() {
                {
                    JniLib1632883711.cV(this, context, params, back, 366);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    JniLib1632883711.cV(this, error, 365);
                }
            });

        // Queuing returns at once; onResponse or onErrorResponse runs later, so getToken gives the
        // caller nothing directly.
        PAVolley.addToRequestQueue(jsonObjectRequest);
    }
    
    public TimestampAndTokenUtil() {
        JniLib1632883711.cV(this, 367);
    }
    
    /**
     * 获取timestamp 和 token
     * @param context 上下文
     * @param back 获取到timestamp 和 token后的回调。
     * @param withToken token是否需要获取
     */
    public static void getTimestampRandom(Context context, TimeastampAndTokenBack back, boolean withToken){
        JniLib1632883711.cV(context, back, withToken, 368);
    }
    
}
