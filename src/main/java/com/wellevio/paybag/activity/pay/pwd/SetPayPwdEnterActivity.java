/*
 * Shows the pay-password screen with two rows, change and forget, and each row hands off to
 * MoneyBagService.setStartPWD with a different mode string. The outcome comes back through
 * onActivityResult, which only looks at request code 256 with a result other than RESULT_OK.
 * Result code 4101 shows a success toast. Any other code shows the "remark" field parsed from the
 * JSON in the "pay_result_data_back" extra. The static mInstance points at the screen from
 * onCreate until onDestroy.
 */
package com.wellevio.paybag.activity.pay.pwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 用户设置交易密码
 */

public class SetPayPwdEnterActivity extends V40CheHang168Activity {

    /**
     * Set in onCreate and reset to null in onDestroy.
     */
    public static SetPayPwdEnterActivity mInstance = null;
    private static final String PHONE = "phone";

    /**
     * The context is cast to Activity before starting, so callers must pass an Activity; any other
     * Context type throws ClassCastException.
     */
    public static final void actionStart(Context context) {
        Intent intent = new Intent(context, SetPayPwdEnterActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd_enter_layout_pay_bag);
        showTitle("设置支付密码");
        showBackButton();
        mInstance = this;
        RelativeLayout rlChange = (RelativeLayout) findViewById(R.id.rl_change);
        rlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePayPwd(v);
            }
        });
        RelativeLayout rlForget = (RelativeLayout) findViewById(R.id.rl_forget);
        rlForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPayPwd(v);
            }
        });
    }

    /**
     * 修改支付密码
     */
    public void changePayPwd(View view) {
        // The change row passes mode "3"; the null and -1 arguments go to the service as they are.
        MoneyBagService.getInstance().setStartPWD(this, "3", null, -1);
    }

    /**
     * 忘记支付密码
     */
    public void forgetPayPwd(View view) {
        // Same call as changePayPwd but with mode "2" for the forget row.
        MoneyBagService.getInstance().setStartPWD(this, "2", null, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1 on Android, so this branch handles every other result for request 256,
        // including the custom code 4101.
        if (resultCode != RESULT_OK && requestCode == 256) {
            Log.d("Test", "" + resultCode);
            if (resultCode == 4101) {
                data.getStringExtra("pay_result_data_back");
                data.getStringExtra("pay_result_data_back");
                ToastUtil.show(SetPayPwdEnterActivity.this, "设置成功");
            } else {
                if (data != null) {
                    String result = data.getStringExtra("pay_result_data_back");
                    String msg = null;
                    try {
                        // A parse failure, including a null or non-JSON extra, is caught and
                        // printed, leaving msg null so no toast appears.
                        JSONObject obj = new JSONObject(result);
                        msg = obj.optString("remark");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty or missing remark shows nothing; for example {"remark":"abc"} would
                    // show the toast "abc".
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(SetPayPwdEnterActivity.this, msg);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
