/*
 * Click listener attached to whichever view pa_btn_submit refers to; its constructor and onClick
 * forward to JniLib1632883711.cV with fixed indexes.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

class DefaultFragment$4 implements View.OnClickListener {
	DefaultFragment this$0;

	DefaultFragment$4(DefaultFragment fragment) {
		JniLib1632883711.cV(this, fragment, 88);
	}

	@Override
	public void onClick(View view) {
		JniLib1632883711.cV(this, view, 87);
	}
}
