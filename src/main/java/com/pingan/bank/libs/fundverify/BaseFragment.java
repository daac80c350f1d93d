/*
 * Abstract Fragment shared by the verification pages. It keeps its host as a CallBack, forwards
 * hideLock to a BaseActivity host, and builds button, input and icon backgrounds in code as
 * GradientDrawables. Each getter returns a new drawable, so views never share one instance.
 */
package com.pingan.bank.libs.fundverify;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

/**
 * 校验页面（默认、修改密码、忘记密码）的基类。
 */
public abstract class BaseFragment extends Fragment {

	/** 页面根视图 */
	protected View rootView;
	/** 宿主 Activity 的回调 */
	protected CallBack callBack;

	private static final int ICON_SIZE_DP = 20;
	private static final int CORNER_DP = 4;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement CallBack, callBack stays null, and subclasses must check
		// it before use.
		if (activity instanceof CallBack) {
			callBack = (CallBack) activity;
		}
	}

	/**
	 * 请求结果回调
	 * 
	 * @param key 请求类型
	 * @param params 返回数据
	 */
	public abstract Bundle callback(int key, JSONObject params);

	/**
	 * 返回键
	 */
	public abstract void onBackPressed();

	/**
	 * 退出校验
	 */
	protected abstract void exit();

	/**
	 * 关闭宿主页面的加载框
	 */
	protected void hideLock() {
		Activity activity = getActivity();
		// On any other kind of host the call does nothing.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideLock();
		}
	}

	/** 可点击按钮的背景 */
	protected Drawable getButtonActiveBackgrouDrawable() {
		return roundRect(PAFundVerify.sure_bt_font_color, 0);
	}

	/** 普通（次要）按钮的背景 */
	protected Drawable getButtonDisableBackgroundDrawable() {
		return roundRect(Color.parseColor("#F2F2F2"), Color.parseColor("#DDDDDD"));
	}

	/** 输入框背景 */
	protected Drawable getEidtTextBackgroundDrawable() {
		return roundRect(PAFundVerify.main_bg_color, Color.parseColor("#CCCCCC"));
	}

	/** 密码输入框左侧图标 */
	protected Drawable getPasswordDrawable() {
		return icon(Color.parseColor("#F5A623"));
	}

	/** 短信验证码输入框左侧图标 */
	protected Drawable getPhoneDrawable() {
		return icon(Color.parseColor("#4A90E2"));
	}

	/** 图片验证码输入框左侧图标 */
	protected Drawable getTokenDrawable() {
		return icon(Color.parseColor("#7ED321"));
	}

	private int dp(int value) {
		// Converts dp to pixels with rounding: 20dp at density 2.625 is 52.5, giving 53.
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	private Drawable roundRect(int fillColor, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(dp(CORNER_DP));
		drawable.setColor(fillColor);
		// A stroke colour of 0 means no border. The width is half a dp in pixels but at least 1;
		// e.g. density 3 gives dp(1)=3, and 3/2 is 1.
		if (strokeColor != 0) {
			drawable.setStroke(Math.max(1, dp(1) / 2), strokeColor);
		}
		return drawable;
	}

	/** 带边界的圆形小图标，可直接用于 setCompoundDrawables */
	private Drawable icon(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		int size = dp(ICON_SIZE_DP);
		drawable.setSize(size, size);
		// Bounds are set here because setCompoundDrawables draws with the drawable's existing
		// bounds.
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
