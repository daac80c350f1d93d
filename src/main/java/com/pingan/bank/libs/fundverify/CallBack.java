package com.pingan.bank.libs.fundverify;

import android.os.Bundle;

/**
 * 页面与宿主 Activity 之间的回调，BaseActivity 实现，BaseFragment 持有。
 */
public interface CallBack {

	/**
	 * 把页面数据交给 Activity 处理
	 * 
	 * @param data 页面数据
	 * @return 处理结果
	 */
	public Bundle callback(Bundle data);
}
