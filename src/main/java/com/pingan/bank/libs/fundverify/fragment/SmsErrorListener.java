/*
 * Volley error callback tied to a ModifyPwdFragment; its construction and each failed request's
 * VolleyError are passed to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;

class SmsErrorListener implements Response.ErrorListener {
	ModifyPwdFragment fragment;

	SmsErrorListener(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 176);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		JniLib1632883711.cV(this, error, 175);
	}
}
