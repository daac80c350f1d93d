/*
 * Error listener for a failed request. Its constructor and onErrorResponse pass the fragment or
 * the VolleyError, with a fixed index, to JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;

class DefaultFragment$17 implements Response.ErrorListener {
	DefaultFragment this$0;

	DefaultFragment$17(DefaultFragment fragment) {
		JniLib1632883711.cV(this, fragment, 79);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		JniLib1632883711.cV(this, error, 78);
	}
}
