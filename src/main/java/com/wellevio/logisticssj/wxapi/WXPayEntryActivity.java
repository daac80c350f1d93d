/*
 * Receives the WeChat SDK callback for a payment. The response code is copied into shared state
 * and the screen closes at once.
 */
package com.wellevio.logisticssj.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellevio.paybag.common.Constant;

/**
 * 微信支付结果页：微信带着支付结果打开它，结果码存入 Constant，CommonPayActivity 的 onResume 据此判断是否已支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is made with a null app id and is used only to decode the launching
        // intent; handleIntent routes it to onReq or onResp on this activity.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; any other response type stores nothing and leaves this
        // activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 已支付；-1 出错；-2 用户取消
            Constant.setWxPayCodeBail(resp.errCode);
            // Closing here hands control straight back to the screen that started the payment.
            finish();
        }
    }
}
