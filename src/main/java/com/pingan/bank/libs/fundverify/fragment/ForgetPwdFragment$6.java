/*
 * Click handler on pa_btn_send, the button onActivityCreated labels 验证码; constructor and onClick
 * pass their arguments to JniLib1632883711.cV with fixed numbers.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

// 方法体由本地库实现
class ForgetPwdFragment$6 implements View.OnClickListener {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$6(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 145);
    }

    @Override
    public void onClick(View v) {
        JniLib1632883711.cV(this, v, 144);
    }
}
