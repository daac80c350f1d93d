/*
 * Volley success callback for a string response named xmlMessage; the constructor and onResponse
 * pass their arguments to JniLib1632883711.cV with numbers 151 and 150.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;

// 方法体由本地库实现
class ForgetPwdFragment$9 implements Response.Listener<String> {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$9(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 151);
    }

    @Override
    public void onResponse(String xmlMessage) {
        JniLib1632883711.cV(this, xmlMessage, 150);
    }
}
