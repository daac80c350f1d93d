/*
 * Holds the result of a corporate bank card check. Both success and error_msg are strings, so
 * callers compare text rather than booleans.
 */
package com.wellevio.paybag.bean;

/**
 * my/checkPubBankCard 的 l：{success, error_msg}。
 */
public class CheckPubBankCardBean {

    private String success;
    private String error_msg;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
