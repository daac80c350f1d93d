/*
 * CountDownTimer subclass that keeps the fragment in this$0; the super constructor takes the total
 * time and the tick interval, both in milliseconds.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.os.CountDownTimer;

import com.bangcle.andJni.JniLib1632883711;

// 方法体由本地库实现
class ForgetPwdFragment$15 extends CountDownTimer {
    final ForgetPwdFragment this$0;

    ForgetPwdFragment$15(final ForgetPwdFragment forgetPwdFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this$0 = forgetPwdFragment;
    }

    @Override
    public void onFinish() {
        // Android calls onTick once per interval with the milliseconds left and onFinish when the
        // time runs out; the two go to JniLib1632883711.cV with numbers 123 and 122.
        JniLib1632883711.cV(this, 122);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        JniLib1632883711.cV(this, millisUntilFinished, 123);
    }
}
