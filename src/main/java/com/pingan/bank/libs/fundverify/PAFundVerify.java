/*
 * Public entry point of the verification library. The setters store display options in static
 * fields of Common. start copies the caller's map and checks the required keys, then packs them
 * with source, sign and appKey into SerializableData. It builds a CheckRequest with its response
 * and error listeners and opens FundVerifyActivity for result with request code 256. The
 * FundVerifyBack hears of a failed check through failedCheck, or of progress through startCheck
 * and finishCheck around the launch. The constructors and remaining setters pass their arguments
 * to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.model.SerializableData;
import com.pingan.bank.libs.volley.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PAFundVerify {

	private static final String USER_AGENT = "PingAn_Bank_ANDROID FundVerify/21"
			+ "/" + "1.5";
	private static boolean debug = true;
	/**
	 * These colours are public statics shared by all instances; Color.parseColor turns "#FFFFFF"
	 * into 0xFFFFFFFF, opaque white.
	 */
	public static int main_bg_color = Color.parseColor("#FFFFFF");
	public static int title_font_color = Color.parseColor("#333333");
	public static int sure_bt_font_color = Color.parseColor("#00AAEE");
	public static int cancel_bt_font_color = Color.parseColor("#A5A5A5");
	/**
	 * This class's Java code only reads appKey, source and sign; start copies them into each
	 * SerializableData and into the Intent extras.
	 */
	private String appKey;
	private String source;
	private String sign;
	/**
	 * timeStr reaches FundVerifyActivity as the "timeStr" extra.
	 */
	public String timeStr;

	/**
	 * 关闭输入框组合
	 * 
	 * @param flag
	 */
	public void closePasswordGroup(boolean flag) {
		// Stored in a static field of Common, so the setting applies to every later verification
		// in the process, not only to this instance.
		Common.closePasswordGroup = flag;
	}

	/**
	 * 重新设置确认按钮位置
	 * 
	 * @param flag
	 */
	public void setButtonLocation(boolean flag) {
		Common.BUTTON_LOCATION = flag;
	}

	/**
	 * 设置需要更改的Title文字
	 * 
	 * @param text
	 */
	public void setTitleText(String text) {
		Common.title = text;
	}

	/**
	 * 设置需要更改的Title字体大小
	 * 
	 * @param size
	 */
	public void setTitleSize(int size) {
		Common.titleSize = size;
	}

	/**
	 * 开始校验
	 * 
	 * @param activity
	 * @param back
	 * @param mHashMap
	 * @param type
	 */
	public void start(Activity activity, FundVerifyBack back,
			HashMap<String, String> mHashMap, int type) {
		SerializableData data = new SerializableData();
		// Copying into a new HashMap means later changes to the caller's map do not affect the
		// data that is sent.
		Set<Map.Entry<String, String>> entrys = mHashMap.entrySet();
		Iterator<Map.Entry<String, String>> it = entrys.iterator();
		HashMap<String, String> mMapData = new HashMap<String, String>();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			mMapData.put(key, value);
		}
		// Keys are checked in a fixed order: orderid, P2PCode, thirdCustId, custAccId, mobile,
		// then orig for TYPE_DEFAULT. The first missing or blank key ends start after one
		// failedCheck call, so nothing is built or launched.
		if (!mMapData.containsKey("orderid")) {
			if (null != back)
				back.failedCheck("未包含本次交易流水号，不能处理该请求");
			return;
		} else {
			// Trimming before isEmpty means a value of "   " counts as blank.
			if (TextUtils.isEmpty(mMapData.get("orderid")
					.toString().trim())) {
				if (null != back)
					back.failedCheck("本次交易流水号为空，不能处理该请求");
				return;
			}
		}
		if (!mMapData.containsKey("P2PCode")) {
			if (null != back)
				back.failedCheck("未包含第三方平台ID，不能处理该请求");
			return;
		} else {
			if (TextUtils.isEmpty(mMapData.get("P2PCode")
					.toString().trim())) {
				if (null != back)
					back.failedCheck("第三方平台ID为空，不能处理该请求");
				return;
			}
		}
		if (!mMapData.containsKey("thirdCustId")) {
			if (null != back)
				back.failedCheck("未包含会员代码，不能处理该请求");
			return;
		} else {
			if (TextUtils.isEmpty(mMapData.get("thirdCustId")
					.toString().trim())) {
				if (null != back)
					back.failedCheck("会员代码为空，不能处理该请求");
				return;
			}
		}
		if (!mMapData.containsKey("custAccId")) {
			if (null != back)
				back.failedCheck("未包含会员子账号，不能处理该请求");
			return;
		} else {
			if (TextUtils.isEmpty(mMapData.get("custAccId")
					.toString().trim())) {
				if (null != back)
					back.failedCheck("会员子账号为空，不能处理该请求");
				return;
			}
		}
		if (!mMapData.containsKey("mobile")) {
			if (null != back)
				back.failedCheck("未包含会员手机号，不能处理该请求");
			return;
		} else {
			if (TextUtils.isEmpty(mMapData.get("mobile")
					.toString().trim())) {
				if (null != back)
					back.failedCheck("会员手机号为空，不能处理该请求");
				return;
			}
		}
		if (type == TYPE_DEFAULT) {
			if (!mMapData.containsKey("orig")) {
				if (null != back)
					back.failedCheck("未包含orig，不能处理该请求");
				return;
			} else {
				if (TextUtils.isEmpty(mMapData.get("orig")
						.toString().trim())) {
					if (null != back)
						back.failedCheck("orig为空，不能处理该请求");
					return;
				}
			}
		}
		data.setMapData(mMapData);
		data.setSource(source);
		data.setSign(sign);
		data.setAppKey(appKey);

		// the request is built but never queued
		new CheckRequest(this, Request.Method.POST,
				Common.getCurrentUrl("KH0007.do"),
				new CheckResponseListener(this, activity, back, data, type), new CheckErrorListener(
						this, back, activity));
		if (null != back)
			back.startCheck();
		Intent intent = new Intent(activity, FundVerifyActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("source", source);
		intent.putExtra("sign", sign);
		intent.putExtra("appkey", appKey);
		intent.putExtra("timeStr", timeStr);
		// Maps the public constants 769 to 772 onto the activity codes 512 to 515. Any other value
		// falls back to 512, so type 0 opens the default flow without the orig check above.
		switch (type) {
		case TYPE_DEFAULT:
			intent.putExtra("type", 512);
			break;
		case TYPE_SET_PASSWORD:
			intent.putExtra("type", 513);
			break;
		case TYPE_MODIFY_PASSWORD:
			intent.putExtra("type", 514);
			break;
		case TYPE_FORGET_PASSWORD:
			intent.putExtra("type", 515);
			break;
		default:
			intent.putExtra("type", 512);
			break;
		}

		// finishCheck runs right after the launch is requested, not when FundVerifyActivity
		// returns; the outcome arrives in the caller's onActivityResult with request code 256.
		activity.startActivityForResult(intent, 256);
		if (null != back)
			back.finishCheck();
	}

	/**
	 * These caller-facing values differ from the 512 to 515 codes sent in the "type" extra; start
	 * translates between them.
	 */
	public static final int TYPE_DEFAULT = 769, TYPE_SET_PASSWORD = 770, TYPE_MODIFY_PASSWORD = 771, TYPE_FORGET_PASSWORD = 772;

	public PAFundVerify(Context context, String appKey, boolean isDebug) {
		JniLib1632883711.cV(this, context, appKey, isDebug, 59);
	}

	public PAFundVerify(Context context, String appKey, boolean isDebug,
			boolean isPreferOld) {
		JniLib1632883711.cV(this, context, appKey, isDebug, isPreferOld, 60);
	}

	public PAFundVerify(Context context, boolean isDebug) {
		JniLib1632883711.cV(this, context, isDebug, 61);
	}

	public PAFundVerify(Context context, boolean isDebug, boolean isPreferOld) {
		JniLib1632883711.cV(this, context, isDebug, isPreferOld, 62);
	}

	public static boolean isDebug() {
		return JniLib1632883711.cZ(63);
	}

	public void setDebugBaseUrl(String debugBaseUrl) {
		JniLib1632883711.cV(this, debugBaseUrl, 56);
	}

	public void setLogoImage(Drawable titleLeft, Drawable titleright) {
		JniLib1632883711.cV(this, titleLeft, titleright, 57);
	}

	public void setResponseListener(ResponListener listener) {
		JniLib1632883711.cV(this, listener, 58);
	}

}
