/*
 * Base Activity for the verification pages: it implements CallBack for its fragments and owns the
 * loading dialog, which hideLock closes only while it is showing.
 */
package com.pingan.bank.libs.fundverify;

import android.app.Activity;
import android.app.Dialog;

/**
 * 校验页面的基类：持有加载框，页面（BaseFragment）通过 CallBack 回调到这里。
 */
public abstract class BaseActivity extends Activity implements CallBack {

	/** 加载框 */
	protected Dialog mDialog;

	/**
	 * 关闭加载框
	 */
	protected void hideLock() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
