/*
 * Collects a verification code sent by SMS or voice and returns it to the caller, with real
 * requests made only for the pay-password and bank-card-binding types; other type values only
 * change which controls appear or return a result code. Launch parameters arrive through the
 * actionStart extras and reach the presenter via the getter methods of the view contract. The
 * presenter answers through the *Suc callbacks, which start the resend countdown or finish with
 * the entered code. Asking for another code first goes through SafetyCheckWebActivity; its result
 * refreshes token, sessionid and sig before the presenter is called again.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.mvp.interfaces.VerifyCodeContact;
import com.wellevio.paybag.mvp.presenter.VerifyCodePresenterImpl;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.utils.Util;
import com.wellevio.paybag.view.LCustomAlertDialog;
import com.wellevio.paybag.view.VerifyCodeInputView;

import org.json.JSONObject;

/**
 * View half of VerifyCodeContact: the presenter built in onCreate keeps this activity and pulls
 * its inputs through the getters below.
 */
public class VerifyCodeActivity extends V40CheHang168Activity implements VerifyCodeContact.IVerifyCodeView {

    private static final String TAG = VerifyCodeActivity.class.getSimpleName();
    /**
     * Extra key under which the entered code is returned with RESULT_OK by payPwdCheckVerifySuc
     * and bankCardCheckVerifySuc.
     */
    public static final String VERIFY_CODE_PARAMS = "verify_code_params";
    public static final int RESULT_CODE_TO_RIGESTE = 2222;
    /**
     * Result code sent back when the login-type switch is tapped in the two login types.
     */
    public static final int RESULT_CODE = 1111;
    //注册登录
    public static final int TYPE_REGIST_LOGIN = 0;
    //账号密码登录
    public static final int TYPE_ACCOUNT_PWD = 1;
    //忘记密码
    public static final int TYPE_FIND_PWD = 2;
    //数据报告
    public static final int TYPE_DATA_REPORT = 4;
    //忘记支付密码
    public static final int TYPE_FIND_PAYPWD = 5;
    //注销账号
    public static final int TYPE_CANCLE_INFO = 6;
    //绑定银行卡
    public static final int TYPE_BANK_BANGDING = 7;
    //其他
    public static final int TYPE_OTHER = 3;

    /**
     * The private keys are written only by the actionStart methods, so callers must launch through
     * them for initData to find the values.
     */
    private static final String TYPE_PARAMS = "type_params";
    private static final String TOKEN_PARAMS = "token_params_verify_code";
    private static final String SESSION_ID_PARAMS = "sessionid_params_verify_code";
    private static final String SIG_PARAMS = "sig_params_verify_code";
    private static final String U_PARAMS = "U_params";
    public static final String NAME_PARAMS = "name_params";
    public static final String BINK_ID_PARAMS = "bind_id_params";
    public static final String BANK_CARD_PARAMS = "bank_card_params";
    public static final String BANK_NAME_PARAMS = "bank_name_params";
    public static final String OWNER_NAME_PARAMS = "owner_name_params";
    public static final String REST_TIME_PARAMS = "rest_time_params";
    public static final String IMAGE_BANNER_URL_PARAMS = "image_banner_url_params";

    /**
     * Matches the SafetyCheckWebActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1000;

    private TextView promptTxt;
    private TextView phoneTxt;
    private TextView loginTypeTxt;
    private VerifyCodeInputView verifyCodeView;
    private TextView verifyCodeTxt;
    private TextView servicePhoneTxt;
    private TextView inputPwdText;

    /**
     * One of the TYPE_ constants; a missing extra yields 0, which is TYPE_REGIST_LOGIN.
     */
    private int type;
    /**
     * token, sessionid and sig start from the launch Intent and are replaced by each successful
     * safety-check result; the presenter reads them through the getters.
     */
    private String token;
    private String sessionid;
    private String sig;

    private VerifyCodeContact.IVerifyCodePresenter iVerifyCodePresenter;
    /**
     * Stays null until initTimer runs, and only bankCardVerifySuc calls it, which is why every
     * start() call checks for null.
     */
    private CountDownTimer timer;
    private String name;
    private String U;
    /**
     * 0 until an SMS send succeeds, then 1; in the pay-password flow the next request after a
     * safety check is a voice call once this is 1.
     */
    private int isSMSVerSuc;
    private String bank_id;
    private String bank_card;
    private String owner_name;
    private String bank_name;
    private String rest_time;

    /**
     * max is in seconds; with max 60 the timer runs 60000 ms and ticks every 1000 ms, disabling
     * the resend label until onFinish re-enables it.
     */
    private void initTimer(long max) {
        long millis = max * 1000;
        long l = 1000;
        timer = new CountDownTimer(millis, l) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyCodeTxt.setTextColor(getResources().getColor(R.color.service_text_color));
                // Integer division truncates, so 59400 ms remaining shows as "59s".
                verifyCodeTxt.setText(millisUntilFinished / 1000 + "s");
                verifyCodeTxt.setEnabled(false);
            }

            @Override
            public void onFinish() {
                verifyCodeTxt.setTextColor(getResources().getColor(R.color.wide_yellow));
                verifyCodeTxt.setText("短信验证码");
                verifyCodeTxt.setEnabled(true);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_layout_pay_bag);
        showBackButton();
        // The presenter must exist before initData, which calls it for TYPE_FIND_PAYPWD; initView
        // then needs type and name, and initListener needs the views found in initView.
        iVerifyCodePresenter = new VerifyCodePresenterImpl(this);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        type = getIntent().getIntExtra(TYPE_PARAMS, 0);
        token = getIntent().getStringExtra(TOKEN_PARAMS);
        sessionid = getIntent().getStringExtra(SESSION_ID_PARAMS);
        sig = getIntent().getStringExtra(SIG_PARAMS);
        name = getIntent().getStringExtra(NAME_PARAMS);
        U = getIntent().getStringExtra(U_PARAMS);
        bank_id = getIntent().getStringExtra(BINK_ID_PARAMS);
        bank_card = getIntent().getStringExtra(BANK_CARD_PARAMS);
        bank_name = getIntent().getStringExtra(BANK_NAME_PARAMS);
        owner_name = getIntent().getStringExtra(OWNER_NAME_PARAMS);
        rest_time = getIntent().getStringExtra(REST_TIME_PARAMS);
        // Only the pay-password type requests a code as soon as the screen opens; the loading
        // shown here is dismissed in end().
        switch (type) {
            default:
                break;
            case TYPE_FIND_PAYPWD:
                iVerifyCodePresenter.handlePayPwdVerify();
                showProgressLoading("正在获取");
                break;
        }
    }

    private void initView() {
        verifyCodeView = (VerifyCodeInputView) findViewById(R.id.verify_code_view);
        // On a full entry only the pay-password and bank-binding types submit the code; every
        // other type returns before the loading indicator is shown.
        verifyCodeView.setInputCompleteListener(new VerifyCodeInputView.InputCompleteListener() {
            @Override
            public void inputComplete() {

                switch (type) {
                    default:
                        return;
                    case TYPE_OTHER:
                        return;
                    case TYPE_FIND_PAYPWD:
                        iVerifyCodePresenter.handlePayPwdCheckVerify();
                        break;
                    case TYPE_BANK_BANGDING:
                        iVerifyCodePresenter.handleBankCardCheckVerify();
                        break;
                }
                // Dismissed when the presenter calls end().
                showProgressLoading("验证中");
            }

            @Override
            public void invalidContent() {

            }
        });
        promptTxt = (TextView) findViewById(R.id.prompt_txt);
        phoneTxt = (TextView) findViewById(R.id.phone_txt);
        loginTypeTxt = (TextView) findViewById(R.id.login_type_txt);
        inputPwdText =  findViewById(R.id.input_pwd_text);
        // The label is visible only for the two login types, where it offers the other login mode.
        switch (type) {
            default:
                loginTypeTxt.setVisibility(View.GONE);
                break;
            case TYPE_REGIST_LOGIN:
                loginTypeTxt.setText("账号密码登录");
                break;
            case TYPE_ACCOUNT_PWD:
                loginTypeTxt.setText("验证码快捷登录");
                break;
            case TYPE_FIND_PWD:
                loginTypeTxt.setVisibility(View.GONE);
                break;
            case TYPE_DATA_REPORT:
                loginTypeTxt.setVisibility(View.GONE);
                break;
            case TYPE_FIND_PAYPWD:
                loginTypeTxt.setVisibility(View.GONE);
                break;
            case TYPE_CANCLE_INFO:
                loginTypeTxt.setVisibility(View.GONE);
                break;
            case TYPE_BANK_BANGDING:
                loginTypeTxt.setVisibility(View.GONE);
                // An empty response makes the JSON parse throw, so the countdown is driven by the
                // rest_time extra; for example "60" starts a 60-second countdown and marks the SMS
                // as sent.
                bankCardVerifySuc("");
                break;
        }
        promptTxt.setText("验证码将通过短信发送至");
        // name holds the phone number shown to the user, formatted by Util.separateTelephone.
        phoneTxt.setText(Util.separateTelephone(name));
        verifyCodeTxt = (TextView) findViewById(R.id.verify_code_txt);
        servicePhoneTxt = (TextView) findViewById(R.id.service_phone);
        String servicePhone = getString(R.string.service_phone_string);
        String srtTxt = "出于安全考虑，请输入验证码进行安全校验登录，如有疑问，请联系客服";
        if (!TextUtils.isEmpty(srtTxt)) {
            // The clickable span covers exactly the servicePhone text after the prefix and hyphen;
            // when servicePhone is empty, start equals end and the styled text is never set.
            int startIndex = "出于安全考虑，请输入验证码进行安全校验登录，如有疑问，请联系客服-".length();
            int endIndex = "出于安全考虑，请输入验证码进行安全校验登录，如有疑问，请联系客服-".length() + servicePhone.length();
            if (startIndex < endIndex &&
                    endIndex <= ("出于安全考虑，请输入验证码进行安全校验登录，如有疑问，请联系客服-").length() + servicePhone.length()) {
                SpannableString spanTxt = new SpannableString("出于安全考虑，请输入验证码进行安全校验登录，如有疑问，请联系客服-" + servicePhone);
                // Tapping the number opens a dialog that cannot be dismissed by tapping outside,
                // so the user must pick call or cancel.
                ClickableSpan clickServicePhone = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(VerifyCodeActivity.this);
                        builder.setTitle("拨打电话");
                        builder.setMessage(R.string.service_phone_button);
                        builder.setCancelable(false);
                        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The number dialled is the literal tel: URI passed here, while
                                // the text shown comes from resources; permission handling is left
                                // to PermissionCheckUtil.
                                PermissionCheckUtil.checkSystemCallPhoneAndStart(VerifyCodeActivity.this, "tel:4000-000-000");
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }
                };
                spanTxt.setSpan(clickServicePhone, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Draws the span in orange with no underline, so the number is styled without the
                // default link underline.
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(Color.parseColor("#FF7F00"));
                        textPaint.setUnderlineText(false);
                    }
                };
                spanTxt.setSpan(underlineSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A transparent highlight keeps a colored background from flashing when the link
                // is tapped.
                servicePhoneTxt.setHighlightColor(getResources().getColor(android.R.color.transparent));
                servicePhoneTxt.setText(spanTxt);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                servicePhoneTxt.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    private void initListener() {
        // In every type, a tap with isSMSVerSuc at 0 or 1 opens the safety check; taps are blocked
        // while the countdown has the label disabled.
        verifyCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    default:
                        if (isSMSVerSuc == 0) {
                            SafetyCheckWebActivity.actionStart(VerifyCodeActivity.this, type, name, -1, "", REQUEST_CODE);
                        } else if (isSMSVerSuc == 1) {
                            SafetyCheckWebActivity.actionStart(VerifyCodeActivity.this, type, name, -1, "", REQUEST_CODE);
                        }
                        break;
                    case TYPE_FIND_PAYPWD:
                    case TYPE_BANK_BANGDING:
                    case TYPE_FIND_PWD:
                        if (isSMSVerSuc == 0) {
                            SafetyCheckWebActivity.actionStart(VerifyCodeActivity.this, type, name, -1, "", REQUEST_CODE);
                        } else if (isSMSVerSuc == 1) {
                            SafetyCheckWebActivity.actionStart(VerifyCodeActivity.this, type, name, -1, "", REQUEST_CODE);
                        }
                        break;
                }

            }
        });

        loginTypeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the login types react, returning RESULT_CODE so the caller switches login
                // mode.
                switch (type) {
                    default:
                        break;
                    case TYPE_ACCOUNT_PWD:
                    case TYPE_REGIST_LOGIN:
                        setResult(RESULT_CODE);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful safety check with this request code gets through; its new token,
        // sessionid and sig are then used by the presenter call below.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            token = data.getStringExtra("token_params_safety_check");
            sessionid = data.getStringExtra("sessionid_params_safety_check");
            sig = data.getStringExtra("sig_params_safety_check");
            switch (type) {
                default:
                    break;
                case TYPE_ACCOUNT_PWD:
                case TYPE_REGIST_LOGIN:
                case TYPE_FIND_PWD:
                case TYPE_DATA_REPORT:
                    break;
                case TYPE_OTHER:

                    break;
                // Before any SMS has succeeded the code is requested again by SMS; after that it
                // comes by voice call.
                case TYPE_FIND_PAYPWD:
                    if (isSMSVerSuc == 0) {
                        iVerifyCodePresenter.handlePayPwdVerify();
                    } else if (isSMSVerSuc == 1) {
                        iVerifyCodePresenter.handlePayPwdVerifyVoice();
                    }
                    showProgressLoading("正在获取");
                    break;
                case TYPE_CANCLE_INFO:
                    break;
                // Bank binding always asks again by SMS; its answer restarts the countdown in
                // bankCardVerifySuc.
                case TYPE_BANK_BANGDING:
                    iVerifyCodePresenter.handleBankCardVerify();
                    showProgressLoading("正在获取");
                    break;
            }


        }
    }

    /**
     * From an Activity the screen starts for a result with reqCode; from any other Context it
     * needs FLAG_ACTIVITY_NEW_TASK, and no result comes back.
     */
    public static void actionStart(Context from, int type, String token, String sessionid, String sig, String name,
                                   String U, int reqCode) {
        Intent intent = new Intent(from, VerifyCodeActivity.class);
        intent.putExtra(TYPE_PARAMS, type);
        intent.putExtra(TOKEN_PARAMS, token);
        intent.putExtra(SESSION_ID_PARAMS, sessionid);
        intent.putExtra(SIG_PARAMS, sig);
        intent.putExtra(NAME_PARAMS, name);
        intent.putExtra(U_PARAMS, U);

        if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, reqCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }

    }

    /**
     * The bank-binding launch adds the card details returned by the getters, plus rest_time, which
     * sets the first countdown.
     */
    public static void actionStart(Context from, int type, String token, String sessionid, String sig, String name,
                                   String U, String bank_card, String owner_name, String bank_name, String bindId,
                                   String rest_time,
                                   int reqCode) {
        Intent intent = new Intent(from, VerifyCodeActivity.class);
        intent.putExtra(TYPE_PARAMS, type);
        intent.putExtra(TOKEN_PARAMS, token);
        intent.putExtra(SESSION_ID_PARAMS, sessionid);
        intent.putExtra(SIG_PARAMS, sig);
        intent.putExtra(NAME_PARAMS, name);
        intent.putExtra(U_PARAMS, U);
        intent.putExtra(BINK_ID_PARAMS, bindId);
        intent.putExtra(BANK_CARD_PARAMS, bank_card);
        intent.putExtra(BANK_NAME_PARAMS, bank_name);
        intent.putExtra(OWNER_NAME_PARAMS, owner_name);
        intent.putExtra(REST_TIME_PARAMS, rest_time);
        if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, reqCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void end() {
        disProgressLoading();
    }

    @Override
    public String getToken() {

        return token;
    }

    @Override
    public String getSessionid() {

        return sessionid;
    }

    @Override
    public String getSig() {
        return sig;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getU() {

        // A U saved in the "user_22" preferences wins; the Intent value is used only when that one
        // is missing or empty.
        SharedPreferences preferences = getSharedPreferences("user_22", Context.MODE_PRIVATE);
        String usd = preferences.getString("U", null);
        if (TextUtils.isEmpty(usd)) {
            usd = U;
        }

        return usd;
    }

    @Override
    public String getVerify() {
        // Also the value returned to the caller under VERIFY_CODE_PARAMS.
        return verifyCodeView.getText();
    }

    @Override
    public String getBank_Id() {
        return bank_id;
    }

    @Override
    public String getBank_card() {
        return bank_card;
    }

    @Override
    public String getOwner_name() {
        return owner_name;
    }

    @Override
    public String getBank_name() {
        return bank_name;
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        verifyCodeView.clearText();
    }

    @Override
    public void payPwdVerifySuc(String response) {
        // Continues only when LCustomAlertDialog.erroDialog returns false; in this flow the timer
        // is usually null, so only the prompt and isSMSVerSuc change.
        if (!LCustomAlertDialog.erroDialog(VerifyCodeActivity.this, response)) {
            if (timer != null) {
                timer.start();
            }

            promptTxt.setText("验证码已通过短信发送至");
            isSMSVerSuc = 1;
        }
    }

    @Override
    public void payPwdVerifyVoiceSuc(String response) {
        // Leaves isSMSVerSuc as it is; hides the phone number because the code will be spoken over
        // a call.
        if (!LCustomAlertDialog.erroDialog(VerifyCodeActivity.this, response)) {
            if (timer != null) {
                timer.start();
            }
            promptTxt.setText("示例平台稍后会给您拨打电话并告知验证码，请注意接听");
            showDialog("示例平台稍后会给您拨打电话并告知验证码，请注意接听");
            phoneTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void payPwdCheckVerifySuc(String response) {
        // Returns the entered code with RESULT_OK and closes the screen.
        if (!LCustomAlertDialog.erroDialog(VerifyCodeActivity.this, response)) {
            Intent intent = new Intent();
            intent.putExtra(VERIFY_CODE_PARAMS, getVerify());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void bankCardVerifySuc(String response) {
        // Reads l.rest_time from the response; a parse failure or a missing "l" object is caught
        // and leaves the previous rest_time, but a missing key sets it to an empty string.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONObject l = jsonObject.optJSONObject("l");
            rest_time = l.optString("rest_time");

        } catch (Exception e) {
            e.printStackTrace();
        }

        long max;
        try {
            // A value that does not parse becomes 0; for example "" gives 0, so no countdown
            // starts and isSMSVerSuc keeps its value.
            max = Long.parseLong(rest_time);
        } catch (Exception e) {
            e.printStackTrace();
            max = 0;
        }
        if (max > 0) {
            // Each call builds a new timer from the latest rest_time before starting it.
            initTimer(max);

            if (timer != null) {
                timer.start();
            }
            promptTxt.setText("验证码已通过短信发送至");
            isSMSVerSuc = 1;
        }

    }

    @Override
    public void bankCardVerifyVoiceSuc(String response) {
        // Unlike the pay-password callbacks, the response is not passed to erroDialog here; it
        // runs the timer made by an earlier bankCardVerifySuc, if any.
        if (timer != null) {
            timer.start();
        }
        promptTxt.setText("示例平台稍后会给您拨打电话并告知验证码，请注意接听");
        showDialog("示例平台稍后会给您拨打电话并告知验证码，请注意接听");
        phoneTxt.setVisibility(View.GONE);
    }

    @Override
    public void bankCardCheckVerifySuc(String response) {
        // Returns the entered code with RESULT_OK without checking the response content.
        Intent intent = new Intent();
        intent.putExtra(VERIFY_CODE_PARAMS, getVerify());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getNewVerifySuccessfully(NewVerifyBean bean) {

    }
}
