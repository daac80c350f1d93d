/*
 * Receives results from TimestampAndTokenUtil for a ModifyPwdFragment through two overloads, one
 * with a timestamp alone and one that also carries a web token; each passes its strings to
 * JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.util.TimestampAndTokenUtil;

class TimestampCallback implements
		TimestampAndTokenUtil.TimeastampAndTokenBack {
	ModifyPwdFragment fragment;

	TimestampCallback(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 182);
	}

	@Override
	public void gotTimestamp(String timestamp) {
		JniLib1632883711.cV(this, timestamp, 180);
	}

	@Override
	public void gotTimestamp(String timestamp, String webToken) {
		JniLib1632883711.cV(this, timestamp, webToken, 181);
	}
}
