/*
 * Serializable holder for the verification form fields, written and read through plain accessors
 * with no validation, so any field may be null.
 */
package com.pingan.bank.libs.fundverify.model;

import java.io.Serializable;

/**
 * 校验页面的表单数据，由 FundVerifyActivity 从启动参数中取出。
 */
public class FormData implements Serializable {

	/**
	 * The version ID is fixed, so serialized instances stay readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String orderid; // 交易流水号
	private String P2PCode; // 第三方平台ID
	private String thirdCustId; // 会员代码
	private String custAccId; // 会员子账号
	private String mobile; // 会员手机号
	private String orig; // 原始交易信息

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getP2PCode() {
		return P2PCode;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment reaches the field
	 * without this.
	 */
	public void setP2PCode(String p2pCode) {
		P2PCode = p2pCode;
	}

	public String getThirdCustId() {
		return thirdCustId;
	}

	public void setThirdCustId(String thirdCustId) {
		this.thirdCustId = thirdCustId;
	}

	public String getCustAccId() {
		return custAccId;
	}

	public void setCustAccId(String custAccId) {
		this.custAccId = custAccId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrig() {
		return orig;
	}

	public void setOrig(String orig) {
		this.orig = orig;
	}
}
