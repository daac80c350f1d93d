/*
 * Click handler for the image-code refresh button of ModifyPwdFragment; its construction and each
 * click go to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

class RefreshClickListener implements View.OnClickListener {
	ModifyPwdFragment fragment;

	RefreshClickListener(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 201);
	}

	@Override
	public void onClick(View v) {
		JniLib1632883711.cV(this, v, 200);
	}
}
