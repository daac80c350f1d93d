/*
 * Serializable launch payload that carries the caller's parameter map together with the source,
 * sign and appKey strings, all through plain accessors with no checks.
 */
package com.pingan.bank.libs.fundverify.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * PAFundVerify.start 传给 FundVerifyActivity 的启动数据（Intent extra "data"）。
 */
public class SerializableData implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> mapData; // 接入方传入的参数
	private String source;
	private String sign;
	private String appKey;

	/**
	 * Returns the stored HashMap itself under the Map type, so edits made through it change this
	 * object's data.
	 */
	public Map<String, String> getMapData() {
		return mapData;
	}

	public void setMapData(HashMap<String, String> mapData) {
		this.mapData = mapData;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
