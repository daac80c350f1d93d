/*
 * Holds the verification settings as mutable static fields that the setup methods write and the
 * pages read, so every change affects all later reads.
 */
package com.pingan.bank.libs.fundverify;

/**
 * 公共配置：PAFundVerify 的设置方法写入，各页面读取。
 */
public class Common {

	/** 生产环境地址 */
	public static String baseUrl = "https://fundverify.bank.example/";
	/** 测试环境地址 */
	public static String debugBaseUrl = "https://fundverify-test.bank.example/";

	/** 是否调试模式（调试模式下不加 FLAG_SECURE，请求走测试环境） */
	public static boolean isDebug = false;
	/** 确定、取消按钮是否左右调换 */
	public static boolean BUTTON_LOCATION = false;
	/** 是否关闭密码输入框组合 */
	public static boolean closePasswordGroup = false;
	/** 页面标题，为空时使用页面默认标题 */
	public static String title;
	/** 标题字体大小，0 表示默认 */
	public static int titleSize = 0;
	/** 是否需要校验短信验证码 */
	public static boolean smsVerify = true;

	/**
	 * 当前环境下接口的完整地址
	 * 
	 * @param path 接口名，如 KH0007.do
	 */
	public static String getCurrentUrl(String path) {
		// Chooses the base by isDebug at call time and appends path unchanged, so path should not
		// begin with a slash.
		return (isDebug ? debugBaseUrl : baseUrl) + path;
	}

	/**
	 * 是否需要校验短信验证码
	 */
	public static boolean isSMSVerify() {
		return smsVerify;
	}
}
