/*
 * Payment-password verification screen with a secure password field, an SMS code field and an
 * image code field. It inflates the form, lets switches in Common hide the password group and the
 * SMS rows and swap submit with cancel, then wires seven click listeners. onActivityCreated runs
 * once the views exist and fills the phone tip, sets focus and applies button and field
 * backgrounds. The private methods and most lifecycle overrides forward to JniLib1632883711 with
 * fixed indexes. Other classes in the package reach private state through the static access$
 * methods. toFixedIntStr is the only computation written out in Java.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cloudcore.iprotect.plugin.CEditText;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.BaseFragment;
import com.pingan.bank.libs.fundverify.CallBack;
import com.pingan.bank.libs.fundverify.Common;
import com.pingan.bank.libs.fundverify.PAFundVerify;
import com.pingan.bank.libs.fundverify.R;
import com.pingan.bank.libs.fundverify.model.FormData;
import com.pingan.bank.libs.fundverify.util.SAEditTextUtils;

import org.json.JSONObject;

/**
 * NewApi lint is suppressed; the SDK_INT checks in onActivityCreated call setBackground only on
 * JELLY_BEAN or later.
 */
@SuppressLint("NewApi")
public class DefaultFragment extends BaseFragment {

	
	
	private Bundle args ; 
	private Button pa_btn_refresh; // 刷新验证码
	private Button pa_btn_submit; // 提交
	private Button pa_btn_cancel; // 取消
	private Button pa_btn_send; // 发送
	private EditText et_checkCode; // 输入的短信验证码
	private EditText et_checkimgcode; // 输入的图片验证码
	private CEditText et_psw;    // 密码
	private Button pa_btn_modifypsw; // 修改密码
	private Button pa_btn_forgetpsw; // 取回密码
	private static final int DEFAULT_TIME = 120; // 默认短信倒计时
	private static final int DEFAULT_TIME_CHA = 60;

	// 倒计时计时器
	private CountDownTimer countDownTimer;
	private FormData formData; // 数据部分
	private TextView pa_phone_tip; // 展示预留手机号后4位
	private TextView title_text;
	/**
	 * Public default title, replaced in onCreateView only when Common.title is non-empty.
	 */
	public String title = "银行支付密码验证";
	
	

	private static DefaultFragment newFragment ; 

	// 供本地库访问私有成员的入口
	static EditText access$000(DefaultFragment fragment) {
		return fragment.et_checkCode;
	}

	static EditText access$100(DefaultFragment fragment) {
		return fragment.et_checkimgcode;
	}

	static CallBack access$1000(DefaultFragment fragment) {
		return fragment.callBack;
	}

	/**
	 * Eight access$ methods (1100, 1300, 1600, 1800, 1900, 2000, 2200, 2400) all call hideLock,
	 * and four (600, 800, 900, 1000) return the same callBack field, so several entries have
	 * identical effects.
	 */
	static void access$1100(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static void access$1200(DefaultFragment fragment) {
		fragment.startTimeDown();
	}

	static void access$1300(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static Button access$1400(DefaultFragment fragment) {
		return fragment.pa_btn_send;
	}

	static FormData access$1500(DefaultFragment fragment) {
		return fragment.formData;
	}

	static void access$1600(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static void access$1700(DefaultFragment fragment) {
		fragment.clearTimerAndRefresh();
	}

	static void access$1800(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static void access$1900(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static void access$200(DefaultFragment fragment) {
		fragment.getImgVCode();
	}

	static void access$2000(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static void access$2100(DefaultFragment fragment, String key) {
		fragment.submit(key);
	}

	static void access$2200(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static Button access$2300(DefaultFragment fragment) {
		return fragment.pa_btn_refresh;
	}

	static void access$2400(DefaultFragment fragment) {
		fragment.hideLock();
	}

	static void access$300(DefaultFragment fragment) {
		fragment.sendSMS();
	}

	static boolean access$400(DefaultFragment fragment) {
		return fragment.check();
	}

	static void access$500(DefaultFragment fragment) {
		fragment.next();
	}

	static CallBack access$600(DefaultFragment fragment) {
		return fragment.callBack;
	}

	static Bundle access$700(DefaultFragment fragment) {
		return fragment.args;
	}

	static CallBack access$800(DefaultFragment fragment) {
		return fragment.callBack;
	}

	static CallBack access$900(DefaultFragment fragment) {
		return fragment.callBack;
	}

	public static DefaultFragment getInstance(Bundle args) {
		// The Bundle goes straight to JniLib1632883711.cL and the result is cast. An object that
		// is not a DefaultFragment throws ClassCastException here, while null is returned as null.
		return (DefaultFragment) JniLib1632883711.cL(args, 108);
	} 
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false, so the container only supplies layout parameters and the view is
		// not added to it here.
		rootView = inflater.inflate(R.layout.pa_fragment_default, container, false);
		pa_phone_tip = (TextView) rootView.findViewById(R.id.pa_phone_tip);
		LinearLayout llPwd = (LinearLayout)rootView.findViewById(R.id.password_group);
		if(Common.closePasswordGroup){
			// The group is only hidden, so et_psw is still found and set up below.
			llPwd.setVisibility(View.GONE);
		}
		
		if(!Common.isSMSVerify()){//不需要校验短信验证码
			// Views are hidden, not removed, so later lookups of fields inside them still return
			// views.
			LinearLayout llayout_1 = (LinearLayout)rootView.findViewById(R.id.llayout_1);
			LinearLayout llayout_2 = (LinearLayout)rootView.findViewById(R.id.llayout_2);
			View borderline_3 = (View)rootView.findViewById(R.id.borderline_3);
			View borderline_4 = (View)rootView.findViewById(R.id.borderline_4);
			llayout_1.setVisibility(View.GONE);
			llayout_2.setVisibility(View.GONE);
			borderline_3.setVisibility(View.GONE);
			borderline_4.setVisibility(View.GONE);
			// Hidden but still non-null, so onActivityCreated still writes the phone text into it.
			pa_phone_tip.setVisibility(View.GONE);
		}
		
		
		et_psw = (CEditText) rootView.findViewById(R.id.pa_passwd);
		
		et_checkCode = (EditText) rootView.findViewById(R.id.pa_et_checkcode);	
		et_checkCode.setSingleLine(true);
		pa_btn_send = (Button) rootView.findViewById(R.id.pa_btn_send);
		pa_btn_submit =(Button) rootView.findViewById(R.id.pa_btn_submit);
		pa_btn_cancel =(Button) rootView.findViewById(R.id.pa_btn_cancel);
		
		
		
		
		//确定取消按钮左右位置调换
		if(Common.BUTTON_LOCATION){
			// With the flag set, each field points at the other view: pa_btn_submit becomes the
			// view with id pa_btn_cancel, and the reverse. Texts, colours, backgrounds and
			// listeners applied later follow these swapped references.
			pa_btn_submit =(Button) rootView.findViewById(R.id.pa_btn_cancel);
			pa_btn_cancel =(Button) rootView.findViewById(R.id.pa_btn_submit);
			pa_btn_submit.setText("确定");
			pa_btn_cancel.setText("取消");
			
			pa_btn_submit.setTextColor(PAFundVerify.sure_bt_font_color);
			pa_btn_cancel.setTextColor(PAFundVerify.cancel_bt_font_color);
		}
		
		pa_btn_modifypsw = (Button) rootView.findViewById(R.id.pa_btn_modifypsw);
		pa_btn_forgetpsw = (Button) rootView.findViewById(R.id.pa_btn_forgetpsw);
		// et_psw is replaced by the returned field before the drawable is set, so the icon lands
		// on that returned instance.
		et_psw  = SAEditTextUtils.initSAEditTextForFundVerify(et_psw);
		et_psw.setCompoundDrawables(getPasswordDrawable(), null, null, null);
		et_checkCode.setCompoundDrawables(getPhoneDrawable(), null, null, null);
		pa_btn_refresh = (Button) rootView.findViewById(R.id.pa_btn_refresh);
		pa_btn_refresh.setText("图片验证码");
		et_checkimgcode = (EditText) rootView.findViewById(R.id.pa_et_checkimgcode);
		et_checkimgcode.setCompoundDrawables(getTokenDrawable(), null, null, null);
		
		
		title_text = (TextView)rootView.findViewById(R.id.title_text);
		// TextUtils.isEmpty already covers null, so a null or empty Common.title keeps the default
		// title.
		if(Common.title!=null && !TextUtils.isEmpty(Common.title)){
			title = Common.title;
		}
		title_text.setText(title);
		//标题的字体大小
		if(Common.titleSize!=0){
			// A titleSize of 0 keeps the size from the layout; any other value is applied in
			// scaled pixels.
			title_text.setTextSize(Common.titleSize);
		}
		
		//最后 调用该方法改变背景色
		setColor();
		
	
		// Listeners are attached after the swap above, so each one goes to the view its field
		// refers to by now. Every listener holds a reference to this fragment.
		et_psw.setOnClickListener(new DefaultFragment$1(this));
		/*** 开始刷新验证码 */
		pa_btn_refresh.setOnClickListener(new DefaultFragment$2(this));
		// 重新发送短信验证码
		pa_btn_send.setOnClickListener(new DefaultFragment$3(this));
		// 提交
		pa_btn_submit.setOnClickListener(new DefaultFragment$4(this));
		// 修改密码
		pa_btn_modifypsw.setOnClickListener(new DefaultFragment$5(this));
		// 忘记支付密码
		pa_btn_forgetpsw.setOnClickListener(new DefaultFragment$6(this));
		// 取消交易
		pa_btn_cancel.setOnClickListener(new DefaultFragment$7(this));
		// rootView is inherited from BaseFragment, so the inflated view stays reachable there
		// after this returns.
		return rootView;
	}
	
	

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs after onCreateView, so the null checks below only fail if the layout lacks a view.
		super.onActivityCreated(savedInstanceState);
		// 填充手机号
		if (pa_phone_tip != null) {
			// Shows the last four characters of formData.getMobile(); for "0123456789" that is
			// "6789". A null formData throws NullPointerException, and a mobile shorter than four
			// characters makes subSequence throw.
			pa_phone_tip.setText(
					String.format("您预留的手机号码后4位为：%s",
							formData.getMobile().subSequence(formData.getMobile().length() - 4, formData.getMobile().length()))
			);
		}
		
		if (pa_btn_send != null) {
			// Gives initial focus to the send button rather than to one of the input fields.
			pa_btn_send.requestFocus(); 
		}
		
		// Only the submit button gets the active background; modify, forget, send and cancel get
		// the disabled one.
		if (pa_btn_submit != null) {
			// setBackground exists only from JELLY_BEAN on; older devices use the deprecated
			// setBackgroundDrawable, which the SuppressWarnings covers.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				pa_btn_submit.setBackground(getButtonActiveBackgrouDrawable());
			} else {
				pa_btn_submit.setBackgroundDrawable(getButtonActiveBackgrouDrawable());
			}
		}
		
		if (pa_btn_modifypsw != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				pa_btn_modifypsw.setBackground(getButtonDisableBackgroundDrawable());
			} else {
				pa_btn_modifypsw.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
			}
		}
		if (pa_btn_forgetpsw != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				pa_btn_forgetpsw.setBackground(getButtonDisableBackgroundDrawable());
			} else {
				pa_btn_forgetpsw.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
			}
		}
		if (pa_btn_send != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				pa_btn_send.setBackground(getButtonDisableBackgroundDrawable());
			} else {
				pa_btn_send.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
			}
		}	
		// Unless all three fields are present, none of them is restyled. Each field gets its own
		// drawable from a separate getter call.
		if (et_checkCode != null && et_checkimgcode != null && et_psw != null) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				et_checkCode.setBackground(getEidtTextBackgroundDrawable());
				et_checkimgcode.setBackground(getEidtTextBackgroundDrawable());
				et_psw.setBackground(getEidtTextBackgroundDrawable());
			} else {
				et_checkCode.setBackgroundDrawable(getEidtTextBackgroundDrawable());
				et_checkimgcode.setBackgroundDrawable(getEidtTextBackgroundDrawable());
				et_psw.setBackgroundDrawable(getEidtTextBackgroundDrawable());
			}

		}
		if (pa_btn_send != null) {
			// Resets the label and re-enables clicks each time the activity is created.
			pa_btn_send.setText("验证码");
			pa_btn_send.setClickable(true);

		}
		if (pa_btn_cancel != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				pa_btn_cancel.setBackground(getButtonDisableBackgroundDrawable());
			} else {
				pa_btn_cancel.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
			}
		}
	}

	/**
	 * 验证输入（实现位于本地库）
	 */
	private boolean check() {
		// The result comes entirely from JniLib1632883711.cZ; other classes reach it through
		// access$400.
		return JniLib1632883711.cZ(this, 104);
	}

	private void next() {
		// Other classes reach this through access$500.
		JniLib1632883711.cV(this, 109);
	}

	private void clearPwd() {
		JniLib1632883711.cV(this, 105);
	}
	private void clearTimerAndRefresh() {
		// Other classes reach this through access$1700.
		JniLib1632883711.cV(this, 106);
	}

	/**
	 * 发送短信验证码
	 */
	private void sendSMS() {
		// Other classes reach this through access$300.
		JniLib1632883711.cV(this, 110);
	}

	/**
	 * 提交
	 *
	 * @param key 提交类型
	 */
	private void submit(String key) {
		// The key is passed on unchanged; other classes call this through access$2100.
		JniLib1632883711.cV(this, key, 113);
	}

	/**
	 * 获取图片验证码
	 */
	private void getImgVCode() {
		// Other classes reach this through access$200.
		JniLib1632883711.cV(this, 107);
	}

	/**
	 * 计算字符串的哈希值，取绝对值后追加固定后缀
	 *
	 * @param pwd
	 *            输入字符串
	 *
	 * @return 结果字符串，输入为空时仅返回后缀
	 */
	public static final String toFixedIntStr(String pwd) {
		// A null input returns only the suffix. An empty string runs the loop zero times and
		// returns "091234".
		if (pwd == null)
			return "91234";
		int h = 0;
		int off = 0;
		char val[] = pwd.toCharArray();
		int len = val.length;
		for (int i = 0; i < len; i++) {
			// Same polynomial as String.hashCode, wrapping on int overflow. For "ab", h = 97, then
			// 31*97+98 = 3105, giving "310591234".
			h = 31 * h + val[off++];
		}
		// Math.abs returns Integer.MIN_VALUE unchanged, so that one hash keeps its minus sign in
		// the result.
		h = Math.abs(h);
		return h + "91234";
	}

	/** 短信验证码倒计时 */
	private void startTimeDown() {
		// Other classes reach this through access$1200.
		JniLib1632883711.cV(this, 112);
	}



	@Override
	protected void exit() {
		// The Java body only forwards this override of BaseFragment.exit to JniLib1632883711.cV.
		JniLib1632883711.cV(this, 100);
	}



	@Override
	public Bundle callback( int key, JSONObject params) {
		// key and params go to JniLib1632883711.cL with the fragment, and the result is cast to
		// Bundle; null passes through.
		return (Bundle) JniLib1632883711.cL(this, key, params, 99);
	}

	
	/**
	 * Positional placeholders: %1$s takes the phone text and %2$s the remaining seconds, in that
	 * order.
	 */
	private static final String sms_tip = "短信验证码已发送至手机%1$s请在%2$s秒内输入";
	
	/**
	 * Holds HTML markup with a red font tag rather than plain text.
	 */
	private static final String sms_tip_over = "<font color='red'>短信验证码已失效，请重新获取</font>";
	@Override
	public void onAttach(Activity activity) {
		// The whole Java body is the forward to JniLib1632883711.cV; no super.onAttach call
		// appears in it.
		JniLib1632883711.cV(this, activity, 101);
	}
	

	@Override
	public void onBackPressed() {
		// The whole Java body is the forward to JniLib1632883711.cV with a fixed index.
		JniLib1632883711.cV(this, 102);
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The whole Java body is the forward to JniLib1632883711.cV; no super.onCreate call
		// appears in it.
		JniLib1632883711.cV(this, savedInstanceState, 103);
	}



	private void setColor(){
		// Runs from onCreateView, before onActivityCreated. Any background it sets on the same
		// buttons or fields is replaced by the ones assigned there.
		JniLib1632883711.cV(this, 111);
	}
}
