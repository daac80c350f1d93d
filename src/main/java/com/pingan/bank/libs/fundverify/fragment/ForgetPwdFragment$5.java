/*
 * Click handler on pa_btn_refresh, the button onCreateView labels 图片验证码; constructor and onClick
 * pass their arguments to JniLib1632883711.cV with fixed numbers.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

// 方法体由本地库实现
class ForgetPwdFragment$5 implements View.OnClickListener {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$5(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 143);
    }

    @Override
    public void onClick(View v) {
        JniLib1632883711.cV(this, v, 142);
    }
}
