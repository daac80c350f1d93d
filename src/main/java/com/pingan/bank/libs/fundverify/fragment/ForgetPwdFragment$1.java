/*
 * Click handler that ForgetPwdFragment sets on its first password field, et_psw; the constructor
 * and onClick each pass their arguments to JniLib1632883711.cV with a fixed number.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

// 方法体由本地库实现
class ForgetPwdFragment$1 implements View.OnClickListener {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$1(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 133);
    }

    @Override
    public void onClick(View v) {
        JniLib1632883711.cV(this, v, 132);
    }
}
