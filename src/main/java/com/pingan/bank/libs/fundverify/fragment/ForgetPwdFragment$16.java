/*
 * Implements TimestampAndTokenUtil.TimeastampAndTokenBack, whose two gotTimestamp overloads take
 * one string or two; the constructor and both overloads pass their arguments to
 * JniLib1632883711.cV with numbers 126, 124 and 125.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.util.TimestampAndTokenUtil;

// 方法体由本地库实现
class ForgetPwdFragment$16 implements TimestampAndTokenUtil.TimeastampAndTokenBack {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$16(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 126);
    }

    @Override
    public void gotTimestamp(String timestamp) {
        JniLib1632883711.cV(this, timestamp, 124);
    }

    @Override
    public void gotTimestamp(String timestamp, String token) {
        JniLib1632883711.cV(this, timestamp, token, 125);
    }
}
