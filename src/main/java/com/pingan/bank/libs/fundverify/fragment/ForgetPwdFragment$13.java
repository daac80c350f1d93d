/*
 * Volley error callback that holds a ForgetPwdFragment in this$0; the constructor and
 * onErrorResponse pass their arguments to JniLib1632883711.cV with numbers 120 and 119, and no
 * Java statement here sets this$0.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;

// 方法体由本地库实现
class ForgetPwdFragment$13 implements Response.ErrorListener {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$13(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 120);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JniLib1632883711.cV(this, error, 119);
    }
}
