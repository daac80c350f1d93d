/*
 * Builds the payment password reset screen and holds the views and data its handlers work on.
 * onCreateView inflates the layout, stores the views in fields, swaps the confirm and cancel roles
 * when Common.BUTTON_LOCATION is set, and attaches ForgetPwdFragment$1 to $8; onActivityCreated
 * then shows the last four characters of formData's mobile number and sets the backgrounds.
 * onAttach, onCreate, onBackPressed, exit, callback, getInstance, updateComplexDegree and the
 * private helpers each consist of one call to JniLib1632883711 ending in a number. The static
 * access$ methods reach private fields and helpers through a fragment argument. No Java statement
 * here assigns formData, so it must be set before onActivityCreated runs.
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

@SuppressLint("NewApi")
public class ForgetPwdFragment extends BaseFragment {
    private static ForgetPwdFragment newFragment;
    private EditText et_checkCode;
    private Button pa_btn_send;
    private Button pa_btn_cancel;
    private Button pa_btn_submit;
    private ImageView imageView;
    private ImageView imageView2;
    private Bundle args;
    private FormData formData;

    private TextView pa_phone_tip;
    /**
     * Takes two format arguments: %1$s goes after 手机 and %2$s before 秒, so String.format(sms_tip,
     * "5678", 120) gives 短信验证码已发送至手机5678请在120秒内输入.
     */
    private static final String sms_tip = "短信验证码已发送至手机%1$s请在%2$s秒内输入";
    /**
     * HTML font markup, so it shows red only if the text is set through an HTML parser rather than
     * as a plain string.
     */
    private static final String sms_tip_over = "<font color='red'>短信验证码已失效，请重新获取</font>";
    private CountDownTimer countDownTimer;

    private static final int DEFAULT_TIME = 120;
    private static final int DEFAULT_TIME_CHA = 0;


    private CEditText et_psw;
    private CEditText et_psw_1;

    private TextView title_text;
    /**
     * Read by other code only through access$1600; no Java statement in this class writes it.
     */
    private boolean isContinue;
    /**
     * Public default title; onCreateView replaces it with Common.title whenever that is non-empty,
     * so a value set here before the view is built survives only if Common.title is empty.
     */
    public String title = "重置支付密码";

    private Button pa_btn_refresh;
    private EditText et_checkimgcode;

    // 以下静态方法供本地库按名称访问本类成员
    static EditText access$000(ForgetPwdFragment fragment) {
        return fragment.et_checkCode;
    }

    static EditText access$100(ForgetPwdFragment fragment) {
        return fragment.et_checkimgcode;
    }

    /**
     * access$1000, 1200, 1500, 1800, 1900, 2000, 2200 and 2400 all call hideLock and nothing else,
     * so callers get the same effect from any of them.
     */
    static void access$1000(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    static void access$1100(ForgetPwdFragment fragment) {
        fragment.startTimeDown();
    }

    static void access$1200(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    static Button access$1300(ForgetPwdFragment fragment) {
        return fragment.pa_btn_send;
    }

    static FormData access$1400(ForgetPwdFragment fragment) {
        return fragment.formData;
    }

    static void access$1500(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    static boolean access$1600(ForgetPwdFragment fragment) {
        return fragment.isContinue;
    }

    static void access$1700(ForgetPwdFragment fragment) {
        fragment.clearTimerAndRefresh();
    }

    static void access$1800(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    static void access$1900(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    static CEditText access$200(ForgetPwdFragment fragment) {
        return fragment.et_psw;
    }

    static void access$2000(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    /**
     * Lets callers run the private submit with a URL; submit passes that URL on to
     * JniLib1632883711.cV with number 167.
     */
    static void access$2100(ForgetPwdFragment fragment, String url) {
        fragment.submit(url);
    }

    static void access$2200(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    static Button access$2300(ForgetPwdFragment fragment) {
        return fragment.pa_btn_refresh;
    }

    static void access$2400(ForgetPwdFragment fragment) {
        fragment.hideLock();
    }

    static ImageView access$300(ForgetPwdFragment fragment) {
        return fragment.imageView;
    }

    static CEditText access$400(ForgetPwdFragment fragment) {
        return fragment.et_psw_1;
    }

    static ImageView access$500(ForgetPwdFragment fragment) {
        return fragment.imageView2;
    }

    static void access$600(ForgetPwdFragment fragment) {
        fragment.getImgVCode();
    }

    static void access$700(ForgetPwdFragment fragment) {
        fragment.sendSMS();
    }

    static boolean access$800(ForgetPwdFragment fragment) {
        return fragment.check();
    }

    static void access$900(ForgetPwdFragment fragment) {
        fragment.next();
    }

    /**
     * Public, so the framework can make the fragment again when it restores the screen; the app
     * gets its instances from getInstance.
     */
    public ForgetPwdFragment() {}

    // 方法体由本地库实现，最后一个参数为方法编号
    @Override
    public Bundle callback(int type, JSONObject obj) {
        // The result of cL is cast to Bundle, so any other non-null type throws ClassCastException
        // here; null passes through.
        return (Bundle) JniLib1632883711.cL(this, type, obj, 152);
    }

    @Override
    protected void exit() {
        JniLib1632883711.cV(this, 153);
    }

    @Override
    public void onAttach(Activity activity) {
        JniLib1632883711.cV(this, activity, 154);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JniLib1632883711.cV(this, savedInstanceState, 156);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the framework
        // adds the returned rootView itself; attaching here as well would add the view twice.
        rootView = inflater.inflate(R.layout.pa_fragment_forgetpsw, container,false);
        et_psw = (CEditText) rootView.findViewById(R.id.pa_passwd_1);
        et_psw_1 = (CEditText) rootView.findViewById(R.id.pa_passwd_2);
        et_checkCode = (EditText) rootView.findViewById(R.id.pa_et_checkcode);
        // Keeps the SMS code field on one line, so the Enter key does not insert a line break.
        et_checkCode.setSingleLine(true);
        pa_btn_send = (Button) rootView.findViewById(R.id.pa_btn_send);
        pa_btn_submit = (Button) rootView.findViewById(R.id.pa_btn_submit);
        pa_btn_cancel = (Button) rootView.findViewById(R.id.pa_btn_cancel);
        // With the flag set, the two fields point at each other's views: pa_btn_submit becomes the
        // pa_btn_cancel view, labelled 确定 with the confirm colour, and $7 is attached to it
        // further down, so the submit action follows the label, not the view id.
        if (Common.BUTTON_LOCATION) {
            pa_btn_submit = (Button) rootView.findViewById(R.id.pa_btn_cancel);
            pa_btn_cancel = (Button) rootView.findViewById(R.id.pa_btn_submit);
            pa_btn_submit.setText("确定");
            pa_btn_cancel.setText("取消");
            pa_btn_submit.setTextColor(PAFundVerify.sure_bt_font_color);
            pa_btn_cancel.setTextColor(PAFundVerify.cancel_bt_font_color);
        }
        pa_phone_tip = (TextView) rootView.findViewById(R.id.pa_phone_tip);
        // The returned CEditText replaces each field before any listener or drawable is set, so
        // everything below applies to the returned object; moving these two lines later would
        // leave listeners on the old one.
        et_psw = SAEditTextUtils.initSAEditTextForFundVerify(et_psw);
        et_psw_1 = SAEditTextUtils.initSAEditTextForFundVerify(et_psw_1);
        // setCompoundDrawables uses each drawable's current bounds, so the drawables appear only
        // if their bounds are set before they are passed in; this places one at the start of each
        // field.
        et_psw.setCompoundDrawables(getPasswordDrawable(), null, null, null);
        et_psw_1.setCompoundDrawables(getPasswordDrawable(), null, null, null);
        et_checkCode.setCompoundDrawables(getPhoneDrawable(), null, null, null);

        pa_btn_refresh = (Button) rootView.findViewById(R.id.pa_btn_refresh);
        pa_btn_refresh.setText("图片验证码");
        et_checkimgcode = (EditText) rootView.findViewById(R.id.pa_et_checkimgcode);
        et_checkimgcode.setCompoundDrawables(getTokenDrawable(), null, null, null);
        title_text = (TextView) rootView.findViewById(R.id.title_text);
        // A null or empty Common.title keeps the default 重置支付密码.
        if (!TextUtils.isEmpty(Common.title)) {
            title = Common.title;
        }
        title_text.setText(title);
        // A titleSize of 0 leaves the text size from the layout; any other value is passed to
        // setTextSize, which treats it as scaled pixels.
        if (Common.titleSize != 0) {
            title_text.setTextSize(Common.titleSize);
        }
        setColor();
        // The two hint images sit beside the password fields; updateComplexDegree takes an
        // ImageView of this kind along with a character.
        imageView = (ImageView) rootView.findViewById(R.id.pwd_hint_1);
        imageView2 = (ImageView) rootView.findViewById(R.id.pwd_hint_2);
        // Listeners are attached only after every field above is looked up and initialised, since
        // each one holds this fragment and may reach these fields through the access$ methods.
        et_psw.setOnClickListener(new ForgetPwdFragment$1(this));
        et_psw_1.setOnClickListener(new ForgetPwdFragment$2(this));
        et_psw.addTextChangedListener(new ForgetPwdFragment$3(this));

        et_psw_1.addTextChangedListener(new ForgetPwdFragment$4(this));
        pa_btn_refresh.setOnClickListener(new ForgetPwdFragment$5(this));
        pa_btn_send.setOnClickListener(new ForgetPwdFragment$6(this));
        pa_btn_submit.setOnClickListener(new ForgetPwdFragment$7(this));
        pa_btn_cancel.setOnClickListener(new ForgetPwdFragment$8(this));

        return rootView;
    }

    protected void updateComplexDegree(char c, ImageView iv) {
        JniLib1632883711.cV(this, c, iv, 157);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 数据绑定
        if (pa_phone_tip != null) {
            // Takes the last four characters: an 11-character mobile gives subSequence(7, 11). A
            // mobile shorter than 4 characters throws StringIndexOutOfBoundsException, and a null
            // formData or mobile throws NullPointerException.
            pa_phone_tip.setText(String.format("您预留的手机号码后4位为：%s", formData.getMobile().subSequence(formData.getMobile().length() - 4, formData.getMobile().length())));
        }
        if (pa_btn_send != null) {
            // Gives the send button focus rather than an edit field when the screen first appears.
            pa_btn_send.requestFocus();
        }
        // 设置按钮的选中状态
        if (pa_btn_submit != null) {
            // View.setBackground exists only from API 16 (JELLY_BEAN); older devices use
            // setBackgroundDrawable, which has the same effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                pa_btn_submit.setBackground(getButtonActiveBackgrouDrawable());
            } else {
                pa_btn_submit.setBackgroundDrawable(getButtonActiveBackgrouDrawable());
            }
        }
        // 设置按钮的未选中状态
        if (pa_btn_cancel != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The cancel and send buttons get the inactive background, while the submit button
                // above gets the active one.
                pa_btn_cancel.setBackground(getButtonDisableBackgroundDrawable());
            } else {
                pa_btn_cancel.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
            }
        }
        // 设置按钮为未点击状态
        if (pa_btn_send != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                pa_btn_send.setBackground(getButtonDisableBackgroundDrawable());
            } else {
                pa_btn_send.setBackgroundDrawable(getButtonDisableBackgroundDrawable());
            }
        }
        // 设置编辑框的背景
        if (et_checkCode != null && et_checkimgcode != null && et_psw != null && et_psw_1 != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // getEidtTextBackgroundDrawable is called once per view instead of sharing one
                // result across all four fields.
                et_checkCode.setBackground(getEidtTextBackgroundDrawable());
                et_checkimgcode.setBackground(getEidtTextBackgroundDrawable());
                et_psw.setBackground(getEidtTextBackgroundDrawable());
                et_psw_1.setBackground(getEidtTextBackgroundDrawable());
            } else {
                et_checkCode.setBackgroundDrawable(getEidtTextBackgroundDrawable());
                et_checkimgcode.setBackgroundDrawable(getEidtTextBackgroundDrawable());
                et_psw.setBackgroundDrawable(getEidtTextBackgroundDrawable());
                et_psw_1.setBackgroundDrawable(getEidtTextBackgroundDrawable());
            }
        }
        if (pa_btn_send != null) {
            // Resets the send button's label and makes it clickable each time the activity is
            // created.
            pa_btn_send.setText("验证码");
            pa_btn_send.setClickable(true);
        }

    }

    @Override
    public void onBackPressed() {
        JniLib1632883711.cV(this, 155);
    }


    private void clearPwd() {
        JniLib1632883711.cV(this, 159);
    }

    private void clearTimerAndRefresh() {
        JniLib1632883711.cV(this, 160);
    }

    private void getImgVCode() {
        JniLib1632883711.cV(this, 161);
    }

    public static ForgetPwdFragment getInstance(Bundle args1) {
        // Receives only the Bundle, not an instance, and the result of cL is cast to
        // ForgetPwdFragment; any other non-null type throws ClassCastException.
        return (ForgetPwdFragment) JniLib1632883711.cL(args1, 162);
    }


    private void next() {
        JniLib1632883711.cV(this, 163);
    }

    private boolean check() {
        // Returns the boolean result of JniLib1632883711.cZ for number 158; callers reach it
        // through access$800.
        return JniLib1632883711.cZ(this, 158);
    }

    private void submit(String url) {
        JniLib1632883711.cV(this, url, 167);
    }

    private void sendSMS() {
        JniLib1632883711.cV(this, 164);
    }

    private void startTimeDown() {
        JniLib1632883711.cV(this, 166);
    }


    private void setColor() {
        JniLib1632883711.cV(this, 165);
    }


}
