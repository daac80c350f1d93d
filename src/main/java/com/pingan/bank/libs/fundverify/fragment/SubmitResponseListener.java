/*
 * Volley success callback tied to a ModifyPwdFragment; it receives the response body as a String
 * and passes it to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;

class SubmitResponseListener implements Response.Listener<String> {
	ModifyPwdFragment fragment;

	SubmitResponseListener(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 169);
	}

	@Override
	public void onResponse(String response) {
		JniLib1632883711.cV(this, response, 168);
	}
}
