/*
 * Click listener DefaultFragment attaches to pa_btn_modifypsw; its constructor and onClick pass
 * their argument with a fixed index to JniLib1632883711.cV.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.view.View;

import com.bangcle.andJni.JniLib1632883711;

class DefaultFragment$5 implements View.OnClickListener {
	DefaultFragment this$0;

	DefaultFragment$5(DefaultFragment fragment) {
		JniLib1632883711.cV(this, fragment, 90);
	}

	@Override
	public void onClick(View view) {
		JniLib1632883711.cV(this, view, 89);
	}
}
