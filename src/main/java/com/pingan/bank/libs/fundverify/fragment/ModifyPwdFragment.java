/*
 * Screen for changing a payment password: it inflates the form, wires each input and button to its
 * own listener class, and styles the views once the host activity exists. Listeners, requests and
 * timers reach its private state through the static access$ methods, which return fields or run
 * helpers such as submit, sendSMS and startTimeDown. onCreateView must run before
 * onActivityCreated, because the latter styles only views that are already bound and reads
 * formData for the phone tip. Most lifecycle and action methods are a single call into
 * JniLib1632883711, so their behaviour cannot be seen in Java.
 */
package com.pingan.bank.libs.fundverify.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cloudcore.iprotect.plugin.CEditText;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.BaseFragment;
import com.pingan.bank.libs.fundverify.Common;
import com.pingan.bank.libs.fundverify.PAFundVerify;
import com.pingan.bank.libs.fundverify.R;
import com.pingan.bank.libs.fundverify.model.FormData;
import com.pingan.bank.libs.fundverify.util.SAEditTextUtils;

import org.json.JSONObject;

/**
 * 修改密码
 */
@SuppressLint("NewApi")
public class ModifyPwdFragment extends BaseFragment {

	private CEditText et_psw, et_psw_1, et_psw_old;
	private Button pa_btn_submit, pa_btn_cancel, pa_btn_send;
	private TextView pa_phone_tip;
	private CountDownTimer countDownTimer;
	private EditText et_checkCode, et_checkimgcode;
	private Button pa_btn_refresh;
	private ImageView imageView, imageView2;
	/**
	 * Format string with two slots: %1$s takes a phone string and %2$s a count of seconds.
	 */
	private static final String sms_tip = "短信验证码已发送至手机%1$s请在%2$s秒内输入";
	private static final int DEFAULT_TIME = 120;
	private static final int DEFAULT_TIME_CHA = 0;
	private static final String sms_tip_over = "<font color='red'>短信验证码已失效，请重新获取</font>";
	private static ModifyPwdFragment newFragment;
	private Bundle args;
	private FormData formData;
	private TextView title_text;
	/**
	 * Other classes read this flag only through access$1600.
	 */
	private boolean isContinue;

	/**
	 * Default heading; onCreateView replaces it with Common.title when that value is non-empty.
	 */
	public String title = "修改支付密码";

	// Accessors used by the natively implemented members
	static EditText access$000(ModifyPwdFragment fragment) {
		return fragment.et_checkCode;
	}

	static EditText access$100(ModifyPwdFragment fragment) {
		return fragment.et_checkimgcode;
	}

	/**
	 * Eight accessors (1000, 1200, 1500, 1800, 1900, 2000, 2200 and 2400) only call hideLock, so
	 * every caller that uses one of them gets the same effect.
	 */
	static void access$1000(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	static void access$1100(ModifyPwdFragment fragment) {
		fragment.startTimeDown();
	}

	static void access$1200(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	static Button access$1300(ModifyPwdFragment fragment) {
		return fragment.pa_btn_send;
	}

	static FormData access$1400(ModifyPwdFragment fragment) {
		return fragment.formData;
	}

	static void access$1500(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	static boolean access$1600(ModifyPwdFragment fragment) {
		return fragment.isContinue;
	}

	static void access$1700(ModifyPwdFragment fragment) {
		fragment.clearTimerAndRefresh();
	}

	static void access$1800(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	static void access$1900(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	static CEditText access$200(ModifyPwdFragment fragment) {
		return fragment.et_psw;
	}

	static void access$2000(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	/**
	 * The only accessor that takes an argument; it passes token unchanged to submit.
	 */
	static void access$2100(ModifyPwdFragment fragment, String token) {
		fragment.submit(token);
	}

	static void access$2200(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	static Button access$2300(ModifyPwdFragment fragment) {
		return fragment.pa_btn_refresh;
	}

	static void access$2400(ModifyPwdFragment fragment) {
		fragment.hideLock();
	}

	static ImageView access$300(ModifyPwdFragment fragment) {
		return fragment.imageView;
	}

	static CEditText access$400(ModifyPwdFragment fragment) {
		return fragment.et_psw_1;
	}

	static ImageView access$500(ModifyPwdFragment fragment) {
		return fragment.imageView2;
	}

	static void access$600(ModifyPwdFragment fragment) {
		fragment.getImgVCode();
	}

	static void access$700(ModifyPwdFragment fragment) {
		fragment.sendSMS();
	}

	static boolean access$800(ModifyPwdFragment fragment) {
		return fragment.check();
	}

	static void access$900(ModifyPwdFragment fragment) {
		fragment.next();
	}

	/**
	 * Public, so the framework can make the fragment again when it restores the screen; the app
	 * gets its instances from getInstance.
	 */
	public ModifyPwdFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = inflater.inflate(
				R.layout.pa_fragment_modifypsw, container, false);
		et_psw = (CEditText) rootView.findViewById(R.id.pa_passwd_1);
		et_psw.setHint("请输入新密码");
		et_psw_1 = (CEditText) rootView.findViewById(R.id.pa_passwd_2);
		et_psw_1.setHint("请输入确认密码");
		et_psw_old = (CEditText) rootView.findViewById(R.id.pa_passwd_old);
		et_psw_old.setHint("请输入当前密码");
		et_checkCode = (EditText) rootView.findViewById(R.id.pa_et_checkcode);
		et_checkCode.setSingleLine(true);
		pa_btn_send = (Button) rootView.findViewById(R.id.pa_btn_send);
		pa_btn_submit = (Button) rootView.findViewById(R.id.pa_btn_submit);
		pa_btn_cancel = (Button) rootView.findViewById(R.id.pa_btn_cancel);
		// When Common.BUTTON_LOCATION is set, the two buttons swap roles: the view with id
		// pa_btn_cancel becomes the submit button and the other becomes cancel. Both get fresh
		// labels and the PAFundVerify colors, and the click listeners attached below follow the
		// swapped roles.
		if (Common.BUTTON_LOCATION) {
			pa_btn_submit = (Button) rootView.findViewById(R.id.pa_btn_cancel);
			pa_btn_cancel = (Button) rootView.findViewById(R.id.pa_btn_submit);
			pa_btn_submit.setText("确定");
			pa_btn_cancel.setText("取消");
			pa_btn_submit.setTextColor(PAFundVerify.sure_bt_font_color);
			pa_btn_cancel.setTextColor(PAFundVerify.cancel_bt_font_color);
		}
		pa_phone_tip = (TextView) rootView.findViewById(R.id.pa_phone_tip);
		// The util's return value replaces each field, so later drawables, listeners and
		// backgrounds go to the returned object and not necessarily to the view found above.
		et_psw = SAEditTextUtils.initSAEditTextForFundVerify(et_psw);
		et_psw_1 = SAEditTextUtils.initSAEditTextForFundVerify(et_psw_1);
		et_psw_old = SAEditTextUtils.initSAEditTextForFundVerify(et_psw_old);
		// setCompoundDrawables draws each drawable at its own bounds, so the getters must return
		// drawables whose bounds are already set, or nothing is shown.
		et_psw.setCompoundDrawables(getPasswordDrawable(), null, null, null);
		et_psw_1.setCompoundDrawables(getPasswordDrawable(), null, null, null);
		et_psw_old.setCompoundDrawables(getPasswordDrawable(), null, null, null);
		et_checkCode.setCompoundDrawables(getPhoneDrawable(), null, null, null);
		pa_btn_refresh = (Button) rootView.findViewById(R.id.pa_btn_refresh);
		pa_btn_refresh.setText("图片验证码");
		et_checkimgcode = (EditText) rootView
				.findViewById(R.id.pa_et_checkimgcode);
		et_checkimgcode.setCompoundDrawables(getTokenDrawable(), null, null,
				null);
		title_text = (TextView) rootView.findViewById(R.id.title_text);
		if (!TextUtils.isEmpty(Common.title)) {
			title = Common.title;
		}
		title_text.setText(title);
		// A titleSize of 0 keeps the text size from the layout.
		if (Common.titleSize != 0) {
			title_text.setTextSize(Common.titleSize);
		}
		setColor();
        imageView = (ImageView) rootView.findViewById(R.id.pwd_hint_1);
         imageView2 = (ImageView) rootView.findViewById(R.id.pwd_hint_2);

		// Listeners are attached last, after every field they can read through the access$ methods
		// has been bound.
		et_psw.setOnClickListener(new PasswordClickListener(this));
		et_psw_1.setOnClickListener(new RepeatPasswordClickListener(this));
		et_psw_old.setOnClickListener(new OldPasswordClickListener(this));
		et_psw.addTextChangedListener(new PasswordTextWatcher(this));
		et_psw_1.addTextChangedListener(new RepeatPasswordTextWatcher(this));
		pa_btn_refresh.setOnClickListener(new RefreshClickListener(this));
		pa_btn_send.setOnClickListener(new SendClickListener(this));
		pa_btn_submit.setOnClickListener(new SubmitClickListener(this));
		pa_btn_cancel.setOnClickListener(new CancelClickListener(this));
		return rootView;
	}

	// The bodies of the following members are implemented in native code.
	private void setColor() {
		JniLib1632883711.cV(this, 221);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The tip shows the last four characters of formData's mobile; for example, 13812345678
		// gives 5678. formData and its mobile must be non-null and the mobile at least four
		// characters long, or this line throws.
		if (pa_phone_tip != null) {
			pa_phone_tip.setText(String.format("您预留的手机号码后4位为：%s", formData
					.getMobile().subSequence(formData.getMobile().length() - 4, formData.getMobile().length())));
		}
		if (pa_btn_send != null) {
			pa_btn_send.requestFocus();
		}
		if (pa_btn_submit != null) {
			// setBackground exists only from API 16; older versions use setBackgroundDrawable,
			// which sets the same background.
			if (Build.VERSION.SDK_INT >= 16) {
				pa_btn_submit.setBackground(getButtonActiveBackgrouDrawable());
			} else {
				pa_btn_submit.setBackgroundDrawable(getButtonActiveBackgrouDrawable());
			}

		}
		// Cancel and send get the disabled-style background, while submit gets the active one.
		if (pa_btn_cancel != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				pa_btn_cancel.setBackground(getButtonDisableBackgroundDrawable());
			} else {
				pa_btn_cancel.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
			}

		}
		if (pa_btn_send != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				pa_btn_send.setBackground(getButtonDisableBackgroundDrawable());
			} else {
				pa_btn_send.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
			}

		}
		// The edit-field backgrounds are set only when all five fields are bound, with a separate
		// getter call for each view.
		if (et_checkCode != null && et_checkimgcode != null && et_psw != null && et_psw_1 != null
				&& et_psw_old != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				et_checkCode.setBackground(getEidtTextBackgroundDrawable());
				et_checkimgcode.setBackground(getEidtTextBackgroundDrawable());
				et_psw.setBackground(getEidtTextBackgroundDrawable());
				et_psw_1.setBackground(getEidtTextBackgroundDrawable());
				et_psw_old.setBackground(getEidtTextBackgroundDrawable());
			} else {
				et_checkCode.setBackgroundDrawable(getEidtTextBackgroundDrawable());
				et_checkimgcode.setBackgroundDrawable(getEidtTextBackgroundDrawable());
				et_psw.setBackgroundDrawable(getEidtTextBackgroundDrawable());
				et_psw_1.setBackgroundDrawable(getEidtTextBackgroundDrawable());
				et_psw_old.setBackgroundDrawable(getEidtTextBackgroundDrawable());
			}

		}
		// Each time the activity is created, this resets the send button's label and makes it
		// clickable again.
		if (pa_btn_send != null) {
			pa_btn_send.setText("验证码");
			pa_btn_send.setClickable(true);
		}
	}

	private void getImgVCode() {
		JniLib1632883711.cV(this, 217);
	}

	private void submit(final String token) {
		JniLib1632883711.cV(this, token, 223);
	}

	private boolean check() {
		return JniLib1632883711.cZ(this, 214);
	}

	private void sendSMS() {
		JniLib1632883711.cV(this, 220);
	}

	private void startTimeDown() {
		JniLib1632883711.cV(this, 222);
	}

	private void next() {
		JniLib1632883711.cV(this, 219);
	}

	/**
	 * code and obj are passed through, and the result is cast to Bundle; null passes through, and
	 * any other type throws ClassCastException.
	 */
	@Override
	public Bundle callback(int code, JSONObject obj) {
		return (Bundle) JniLib1632883711.cL(this, code, obj, 208);
	}

	@Override
	protected void exit() {
		JniLib1632883711.cV(this, 209);
	}

	@Override
	public void onAttach(Activity activity) {
		JniLib1632883711.cV(this, activity, 210);
	}

	@Override
	public void onBackPressed() {
		JniLib1632883711.cV(this, 211);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		JniLib1632883711.cV(this, savedInstanceState, 212);
	}

	/**
	 * Static factory: args is its only input, and a result that is not a ModifyPwdFragment throws
	 * ClassCastException here.
	 */
	public static ModifyPwdFragment getInstance(Bundle args) {
		return (ModifyPwdFragment) JniLib1632883711.cL(args, 218);
	}

	private void clearPwd() {
		JniLib1632883711.cV(this, 215);
	}

	private void clearTimerAndRefresh() {
		JniLib1632883711.cV(this, 216);
	}

	/**
	 * Passes the char and the ImageView to update, together with this fragment, to
	 * JniLib1632883711.
	 */
	protected void updateComplexDegree(char iProtectSimpleIdentifyPwd,
			ImageView imageView) {
		JniLib1632883711.cV(this, iProtectSimpleIdentifyPwd, imageView, 213);
	}
}
