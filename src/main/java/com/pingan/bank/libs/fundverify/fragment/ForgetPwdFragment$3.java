/*
 * Text watcher that ForgetPwdFragment adds to its first password field, et_psw, holding the
 * fragment in this$0.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.bangcle.andJni.JniLib1632883711;

// 方法体由本地库实现
class ForgetPwdFragment$3 implements TextWatcher {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$3(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 138);
    }

    /**
     * afterTextChanged does nothing, so any reaction to an edit happens in the two methods below,
     * which pass the text, its start position and counts to JniLib1632883711.cV.
     */
    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        JniLib1632883711.cV(this, s, start, count, after, 136);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JniLib1632883711.cV(this, s, start, before, count, 137);
    }
}
