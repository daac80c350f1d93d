/*
 * Countdown timer owned by DefaultFragment. Android calls onTick about every countDownInterval
 * milliseconds with the time left, and calls onFinish once when time runs out; both forward to
 * JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.os.CountDownTimer;

import com.bangcle.andJni.JniLib1632883711;

class DefaultFragment$14 extends CountDownTimer {
	final DefaultFragment this$0;

	DefaultFragment$14(DefaultFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.this$0 = fragment;
	}

	@Override
	public void onFinish() {
		JniLib1632883711.cV(this, 71);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		JniLib1632883711.cV(this, millisUntilFinished, 72);
	}
}
