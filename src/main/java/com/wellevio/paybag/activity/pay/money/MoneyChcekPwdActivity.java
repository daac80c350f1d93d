/*
 * Asks MoneyBagService to run a password verification as soon as it opens, then turns the outcome
 * into its own result for the caller. Result code 4101 under request 256 yields RESULT_OK with the
 * sign as "pwd" and the order id as "pwdOrderId". Code 4097 shows the remark and closes without a
 * result, and 4096 returns RESULT_OK with no extras. Any other code only logs and leaves this
 * screen open.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.CheckPwdBean;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.ToastUtil;
import com.google.gson.Gson;

public class MoneyChcekPwdActivity extends V40CheHang168Activity{

    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context,  MoneyChcekPwdActivity.class);
        if(context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneycheckpwd_layout);
        MoneyBagService.getInstance().verification(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under any other request code skip this block and go straight to super.
        if(requestCode==256){
            if(resultCode==4101){
                String mResultStr = data.getStringExtra("pay_result_data_back");
                // An empty payload returns early, which leaves the screen open and skips the super
                // call at the end.
                if (TextUtils.isEmpty(mResultStr))
                    return;
                CheckPwdBean bean = new Gson().fromJson(mResultStr, CheckPwdBean.class);
                Intent intent =new Intent();
                intent.putExtra("pwd",bean.getSign());
                intent.putExtra("pwdOrderId",bean.getOrderid());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }else if(resultCode==4097){
                String mResultStr = data.getStringExtra("pay_result_data_back");
                if (!TextUtils.isEmpty(mResultStr)){
                    CheckPwdBean bean = new Gson().fromJson(mResultStr, CheckPwdBean.class);
                    ToastUtil.show(this, bean.getRemark());
                    // No setResult comes first, so the caller sees RESULT_CANCELED.
                    finish();
                }
            }else  if(resultCode==4096){
                setResult(Activity.RESULT_OK);
                finish();
            }else{
                // The screen is neither finished nor given a result here.
                Log.i("TAG", "取消");
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

}
