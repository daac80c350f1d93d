/*
 * Text watcher on the confirm-password field of ModifyPwdFragment; the before-change and on-change
 * callbacks pass all of their arguments to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.bangcle.andJni.JniLib1632883711;

class RepeatPasswordTextWatcher implements TextWatcher {
	ModifyPwdFragment fragment;

	RepeatPasswordTextWatcher(ModifyPwdFragment f) {
		JniLib1632883711.cV(this, f, 199);
	}

	/**
	 * Left empty, so every reaction to typing comes from the other two callbacks.
	 */
	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		JniLib1632883711.cV(this, s, start, count, after, 197);
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		JniLib1632883711.cV(this, s, start, before, count, 198);
	}
}
