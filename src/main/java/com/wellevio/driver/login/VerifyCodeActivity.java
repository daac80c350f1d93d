/*
 * Runs the SMS code entry screen, opened with a `phone` extra. It starts a 60-second resend
 * countdown and shows the formatted number. As soon as the field holds exactly four characters,
 * the presenter's `doLogin` is called with the phone, the trimmed code and the device id. If the
 * resulting `LoginBean` carries a service phone, a dialog offers to dial it. Otherwise a
 * `LoginEvent` is posted, which closes `LoginActivity`, and this screen finishes and opens home.
 * The resend button opens `SafeCheckWebActivity` with type 2 and code 977, and its `RESULT_OK`
 * restarts the countdown.
 */
package com.wellevio.driver.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevio.driver.DriverApp;
import com.wellevio.driver.MainActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.login.mvp.LoginContract;
import com.wellevio.driver.login.mvp.LoginModelImpl;
import com.wellevio.driver.login.mvp.VerifyCodePresenterImpl;
import com.wellevio.driver.util.OnlyIdUtils;
import com.wellevio.driver.view.dialog.PromptDialog;
import com.wellevio.driver.view.dialog.model.PromptVM;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.login.LoginEvent;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.permission.LgtMakeCallHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeActivity extends BaseActivity<VerifyCodePresenterImpl, LoginModelImpl> implements LoginContract.IVerifyCodeView {


    @ViewFind(R.id.prompt_txt)
    private TextView phone_txt;
    @ViewFind(R.id.tv_verify_code_countdown)
    private TextView tv_verify_code_countdown;
    @ViewFind(R.id.et_verify_code)
    private EditText et_verify_code;


    /**
     * Length of the resend countdown in seconds.
     */
    private int countDownMax = 60;

    private  String phone;

    /**
     * Request code matched in `onActivityResult` to recognise a finished resend check.
     */
    private static final int  TOSAFECHECK = 977;

    LgtMakeCallHelper callHelper;

    @Override
    public void showError(int status, String message) {
        super.showError(status, message);
        // A failed login clears the field so the user types the code again. The watcher then sees
        // length 0 and does not call `doLogin`.
        et_verify_code.setText("");
    }

    @Override
    public void load() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setShowBack(true).setTitle("").setLeftClickListener(view -> {
            VerifyCodeActivity.this.finish();
        });
    }

    @Override
    public void initView() {
        callHelper = new LgtMakeCallHelper(this);
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of 4 triggers login, so pasting five characters does not.
                // The length is tested before trimming.
                if(s.length()==4){
                    mPresenter.doLogin(
                            phone,
                            et_verify_code.getText().toString().trim(),
                            OnlyIdUtils.getOnlyID(DriverApp.getAppContext())
                    );
                }
            }
        });
        // The countdown disables the resend button first; `phone` is read before the user can
        // type, so `doLogin` has it.
        startCountDown();
        phone = getIntent().getStringExtra("phone");
        // `separateTelephone` formats the number for display.
        phone_txt.setText("验证码已发送至  "+ LgtCommonUtils.separateTelephone(phone));
    }


    @ViewEvents(R.id.tv_verify_code_countdown)
    @Override
    public void clickView(View v) {
        // Reachable only after the countdown reaches 0, since the button is disabled until then.
        if (v == tv_verify_code_countdown) {
            SafeCheckWebActivity.start(this,phone,2,TOSAFECHECK);
        }
    }

    //开始倒计时
    private void startCountDown() {
        tv_verify_code_countdown.setEnabled(false);
        VerifyCodeActivity activity = this;
        // The interval emits 0,1,…,60, the first at once and the rest one second apart. `take(61)`
        // stops it, and `countDownMax - value` turns the ticks into 60 down to 0. The button
        // re-enables only on the last value, so a restart never overlaps a running stream.
        addDisposable(Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(countDownMax + 1)
                .map(value -> countDownMax - value).observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> {
                    if (num == 0) {
                        activity.tv_verify_code_countdown.setEnabled(true);
                        activity.tv_verify_code_countdown.setText("重新发送");
                    } else {
                        activity.tv_verify_code_countdown.setText(String.valueOf(num) + "秒");
                    }
                }));
    }

    public static void start(Context context, String phoneNum) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("phone", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful resend restarts the countdown; closing the check window leaves the
        // resend button enabled.
        if(requestCode==TOSAFECHECK && resultCode==RESULT_OK){
            startCountDown();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.login_activity_verify_code_driver;
    }

    @Override
    public void doLogin(LoginBean login) {
        // A non-empty service phone is treated as the too-many-wrong-codes case and blocks login.
        if (!TextUtils.isEmpty(login.getServicePhone())) {
            showErrorDialog(login.getServicePhone());
        }else{
        //拿到登陆信息 发送广播
        EventBus.getDefault().post(new LoginEvent());
        finish();
        MainActivity.launchHome(this);
        }

    }

    private void showErrorDialog(String phone) {
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.bind(new PromptVM()
                .setTitle("提示")
                .setContent("验证码错误次数过多，请联系客服")
                .setRight("联系客服")
        );
        VerifyCodeActivity activity = this;
        promptDialog.setOnCallBackListener((tag, result) -> {
            // 2：点击右侧“联系客服”按钮
            if(result == PromptDialog.RIGHT) {
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    activity.startActivity(intent);
                }
            }
        });
        // The dialog is shown against the window's decor view.
        promptDialog.show(getWindow().getDecorView());
    }


}
