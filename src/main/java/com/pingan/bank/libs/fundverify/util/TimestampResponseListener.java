/*
 * Listener for String responses holding a withToken flag, a context and a callback; its
 * constructor takes withToken before context, the reverse of TimestampErrorListener's constructor.
 */
package com.pingan.bank.libs.fundverify.util;

import android.content.Context;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;

final class TimestampResponseListener implements Response.Listener<String> {
    boolean withToken;
    Context context;
    TimestampAndTokenUtil.TimeastampAndTokenBack back;
    
    TimestampResponseListener(boolean withToken, Context context, TimestampAndTokenUtil.TimeastampAndTokenBack back) {
        JniLib1632883711.cV(this, withToken, context, back, 360);
    }

    @Override
    public void onResponse(String response) {
        JniLib1632883711.cV(this, response, 359);
    }
}
