/*
 * Click handler for the send button of ModifyPwdFragment; its construction and each click are
 * passed to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

class SendClickListener implements View.OnClickListener {
	ModifyPwdFragment fragment;

	SendClickListener(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 203);
	}

	@Override
	public void onClick(View v) {
		JniLib1632883711.cV(this, v, 202);
	}
}
