/*
 * StringRequest whose POST or PUT form parameters come from JniLib1632883711.cL. The constructor
 * forwards method, URL and both listeners to StringRequest and stores the owning fragment in
 * this$0.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.AuthFailureError;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.toolbox.StringRequest;

import java.util.Map;

class DefaultFragment$18 extends StringRequest {
	final DefaultFragment this$0;

	DefaultFragment$18(DefaultFragment fragment, int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.this$0 = fragment;
	}

	/**
	 * Returns a Map of parameters to be used for a POST or PUT request.
	 * Can throw {@link AuthFailureError} as authentication may be required to provide these values.
	 *
	 * <p>Note that you can directly override {@link #getBody()} for custom data.</p>
	 *
	 * @throws AuthFailureError in the event of auth failure
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The cast to Map is unchecked. A non-Map result throws ClassCastException, and a null
		// result is returned as null.
		return (Map) JniLib1632883711.cL(this, 80);
	}
}
