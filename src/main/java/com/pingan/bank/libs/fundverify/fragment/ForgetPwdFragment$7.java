/*
 * Click handler on whatever view pa_btn_submit holds, which is the pa_btn_cancel view when
 * Common.BUTTON_LOCATION is set; its calls go to JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

// 方法体由本地库实现
class ForgetPwdFragment$7 implements View.OnClickListener {
    ForgetPwdFragment this$0;

    ForgetPwdFragment$7(ForgetPwdFragment forgetPwdFragment) {
        JniLib1632883711.cV(this, forgetPwdFragment, 147);
    }

    @Override
    public void onClick(View v) {
        JniLib1632883711.cV(this, v, 146);
    }
}
