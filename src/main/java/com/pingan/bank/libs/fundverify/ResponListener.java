package com.pingan.bank.libs.fundverify;

/**
 * 接入方设置的响应监听（PAFundVerify.setResponseListener），由本地库调用。
 */
public interface ResponListener {
}
