/*
 * Broadcast receiver tagged with an int flag fixed at construction, with an ACTION string for its
 * broadcasts. onReceive passes the context and intent to JniLib1632883711.cV, and
 * setOnCloseListener stores an OnColseListener whose onClose takes a flag and an x, y position.
 */
package com.pingan.bank.libs.fundverify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bangcle.andJni.JniLib1632883711;

public class SAKbdReceiver extends BroadcastReceiver {
	// 广播接收的Action
	public static final String ACTION = "cn.cloudcore.iprotect.plugin.ckbd";
	private int flag = 0; // 安全键盘广播接收标记

	public SAKbdReceiver(int flag) {
		this.flag = flag;
	}

	/**
	 * 安全键盘的关闭事件接口
	 */
	public interface OnColseListener {
		/**
		 * 安全键盘关闭事件
		 */
		public void onClose(int flag, float x, float y);
	}

	private OnColseListener onCloseListener;

	public void setOnCloseListener(OnColseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		JniLib1632883711.cV(this, context, intent, 64);
	}
}
