/*
 * POST string request for the verification check, with the owning PAFundVerify kept in this$0. Its
 * form body comes from getParams, which returns what JniLib1632883711.cL gives for this request,
 * cast to a string map.
 */
package com.pingan.bank.libs.fundverify;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.AuthFailureError;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.toolbox.StringRequest;

import java.util.Map;

class CheckRequest extends StringRequest {

	CheckRequest(PAFundVerify fundVerify, int method, String url,
			Response.Listener<String> response, Response.ErrorListener errorlistener) {
		super(method, url, response, errorlistener);
		this.this$0 = fundVerify;

	}

	// read by name from native code
	final PAFundVerify this$0;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return (Map<String, String>) JniLib1632883711.cL(this, 55);
	}

}
