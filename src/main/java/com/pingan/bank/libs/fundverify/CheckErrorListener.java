/*
 * Volley error callback for the verification check request: it holds the verifier, the caller's
 * FundVerifyBack and the Activity, and both the constructor and onErrorResponse pass their
 * arguments to JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify;

import android.app.Activity;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;

class CheckErrorListener implements Response.ErrorListener {

	CheckErrorListener(PAFundVerify verify, FundVerifyBack back, Activity activity) {
		JniLib1632883711.cV(this, verify, back, activity, 34);
	}

	// fields are filled and read by name from native code
	PAFundVerify this$0;
	FundVerifyBack val$mBack;
	Activity val$mContext;

	@Override
	public void onErrorResponse(VolleyError error) {
		JniLib1632883711.cV(this, error, 33);
	}

}
