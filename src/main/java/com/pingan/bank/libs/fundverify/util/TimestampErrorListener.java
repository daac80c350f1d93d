/*
 * ErrorListener holding a context, a withToken flag and a callback; its constructor and
 * onErrorResponse each pass their arguments and a fixed integer to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.util;

import android.content.Context;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;

final class TimestampErrorListener implements Response.ErrorListener {
    boolean withToken;
    Context context;
    TimestampAndTokenUtil.TimeastampAndTokenBack back;

    TimestampErrorListener(Context context, boolean withToken, TimestampAndTokenUtil.TimeastampAndTokenBack back) {
        JniLib1632883711.cV(this, context, withToken, back, 362);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JniLib1632883711.cV(this, error, 361);
    }
}
