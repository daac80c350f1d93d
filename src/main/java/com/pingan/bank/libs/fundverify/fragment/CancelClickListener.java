/*
 * Click handler for the cancel button of ModifyPwdFragment; its construction and each click are
 * passed straight to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

class CancelClickListener implements View.OnClickListener {
	ModifyPwdFragment fragment;

	CancelClickListener(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 207);
	}

	@Override
	public void onClick(View v) {
		JniLib1632883711.cV(this, v, 206);
	}
}
