/*
 * Volley success callback for the verification check. It carries the verifier, the Activity, the
 * FundVerifyBack, the SerializableData built in PAFundVerify.start and the requested type, and the
 * constructor and onResponse pass these and the JSON reply to JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify;

import android.app.Activity;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.model.SerializableData;
import com.pingan.bank.libs.volley.Response;

class CheckResponseListener implements Response.Listener<String> {
	CheckResponseListener(PAFundVerify fundVerify, Activity activity,
			FundVerifyBack back, SerializableData data, int type) {
		JniLib1632883711.cV(this, fundVerify, activity, back, data, type, 32);
	}

	// fields are filled and read by name from native code
	PAFundVerify this$0;
	FundVerifyBack val$mBack;
	Activity val$mContext;
	SerializableData val$mData;
	int val$type;

	@Override
	public void onResponse(String json) {
		JniLib1632883711.cV(this, json, 31);
	}
}
