package com.pingan.bank.libs.fundverify;

/**
 * 校验过程的回调，由接入方实现并传给 PAFundVerify.start。
 */
public interface FundVerifyBack {

	/**
	 * 开始校验（打开校验页面之前）
	 */
	public void startCheck();

	/**
	 * 校验页面已打开
	 */
	public void finishCheck();

	/**
	 * 参数检查未通过
	 * 
	 * @param msg 失败原因
	 */
	public void failedCheck(String msg);
}
