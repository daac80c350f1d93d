/*
 * Click handler that ForgetPwdFragment sets on its second password field, et_psw_1; the
 * constructor and onClick each pass their arguments to JniLib1632883711.cV with a fixed number.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

// 方法体由本地库实现
class ForgetPwdFragment$2 implements View.OnClickListener {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$2(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 135);
    }

    @Override
    public void onClick(View v) {
        JniLib1632883711.cV(this, v, 134);
    }
}
