/*
 * Success listener for a string response; its constructor and onResponse hand their argument and a
 * fixed index to JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;

class DefaultFragment$16 implements Response.Listener<String> {
	DefaultFragment this$0;

	DefaultFragment$16(DefaultFragment fragment) {
		JniLib1632883711.cV(this, fragment, 77);
	}

	@Override
	public void onResponse(String response) {
		JniLib1632883711.cV(this, response, 76);
	}
}
