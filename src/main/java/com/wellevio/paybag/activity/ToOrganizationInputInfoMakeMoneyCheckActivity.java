/*
 * Runs the step that confirms a corporate bank account: the user types the amount sent to that
 * account plus an SMS code, and the server checks both. On create, the page data request fills in
 * the header image, tip texts and account details. If a code was sent recently, it also resumes
 * the resend countdown. Tapping the code button asks for a new code and starts the countdown from
 * the server's remaining seconds, while next submits amount and code. All three requests post a
 * "c"/"m" pair and read their payload from the response's "l" field.
 */
package com.wellevio.paybag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.CheckPubBankCardBean;
import com.wellevio.paybag.bean.ToOrganizationInputInfoMakeMoneyCheckBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.melrenia.wellevio.authsdk.utils.SysUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.wellevio.paybag.view.LCustomAlertDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToOrganizationInputInfoMakeMoneyCheckActivity extends V40CheHang168Activity {

	private ImageView headerIv; //头图片
	private TextView shopName_text; //公司名称
	private TextView registID_edit; //社会登记证号
	private TextView account_bank_txt; // 开户银行
	private EditText money_edit;  // 金额
	private EditText verification_code_txt; //验证码
	private TextView verification_code_btn; // 获取验证码
	private TextView show_phone_txt; //提示语
	private TextView tips_txt; //提示语1
	private TextView tips_txt1; //提示语2
	/**
	 * Tick length in milliseconds; it is also the divisor that turns leftover milliseconds into
	 * seconds.
	 */
	private final long countDownInterval = 1000;
	/**
	 * One minute in milliseconds; when more time than this remains, the countdown label shows
	 * minutes and seconds.
	 */
	private final long autoMillis = 60 * 1000;
	/**
	 * Only one timer reference is held: each initTimer call overwrites it, and onDestroy cancels
	 * whichever one is current.
	 */
	private CountDownTimer timer = null;

	//倒计时
	private void initTimer(long t) {
		// t is in seconds, as the server sends rest_time, so it is scaled to milliseconds here;
		// for example, rest_time 90 gives a 90000 ms countdown.
		timer = new CountDownTimer(t * 1000, countDownInterval) {
			public void onTick(long millisUntilFinished) {
				verification_code_btn.setTextColor(getResources().getColor(R.color.service_text_color));
				if (millisUntilFinished > autoMillis) {
					// With 90500 ms left, minute is 1 and second is (90500 - 60000) / 1000 = 30,
					// so the label reads 1分30秒后重新获取.
					long minute = millisUntilFinished / autoMillis;
					long second = (millisUntilFinished - autoMillis * minute) / countDownInterval;
					verification_code_btn.setText(minute + "分" + second + "秒后重新获取");
				} else {
					verification_code_btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
				}
				// The button stays disabled for the whole countdown, so no new code can be
				// requested until onFinish enables it again.
				verification_code_btn.setEnabled(false);
			}

			// Restores the normal color and text so the user can ask for another code.
			public void onFinish() {

				verification_code_btn.setTextColor(getResources().getColor(R.color.font_gray_01));
				verification_code_btn.setText("重新获取");
				verification_code_btn.setEnabled(true);

			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_bag_activity_to_organization_input_info_make_money_check_layout);
		initView();
		initListener();
		// The loading indicator is hidden again in hitLoading of the page data request.
		showProgressLoading("");
		requestData();
	}

	// 显示头图片
	private void showHeaderImage(String coverPicUrl) {
		if (headerIv != null) {
			LinearLayout.LayoutParams headParms = (LinearLayout.LayoutParams) headerIv.getLayoutParams();
			// Image width is the screen width minus a 25 dp margin on each side.
			int position = SysUtils.getScreenWidth(this) - SysUtils.Dp2Px(this, 25) * 2;
			headParms.width = position;
			// Keeps a 921:143 aspect ratio with integer math; a width of 1000 px gives 143000 /
			// 921 = 155 px of height.
			headParms.height = 143 * position / 921;
			if (!TextUtils.isEmpty(coverPicUrl)) {
				Picasso.with(this).load(coverPicUrl).into(headerIv);
			}
		}
	}

	private void initView() {
		showBackButton();
		findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
		showTitle("对公账户信息");
		headerIv = (ImageView) findViewById(R.id.header_icon_iv);
		shopName_text = (TextView) findViewById(R.id.shopName_text);
		registID_edit = (TextView) findViewById(R.id.registID_edit);
		account_bank_txt = (TextView) findViewById(R.id.account_bank_txt);
		money_edit = (EditText) findViewById(R.id.money_edit);
		verification_code_txt = (EditText) findViewById(R.id.verification_code_txt);
		verification_code_btn = (TextView) findViewById(R.id.verification_code_btn);
		show_phone_txt = (TextView) findViewById(R.id.show_phone_txt);
		tips_txt = (TextView) findViewById(R.id.tips_txt);
		tips_txt1 = (TextView) findViewById(R.id.tips_txt1);
	}

	private void initListener() {
		// 验证码
		verification_code_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestVCode();
			}
		});

		// 确认信息，进行下一步
		findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the amount's format and whether the code is
				// correct are left to the server.
				if (TextUtils.isEmpty(money_edit.getText().toString())) {
					ToastUtil.show(ToOrganizationInputInfoMakeMoneyCheckActivity.this, "请填写金额");
					return;
				}
				if (TextUtils.isEmpty(verification_code_txt.getText().toString())) {
					ToastUtil.show(ToOrganizationInputInfoMakeMoneyCheckActivity.this, "请填写验证码");
					return;
				}
				checkPubBankCard(money_edit.getText().toString(), verification_code_txt.getText().toString());
			}
		});
	}

	//获取验证码
	private void requestVCode() {
		// The phone hint is hidden while the request runs and shown again only after a code has
		// been sent.
		show_phone_txt.setVisibility(View.GONE);
		showProgressLoading("");
		pubCardCheckCode();
	}

	// 获取页面数据
	private void requestData() {
		Map<String, Object> map = new HashMap<>();
		map.put("c", "my");
		map.put("m", "getCheckPubCardPage");
		NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(this) {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String lStr = jsonObject.optString("l");
					// If "l" is empty or missing, the views keep their layout defaults.
					if (!TextUtils.isEmpty(lStr)) {
						ToOrganizationInputInfoMakeMoneyCheckBean bean = new Gson().fromJson(lStr, ToOrganizationInputInfoMakeMoneyCheckBean.class);
						if (bean != null) {
							String tip_pic = bean.getTip_pic(); // 头图片
							showHeaderImage(tip_pic);
							if (!TextUtils.isEmpty(bean.getContent1())) {
								tips_txt.setText(bean.getContent1());
								tips_txt.setVisibility(View.VISIBLE);
							} else {
								tips_txt.setVisibility(View.GONE);
							}
							if (!TextUtils.isEmpty(bean.getContent2())) {
								try {
									String newContent2 = bean.getContent2();
									// Adds "tel:" after every single-quoted href, so tapping a
									// link in the tip dials what it points to; double-quoted hrefs
									// are left unchanged.
									newContent2 = newContent2.replace("href=\'", "href=\'tel:");
									tips_txt1.setText(Html.fromHtml(newContent2));
									// Without LinkMovementMethod, the links rendered by
									// Html.fromHtml would not respond to taps.
									tips_txt1.setMovementMethod(LinkMovementMethod.getInstance());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (bean.getList() != null) {
								shopName_text.setText(bean.getList().getUserName());
								registID_edit.setText(bean.getList().getBankCard());
								account_bank_txt.setText(bean.getList().getBankName());
							}

							long rest_time = bean.getRest_time();
							// A positive rest_time means a code was already sent and its wait is
							// still running, so the hint is shown and the countdown resumes from
							// the remaining seconds. Zero or less leaves the button enabled.
							if (rest_time > 0) {
								show_phone_txt.setText(bean.getPhone_tip());
								show_phone_txt.setVisibility(View.VISIBLE);
								initTimer(rest_time);
								if (timer != null) {
									timer.start();
								}
							} else {
								show_phone_txt.setVisibility(View.GONE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void hitLoading() {
				// Hides the progress indicator that was shown before this request.
				disProgressLoading();
			}
		});
	}

	//企业打款验证码
	private void pubCardCheckCode() {
		Map<String, Object> map = new HashMap<>();
		map.put("c", "my");
		map.put("m", "pubCardCheckCode");
		NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(this) {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// If "l" is missing, optJSONObject returns null and the exception from
					// l.optLong is caught below, so no countdown starts and the hint stays hidden.
					JSONObject l = jsonObject.optJSONObject("l");
					long rest_time = l.optLong("rest_time");
					initTimer(rest_time);
					if (timer != null) {
						timer.start();
					}
					show_phone_txt.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void hitLoading() {
				disProgressLoading();
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				// On failure the hint stays hidden and no countdown starts, so the button can be
				// tapped again.
				show_phone_txt.setVisibility(View.GONE);
			}
		});
	}

	// 验证打款是否成功
	private void checkPubBankCard(String amount, String code) {
		Map<String, Object> map = new HashMap<>();
		map.put("c", "my");
		map.put("m", "checkPubBankCard");
		// The amount is sent exactly as typed; any parsing happens on the server.
		map.put("amount", amount);
		map.put("code", code);
		NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(this) {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String lStr = jsonObject.optString("l");
					CheckPubBankCardBean bean = new Gson().fromJson(lStr, CheckPubBankCardBean.class);
					if (bean != null) {
						String success = bean.getSuccess();
						String error_msg = bean.getError_msg();
						// An empty result field ends handling without any message.
						if (TextUtils.isEmpty(success)) return;
						if (success.equals("1")) {
							ToastUtil.show(ToOrganizationInputInfoMakeMoneyCheckActivity.this, "绑定成功");
							finish();
						} else if (!TextUtils.isEmpty(error_msg)) {
							showErr(success, error_msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void hitLoading() {
				disProgressLoading();
			}
		});
	}

	/**
	 * success is the server's result code and decides whether confirming the dialog leaves this
	 * page; any failure while building or showing the dialog is swallowed.
	 */
	private void showErr(String success, String msg) {
		try {
			new LCustomAlertDialog(this).builder()
					.setGone()
					.setTitle("提示")
					.setMsg(msg)
					.setMegSize(16)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 单独处理
							if (TextUtils.equals("2", success)) {
								startActivity(new Intent(ToOrganizationInputInfoMakeMoneyCheckActivity.this, ToOrganizationInputInfoActivity.class));
								finish();
							}
						}
					}).setCancelable(true).show();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from updating the button after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
}
