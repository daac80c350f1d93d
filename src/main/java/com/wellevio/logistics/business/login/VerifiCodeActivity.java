/*
 * Code-entry screen for the phone number passed to start(). Typing exactly four characters logs in
 * with that phone and code. A 60-second countdown runs on tv_verify_code_countdown; when it ends,
 * tapping the view opens SafeCheckWebActivity with type "2", and RESULT_OK restarts the countdown.
 * A customer-service number from the stored TipsTransformBean is shown as a tappable span that
 * places a call. On login success, LoginEvent is posted so LoginActivity finishes too, then the
 * home screen opens.
 */
package com.wellevio.logistics.business.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellevio.logistics.MainActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.login.ILoginModelImpl;
import com.wellevio.logistics.mvp.login.ILoginPresenterImpl;
import com.wellevio.logistics.mvp.login.LoginContarct;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;
import com.wellevio.logistics.permission.LgtMakeCallHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VerifiCodeActivity extends BaseActivity<ILoginPresenterImpl, ILoginModelImpl> implements LoginContarct.ILoginView {
    @ViewFind(R.id.et_verify_code)
    private EditText et_verify_code;
    @ViewFind(R.id.tv_verify_code_countdown)
    private TextView tv_verify_code_countdown;
    @Override
    public int getContentViewId() {
        return R.layout.activity_verifi_code;
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setShowBack(true)
                .setTitle("")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
    /**
     * The countdown start value; startCountDown emits countDownMax + 1 values, from 60 down to 0.
     */
    private int countDownMax = 60;
    @Override
    public void load() {


    }
    /**
     * Request code for SafeCheckWebActivity, matched in onActivityResult.
     */
    private static final int TOSAFECHECK = 977;
    @ViewFind(R.id.phone_txt)
    private TextView phone_txt;
    @ViewFind(R.id.tv_service_phone)
    private TextView tv_service_phone;
    /**
     * Set at the end of initView from the "phone" extra; the text watcher reads it when
     * submitting.
     */
    private String phone;

    @Override
    public void initView() {
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login fires whenever the length becomes exactly 4: typing a fifth character does
                // nothing, and deleting back to four fires again.
                if (s.length() == 4) {
                    mPresenter.login(new ReqLoginBean().setName(phone).setValidCode(et_verify_code.getText().toString().trim()));
                }
            }
        });
        // Runs at once because a code was just sent before this screen was opened.
        startCountDown();

        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.tip));
            // start marks the end of the tip text, so both spans cover only the appended service
            // number.
            int start = spannableStringBuilder.length();
            // If the preference is missing or cannot be parsed, this throws, and tv_service_phone
            // keeps its layout text.
            String customLine = JSON.parseObject(SharedUtil.getString(this, TipsTransformBean.class.getSimpleName()), TipsTransformBean.class).getCustomLine();
            spannableStringBuilder.append(LgtCommonUtils.separateTelephoneBygang(customLine));
            int end = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new LgtMakeCallHelper(VerifiCodeActivity.this).callCustomLine();
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // Recolours the number with color_main and turns its underline off.
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_main));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A transparent highlight avoids a coloured block when the number is tapped.
            tv_service_phone.setHighlightColor(getResources().getColor(android.R.color.transparent));
            tv_service_phone.setText(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod is what routes taps to the ClickableSpan's onClick.
        tv_service_phone.setMovementMethod(LinkMovementMethod.getInstance());
        phone = getIntent().getStringExtra("phone");
        phone_txt.setText(LgtCommonUtils.separateTelephone(phone));
    }

    private void startCountDown() {
        // interval(0, 1s) emits 0, 1, 2, … starting immediately; take(61) stops after 60, and the
        // map turns n into 60 − n, giving 60, 59, …, 0 one second apart. The subscription is
        // handed to addDisposable.
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDownMax + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return countDownMax - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // At 0 the view is enabled and shows the sound_code text. On the first run
                        // its earlier state comes from the layout; on restarts onActivityResult
                        // disables it first.
                        if (aLong == 0) {
                            tv_verify_code_countdown.setClickable(true);
                            tv_verify_code_countdown.setEnabled(true);
                            tv_verify_code_countdown.setText(R.string.sound_code);
                            tv_verify_code_countdown.setTextColor(getResources().getColor(R.color.color_main));
                        } else {
                            // For example, 42 is shown as "42秒".
                            tv_verify_code_countdown.setText((aLong) + "秒");
                        }
                    }
                }));
    }


    @Override
    @ViewEvents(R.id.tv_verify_code_countdown)
    public void clickView(View view) {
        if (view == tv_verify_code_countdown) {
            // Type "2" makes SafeCheckWebActivity report a phone call with the code rather than an
            // SMS.
            SafeCheckWebActivity.start(this, phone, "2", TOSAFECHECK);
        }
    }

    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, VerifiCodeActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TOSAFECHECK:
                if (resultCode == RESULT_OK) {
                    // The view is disabled again so it cannot be tapped during the new countdown.
                    // It is only re-enabled at 0, after the previous countdown has completed.
                    tv_verify_code_countdown.setClickable(false);
                    tv_verify_code_countdown.setEnabled(false);
                    startCountDown();
                }
                break;
        }
    }


    @Override
    public void loginSuc(LoginBean loginBean) {
        // LoginActivity is subscribed to this event and finishes on it, so neither login screen
        // remains under the home screen.
        EventBus.getDefault().post(new LoginEvent());
        finish();
        MainActivity.launchHome(this);
    }


}
