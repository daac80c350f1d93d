/*
 * Volley string request that keeps a reference to ModifyPwdFragment; the method, URL and both
 * callbacks go to StringRequest unchanged.
 */
package com.pingan.bank.libs.fundverify.fragment;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.volley.AuthFailureError;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.toolbox.StringRequest;

import java.util.Map;

class SubmitStringRequest extends StringRequest {
	final ModifyPwdFragment fragment;

	SubmitStringRequest(ModifyPwdFragment f, int m, String s,Response.Listener<String> l, Response.ErrorListener r) {
		super(m , s , l, r);
		this.fragment = f;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley reads getParams when it encodes the request body; a result that is not a Map
		// throws ClassCastException here, while wrong entry types show up only when the entries
		// are read.
		return (Map<String, String>) JniLib1632883711.cL(this, 172);
	}
}
