/*
 * Volley success callback tied to a ModifyPwdFragment; it receives the response body as a String
 * and passes it to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;

class ImgCodeResponseListener implements Response.Listener<String> {
	ModifyPwdFragment fragment;

	ImgCodeResponseListener(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 184);
	}

	@Override
	public void onResponse(String response) {
		JniLib1632883711.cV(this, response, 183);
	}
}
