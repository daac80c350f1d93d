/*
 * Countdown timer tied to a ModifyPwdFragment; the platform CountDownTimer calls onTick once per
 * interval and onFinish once at the end, and both calls go to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.os.CountDownTimer;

import com.bangcle.andJni.JniLib1632883711;

class CodeCountDownTimer extends CountDownTimer {
	final ModifyPwdFragment fragment;

    CodeCountDownTimer(ModifyPwdFragment f,long millis,long interval) {
		super(millis, interval);
		this.fragment = f;
	}

	@Override
	public void onFinish() {
		JniLib1632883711.cV(this, 178);
	}

	@Override
	public void onTick(long l) {
		JniLib1632883711.cV(this, l, 179);
	}
}
