/*
 * Click handler for the new-password field of ModifyPwdFragment; its construction and each click
 * are passed to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

class PasswordClickListener implements View.OnClickListener {
	ModifyPwdFragment fragment;

	PasswordClickListener(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 188);
	}

	@Override
	public void onClick(View v) {
		JniLib1632883711.cV(this, v, 187);
	}
}
