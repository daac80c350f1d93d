/*
 * Drives the payment-password flows through shared singleton state: chcekPwd stores checkParams
 * and checkType, and verification consumes them once, so chcekPwd must run before
 * MoneyChcekPwdActivity calls verification. Each flow posts to the wallet endpoint, reads the
 * object under key l, passes selected keys to the bank widget and shows errors as toasts. When
 * finishOnError is set, every failure also finishes the calling activity.
 */
package com.wellevio.paybag.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.pingan.bank.libs.fundverify.FundVerifyBack;
import com.pingan.bank.libs.fundverify.PAFundVerify;
import com.wellevio.paybag.activity.pay.money.MoneyChcekPwdActivity;
import com.wellevio.paybag.activity.pay.money.MoneySafeHintActivity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.melrenia.wellevio.authsdk.common.AuthLoadingDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码服务：设置、修改、找回支付密码，以及业务提交前的支付密码校验。
 * 每一步先向服务端 user/GetSafePwdDetail 申请本次银行密码流水（orderid、P2PCode、thirdCustId、
 * custAccId、mobile、orig、requestNo），再打开银行支付密码控件 PAFundVerify。
 * 控件的结果以请求码 256 回到发起页面的 onActivityResult，结果数据在 extra pay_result_data_back
 * （{sign, orderid, remark}）中；4101 为成功。
 */
public class MoneyBagService {

    /**
     * 银行支付密码控件固定使用的请求码
     */
    public static final int REQUEST_CODE_FUND_VERIFY = 256;

    /**
     * Only these keys are copied from l to the widget, and a key absent from l is left out;
     * requestNo goes to the callback instead.
     */
    private static final String[] SDK_KEYS = {"orderid", "P2PCode", "thirdCustId", "custAccId", "mobile", "orig"};

    /**
     * chcekPwd 交给校验页的业务参数与业务类型，verification 取用后清空
     */
    private Map<String, Object> checkParams;
    /**
     * Stays non-null because chcekPwd maps null to "" and verification resets it.
     */
    private String checkType = "";

    private MoneyBagService() {
    }

    private static class LazyHolder {
        private static final MoneyBagService INSTANCE = new MoneyBagService();
    }

    public static MoneyBagService getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 业务提交前校验支付密码：打开 MoneyChcekPwdActivity，校验成功后它以 RESULT_OK 返回
     * extra pwd（银行签名）和 pwdOrderId（本次密码流水号）。
     *
     * @param params      待提交的业务参数（密码字段为空）
     * @param type        业务类型：1 付款、2 提现、4 解绑银行卡、5 转账、8 设置默认卡
     * @param requestCode 返回发起页面时的请求码
     */
    public void chcekPwd(Activity activity, Map<String, Object> params, String type, int requestCode) {
        // Only one pending check is held, so a second chcekPwd before verification overwrites the
        // first call's parameters.
        checkParams = params;
        checkType = type == null ? "" : type;
        MoneyChcekPwdActivity.start(activity, requestCode);
    }

    /**
     * 由 MoneyChcekPwdActivity 调用：申请校验流水并打开银行密码校验。失败时关闭该页面。
     */
    public void verification(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "user");
        map.put("m", "GetSafePwdDetail");
        map.put("step", "check");
        map.put("type", checkType);
        // The business parameters are sent as one JSON string in field params; with none given,
        // the field is omitted.
        if (checkParams != null) {
            map.put("params", JSON.toJSONString(checkParams));
        }
        // Cleared before the request goes out, so a retry without a new chcekPwd sends an empty
        // type and no params.
        checkParams = null;
        checkType = "";
        requestAndStart(activity, map, PAFundVerify.TYPE_DEFAULT, null, true);
    }

    /**
     * 首次设置支付密码
     */
    public void setPWD(Activity activity, MoneySafeHintActivity.DataCallBack callBack) {
        setStartPWD(activity, "1", callBack, -1);
    }

    /**
     * @param type        1 设置支付密码、2 忘记（重置）支付密码、3 修改支付密码
     * @param callBack    收到本次请求号 requestNo（wallet/setPwd 时回传），可为 null
     * @param requestCode 不使用：银行控件总以 256 返回
     */
    public void setStartPWD(Activity activity, String type, MoneySafeHintActivity.DataCallBack callBack, int requestCode) {
        int sdkType;
        String step;
        // Any type other than "2" or "3", including null, falls back to the set flow; for example,
        // "7" sends step set.
        if ("2".equals(type)) {
            sdkType = PAFundVerify.TYPE_FORGET_PASSWORD;
            step = "forget";
        } else if ("3".equals(type)) {
            sdkType = PAFundVerify.TYPE_MODIFY_PASSWORD;
            step = "modify";
        } else {
            sdkType = PAFundVerify.TYPE_SET_PASSWORD;
            step = "set";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("c", "user");
        map.put("m", "GetSafePwdDetail");
        map.put("step", step);
        requestAndStart(activity, map, sdkType, callBack, false);
    }

    private void requestAndStart(final Activity activity, Map<String, Object> map, final int sdkType,
                                 final MoneySafeHintActivity.DataCallBack callBack, final boolean finishOnError) {
        AuthLoadingDialog.showLoading(activity, "", true);
        // The url argument is empty because NetWorkUtils.post ignores it and always posts to
        // BASE_URL.
        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(activity, finishOnError) {
            @Override
            public void success(String result) {
                JSONObject l = null;
                try {
                    // Unparsable text and a missing l both leave l null and end in the same
                    // failure toast.
                    l = new JSONObject(result).optJSONObject("l");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (l == null) {
                    fail(activity, "获取支付密码信息失败", finishOnError);
                    return;
                }
                HashMap<String, String> sdkParams = new HashMap<>();
                for (String key : SDK_KEYS) {
                    if (l.has(key)) {
                        sdkParams.put(key, l.optString(key));
                    }
                }
                // requestNo reaches the callback before the widget opens; if the server sent none,
                // optString gives "".
                if (callBack != null) {
                    callBack.callBack(l.optString("requestNo"));
                }
                startFundVerify(activity, sdkParams, sdkType, finishOnError);
            }

            @Override
            public void hitLoading() {
                AuthLoadingDialog.disDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                AuthLoadingDialog.disDialog();
                // super runs first, and the activity is then finished only when finishOnError is
                // set.
                super.onFailure(t, errorNo, strMsg);
                if (finishOnError) {
                    activity.finish();
                }
            }
        });
    }

    private void startFundVerify(final Activity activity, HashMap<String, String> sdkParams, int sdkType, final boolean finishOnError) {
        // The page may have closed while the request ran; in that case the widget is not started
        // and no toast is shown.
        if (activity.isFinishing()) {
            return;
        }
        // Only failedCheck is acted on here; startCheck and finishCheck do nothing.
        MoneyBagHelper.getFundVerify(activity).start(activity, new FundVerifyBack() {
            @Override
            public void startCheck() {
            }

            @Override
            public void finishCheck() {
            }

            @Override
            public void failedCheck(String msg) {
                fail(activity, msg, finishOnError);
            }
        }, sdkParams, sdkType);
    }

    /**
     * ToastUtil skips empty text, so a failure with no message shows nothing and, when
     * finishOnError is set, only closes the page.
     */
    private void fail(Activity activity, String msg, boolean finishOnError) {
        ToastUtil.show(activity, msg);
        if (finishOnError) {
            activity.finish();
        }
    }
}
