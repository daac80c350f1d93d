/*
 * StringRequest subclass that sends a request with the method code, URL and listeners given to its
 * constructor, keeping the fragment in this$0.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.AuthFailureError;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.toolbox.StringRequest;

import java.util.Map;

// 请求参数由本地库生成
class ForgetPwdFragment$11 extends StringRequest {
    final ForgetPwdFragment this$0;

    ForgetPwdFragment$11(final ForgetPwdFragment forgetPwdFragment, int post, String url, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        super(post, url, stringListener, errorListener);
        this$0 = forgetPwdFragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The object returned by JniLib1632883711.cL for number 116 is cast to a raw Map; any
        // other type throws ClassCastException here, and AuthFailureError is declared only because
        // the overridden method declares it.
        return (Map) JniLib1632883711.cL(this, 116);
    }
}
