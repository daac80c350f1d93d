/*
 * Receiver for TimestampAndTokenUtil results with two overloads, one given only a timestamp and
 * one given a timestamp plus token. Each passes its arguments with a distinct index to
 * JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.util.TimestampAndTokenUtil;

class DefaultFragment$15 implements TimestampAndTokenUtil.TimeastampAndTokenBack {
	DefaultFragment this$0;

	DefaultFragment$15(DefaultFragment fragment) {
		JniLib1632883711.cV(this, fragment, 75);
	}

	@Override
	public void gotTimestamp(String timestamp) {
		JniLib1632883711.cV(this, timestamp, 73);
	}

	@Override
	public void gotTimestamp(String timestamp, String token) {
		JniLib1632883711.cV(this, timestamp, token, 74);
	}
}
