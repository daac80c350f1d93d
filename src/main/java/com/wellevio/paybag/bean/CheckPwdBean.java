/*
 * Holds the data the bank password control passes back. The sign, order id and remark are kept as
 * strings exactly as received.
 */
package com.wellevio.paybag.bean;

/**
 * 银行密码控件返回的 pay_result_data_back：{sign, orderid, remark}。
 */
public class CheckPwdBean {

    /**
     * The signature is kept unparsed, for whatever code sends it on.
     */
    private String sign;
    private String orderid;
    private String remark;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
