/*
 * Runs a payment screen that loads the amount due, the wallet balance and which payment channels
 * are enabled, then lets the user pay by Alipay, WeChat Pay or wallet balance. The "from" extra,
 * read in getFrom, picks the c/m request names and the id key that every later request uses, so
 * getFrom must run before initView or any click handler. Alipay runs on a worker thread and
 * reports back through mHandler. WeChat results arrive as a static code in Constant, which
 * onResume reads. Balance payment first goes to a password screen, whose result reaches toPay
 * through onActivityResult.
 */
package com.wellevio.paybag.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wellevio.paybag.R;
import com.wellevio.paybag.alipay.PayResult;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.Constant;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.view.BaseRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class CommonPayActivity extends V40CheHang168Activity {

    /**
     * Source codes passed as the "from" extra. getFrom maps each one to its own set of server c/m
     * names, and any other value leaves them all empty.
     */
    public static final int FROM_FINDCAR = 1;
    public static final int FROM_PENNY = 2;
    public static final int FROM_BAOZHENGJIN = 3;
    public static final int FROM_LOGISTICS = 4;
    public static final int FROM_MEMBER = 5;
    private Button submitButton;
    private Button alipayButton;
    private Button weixinButton;
    private Button bankButton;
    private LinearLayout layout_content;
    private RelativeLayout layout_alipay, layout_weixin;
    /**
     * Holds the "l" object of the latest initView response.
     */
    private JSONObject payObj;
    /**
     * Set from the "pay" field in initView and changed by moneyTextWatcher. FROM_MEMBER requests
     * send it as "money", so it must hold a value before a payment action is pressed.
     */
    private String pay = "";//应付金额
    private String balance = "";//余额
    private String payId;//对应业务的Id
    private int from;//来源，见 FROM_* 常量
    private ProgressBar progressBar;
    private BaseRefreshLayout swipeRefreshLayout;
    private TextView payContent;
    private TextView payText;

    //各来源对应的接口参数
    private String ParamsC = "";
    /**
     * ParamsC/ParamsM drive the info request in initView. The ForAlipay, ForWeiXin and ForBALANCE
     * pairs are sent by the matching payment actions. All of them stay empty until getFrom fills
     * them.
     */
    private String ParamsM = "";
    private String ParamsCForAlipay = "";
    private String ParamsMForAlipay = "";
    private String ParamsCForWeiXin = "";
    private String ParamsMForWeiXin = "";
    private String ParamsCForBALANCE = "";
    private String ParamsMForBALANCE = "";
    /**
     * Request key that carries payId. It is empty for FROM_BAOZHENGJIN and FROM_MEMBER, so those
     * requests leave the key out, and FROM_MEMBER sends payId as "type" instead.
     */
    private String idKey = "";

    /**
     * The launching intent, reused as the result intent so that payId put on it travels back to
     * the caller.
     */
    private Intent intent;
    private IWXAPI msgApi;

    /**
     * Copies every edit of the field it watches into pay, so a later payment request sends the
     * typed amount instead of the server value.
     */
    private TextWatcher moneyTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pay = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Given an Activity, starts for a result so the caller can receive RESULT_OK and payId. With
     * any other Context it falls back to a plain start and ignores requestCode.
     */
    public static void actionStart(Context context, int from, String id, int requestCode) {
        Intent intent = new Intent(context, CommonPayActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("payId", id);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as the overload above, but it never asks for a result: both branches end in
     * startActivity.
     */
    public static void actionStart(Context context, int from, String id) {
        Intent intent = new Intent(context, CommonPayActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("payId", id);
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 on, the layout draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.common_pay_pay_bag);
        // The handle is created without an app id. genPayReq registers the id returned by the
        // server right before each request.
        msgApi = WXAPIFactory.createWXAPI(CommonPayActivity.this, null);
        intent = getIntent();
        // Sets the result to RESULT_CANCELED first, so leaving by the system back key reports a
        // cancel. Only the success paths and the back button below replace it.
        setResult(RESULT_CANCELED, intent);
        // Must come before any request is built, because it fills the c/m names and idKey.
        getFrom();
        showTitle("付款");
        Button leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For FROM_FINDCAR the back button keeps RESULT_CANCELED. Every other source
                // returns RESULT_OK with payId from the back button.
                if (from == FROM_FINDCAR) {
                    finish();
                } else {
                    intent.putExtra("payId", payId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        swipeRefreshLayout = (BaseRefreshLayout) findViewById(R.id.swipeLayout);
        // Pull-to-refresh repeats the info request. Its hitLoading and onFailure callbacks stop
        // the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initView();
            }
        });
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        // The content stays hidden until the first info request ends, whether it succeeds or
        // fails.
        layout_content.setVisibility(View.GONE);
        layout_alipay = (RelativeLayout) findViewById(R.id.layout_alipay);
        layout_weixin = (RelativeLayout) findViewById(R.id.layout_weixin);
        TextView alipayTitle = (TextView) findViewById(R.id.alipayTitle);
        alipayTitle.setText("支付宝支付");
        layout_alipay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Asks the server for an order string for this source's Alipay method. FROM_MEMBER
                // also sends the current pay amount as "money" and payId as "type".
                showLoading("正在加载");
                Map<String, Object> params = new HashMap<>();
                params.put("c", ParamsCForAlipay);
                params.put("m", ParamsMForAlipay);
                if (!TextUtils.isEmpty(idKey)) {
                    params.put(idKey, payId);
                }
                if (from == FROM_MEMBER) {
                    params.put("money", pay);
                    params.put("type", payId);
                }
                NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(CommonPayActivity.this) {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject all = new JSONObject(result);
                            // If "l" is missing, getJSONObject throws. The exception is caught and
                            // only logged, so no payment starts.
                            JSONObject l = all.getJSONObject("l");
                            orderInfo = l.optString("order_info");

                            // pay() reads orderInfo on its worker thread, so orderInfo must be
                            // assigned before this call.
                            pay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void hitLoading() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        hideLoading();
                        showToast("网络连接失败");
                    }
                });
            }
        });

        TextView weixinTitle = (TextView) findViewById(R.id.weixinTitle);
        weixinTitle.setText("微信支付");
        layout_weixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Same request shape as the Alipay action, but with the WeChat c/m pair. The
                // response carries the fields for a WeChat PayReq.
                showLoading("正在加载");
                Map<String, Object> params = new HashMap<>();
                params.put("c", ParamsCForWeiXin);
                params.put("m", ParamsMForWeiXin);
                if (!TextUtils.isEmpty(idKey)) {
                    params.put(idKey, payId);
                }
                if (from == FROM_MEMBER) {
                    params.put("money", pay);
                    params.put("type", payId);
                }
                NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(CommonPayActivity.this) {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject all = new JSONObject(result);
                            JSONObject l = all.getJSONObject("l");
                            // All seven fields are required. getString throws on the first missing
                            // one, and genPayReq is then skipped.
                            prepay_id = l.getString("prepayid");
                            APPID = l.getString("appid");
                            MCH_ID = l.getString("partnerid");
                            nonce_Str = l.getString("noncestr");
                            sign = l.getString("sign");
                            packageValue = l.getString("package");
                            timestamp = l.getString("timestamp");
                            genPayReq();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void hitLoading() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        hideLoading();
                        showToast("网络连接失败");
                    }
                });

            }
        });

        TextView qt = (TextView) findViewById(R.id.tel_tv);
        String tel = getString(R.string.service_phone_button_1);
        SpannableString spcolor = new SpannableString("如有疑问，请联系客服 " + tel);
        // Colors the last 12 characters of the text. For example, a 22-character string gets the
        // span from index 10 to 22. A text of 12 characters or fewer is left uncolored.
        if (spcolor.length() > 12) {
            spcolor.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue_pay_bag)), spcolor.length() - 12, spcolor.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        qt.setText(spcolor);

        qt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommonPayActivity.this);
                builder.setTitle("拨打电话");
                builder.setMessage("4001234567");
                // Not cancelable, so only the two buttons close the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Hands a tel: URI to PermissionCheckUtil instead of starting the
                                // call directly.
                                PermissionCheckUtil.checkSystemCallPhoneAndStart(CommonPayActivity.this, "tel:" + "4001-234-567");
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setText("确认支付");
        // Hidden until initView succeeds.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // For FROM_MEMBER, the amount is checked against the balance only when the
                // project's isNumber accepts both strings. For example, pay "120" with balance
                // "80" shows the toast and stops. If either value is not numeric, the check is
                // skipped and the request goes ahead.
                if (from == FROM_MEMBER) {
                    if (com.wellevio.paybag.utils.TextUtils.isNumber(pay) && com.wellevio.paybag.utils.TextUtils.isNumber(balance)) {
                        if (Double.valueOf(pay) > Double.valueOf(balance)) {
                            showToast("支付金额大于余额,请选择其他支付方式");
                            return;
                        }
                    }
                }
                // Builds the same parameters as toPay, minus the password fields.
                Map<String, Object> params = new HashMap<>();
                params.put("c", ParamsCForBALANCE);
                params.put("m", ParamsMForBALANCE);
                if (!TextUtils.isEmpty(idKey)) {
                    params.put(idKey, payId);
                }
                if (from == FROM_MEMBER) {
                    params.put("money", pay);
                    params.put("type", payId);
                }
                // Passes REQUEST_CODE_TO_PWD, the code that onActivityResult checks before calling
                // toPay.
                MoneyBagService.getInstance().chcekPwd(CommonPayActivity.this, params, "1", REQUEST_CODE_TO_PWD);
            }
        });

        initView();
    }

    private void getFrom() {
        // Both extras come from actionStart. If "from" is absent, getInt returns 0, which matches
        // no case.
        payId = intent.getExtras().getString("payId");
        from = intent.getExtras().getInt("from");
        // Each source uses one c value for all four pairs. Only the m names differ between the
        // info request (…Balance), Alipay (…App), WeChat (…Wx) and the balance payment itself.
        switch (from) {
            case FROM_FINDCAR:
                ParamsC = "buy";
                ParamsM = "MyNormalBuyInfoPayBalance";

                ParamsCForAlipay = "buy";
                ParamsMForAlipay = "myNormalBuyInfoPayApp";

                ParamsCForWeiXin = "buy";
                ParamsMForWeiXin = "myNormalBuyInfoPayWx";

                ParamsCForBALANCE = "buy";
                ParamsMForBALANCE = "myNormalBuyInfoPay";
                idKey = "buyId";
                break;

            case FROM_PENNY:
                ParamsC = "discovery";
                ParamsM = "pennyPayBalance";

                ParamsCForAlipay = "discovery";
                ParamsMForAlipay = "pennyPayApp";

                ParamsCForWeiXin = "discovery";
                ParamsMForWeiXin = "pennyPayWx";

                ParamsCForBALANCE = "discovery";
                ParamsMForBALANCE = "pennyPay";
                idKey = "oid";
                break;

            case FROM_BAOZHENGJIN:
                ParamsC = "my";
                ParamsM = "myRechargeBailPayBalance";

                ParamsCForAlipay = "my";
                ParamsMForAlipay = "myRechargeBailPayApp";

                ParamsCForWeiXin = "my";
                ParamsMForWeiXin = "myRechargeBailPayWx";

                ParamsCForBALANCE = "my";
                ParamsMForBALANCE = "myRechargeBailPay";
                idKey = "";
                break;

            case FROM_LOGISTICS:
                ParamsC = "logistics";
                ParamsM = "logisticsPayBalance";

                ParamsCForAlipay = "logistics";
                ParamsMForAlipay = "logisticsPayApp";

                ParamsCForWeiXin = "logistics";
                ParamsMForWeiXin = "logisticsPayWx";

                ParamsCForBALANCE = "logistics";
                ParamsMForBALANCE = "logisticsPay";
                idKey = "oid";
                break;

            case FROM_MEMBER:
                ParamsC = "my";
                ParamsM = "TryUserPayBalance";

                ParamsCForAlipay = "my";
                ParamsMForAlipay = "TryUserPayApp";

                ParamsCForWeiXin = "my";
                ParamsMForWeiXin = "TryUserPayWx";

                ParamsCForBALANCE = "my";
                ParamsMForBALANCE = "TryUserPay";
                idKey = "";
                break;

            // Unknown sources leave every name and idKey empty, so requests go out with empty c
            // and m.
            default:
                break;
        }
    }

    /**
     * Fetches the amount due, the balance and the "1"/other flags that decide which channel rows
     * show. The same request serves first load, pull-to-refresh and request code 99.
     */
    private void initView() {
        Map<String, Object> params = new HashMap<>();
        params.put("c", ParamsC);
        params.put("m", ParamsM);
        if (!TextUtils.isEmpty(idKey)) {
            params.put(idKey, payId);
        }
        if (from == FROM_MEMBER) {
            // FROM_MEMBER sends payId as "type" here but no "money", unlike the payment requests.
            params.put("type", payId);
        }
        NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(this, true) {
            @Override
            public void success(String result) {
                try {
                    JSONObject all = new JSONObject(result);
                    payObj = all.optJSONObject("l");
                    // pay and balance are read from the top level of the response, not from "l".
                    // optString returns "" when a field is missing.
                    pay = all.optString("pay");
                    balance = all.optString("balance");
                    String alipay = all.optString("alipay");
                    String wxpay = all.optString("wxpay");
                    String bank = all.optString("bank");

                    // Both channel rows are hidden first, so a refresh that turns a flag off also
                    // hides that row.
                    layout_alipay.setVisibility(View.GONE);
                    layout_weixin.setVisibility(View.GONE);

                    payText = (TextView) findViewById(R.id.payText);
                    payText.setText("应付额(元)");
                    payContent = (TextView) findViewById(R.id.pay);
                    payContent.setText(pay);
                    // The balance button becomes visible on any successful parse, whatever the
                    // flags say.
                    submitButton.setVisibility(View.VISIBLE);

                    // For FROM_MEMBER the amount is shown only when payId is the string "3". For
                    // every other source it is always shown.
                    if (from == FROM_MEMBER && !payId.equals("3")) {
                        payContent.setVisibility(View.GONE);
                    } else {
                        payContent.setVisibility(View.VISIBLE);
                    }

                    TextView itemSep = (TextView) findViewById(R.id.itemSep);
                    itemSep.setText("选择支付方式");
                    if (alipay.equals("1")) {
                        layout_alipay.setVisibility(View.VISIBLE);
                    }
                    if (wxpay.equals("1")) {
                        layout_weixin.setVisibility(View.VISIBLE);
                    }
                    if (bank.equals("1")) {
                    }
                    // getInt throws when pay or balance is not an integer, for example "12.50".
                    // The catch then ends success, but every view change above has already been
                    // made.
                    if (all.getInt("pay") > all.getInt("balance")) {
                        if (from == FROM_FINDCAR) {

                        } else {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                // Runs when the request finishes, so the content shows and both spinners stop.
                layout_content.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                layout_content.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                showToast("网络连接失败");
            }
        });
    }

    /**
     * Order string from the server, set by the Alipay action before pay() runs.
     */
    private String orderInfo = "";
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * may touch views after the worker thread posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay into status and
                    // result.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CommonPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Sets RESULT_OK on the field intent. The local intent declared next
                        // shadows that field only from this point on.
                        setResult(RESULT_OK, intent);

                        Intent intent = new Intent(CommonPayActivity.this, CommonPayOKActivity.class);
                        // This remark is fixed here, whatever the source.
                        intent.putExtra("reMark", "已将保证金支付至平台暂时保管");
                        startActivity(intent);
                        finish();
                    } else {
                        // “8000”代表支付结果待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // On "8000" and on failure the screen stays open, and the result stays
                            // as it was, so the user can retry.
                            Toast.makeText(CommonPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(CommonPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string is posted to mHandler under SDK_PAY_FLAG.
     */
    public void pay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CommonPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /******** 微信支付开始 ***************/
    private String prepay_id = "";
    /**
     * Filled from the WeChat order response and copied into PayReq by genPayReq. They keep the
     * last response's values between attempts.
     */
    private String APPID = "";
    private String MCH_ID = "";
    private String nonce_Str = "";
    private String sign = "";
    private String packageValue = "";
    private String timestamp = "";

    /**
     * Builds the request only from server-supplied values, including the sign, so nothing is
     * signed on the device.
     */
    private void genPayReq() {
        PayReq req = new PayReq();
        req.appId = APPID;
        req.partnerId = MCH_ID;
        req.prepayId = prepay_id;
        req.packageValue = packageValue;
        req.nonceStr = nonce_Str;
        req.timeStamp = timestamp;

        req.sign = sign;
        msgApi.registerApp(APPID);
        // Resetting the shared code to -1 before sending means onResume only reacts to a 0 written
        // after this request.
        Constant.setWxPayCodeBail(-1);
        msgApi.sendReq(req);
    }
    /*** 微信支付结束 **/

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including the first start and the return from the
        // WeChat app. A code of 0 finishes with the success screen. Any other value is cleared to
        // -1, so each code is acted on at most once.
        super.onResume();
        if (Constant.getWxPayCodeBail() == 0) {
            Constant.setWxPayCodeBail(-1);
            setResult(RESULT_OK, intent);

            // The local intent shadows the field after setResult has already used the field.
            Intent intent = new Intent(CommonPayActivity.this, CommonPayOKActivity.class);
            intent.putExtra("reMark", "已将保证金支付至平台暂时保管");
            startActivity(intent);
            finish();
        } else {
            Constant.setWxPayCodeBail(-1);
        }
    }

    /**
     * Second step of balance payment, called with the password and order id from the password
     * screen. It resends the balance c/m pair with those two values. On success it returns
     * RESULT_OK with payId and opens the success screen with a remark chosen by source.
     */
    public void toPay(final String safePwd, final String pwdOrderId) {
        // Records a statistics event through the global listener before submitting.
        GlobalUtils.getInstance().getListener().MobStat("CH168_APP_XC_FB_JXZD_QRFBBZF_QRZF");
        showProgressLoading("正在提交...");
        Map<String, Object> params = new HashMap<>();
        params.put("c", ParamsCForBALANCE);
        params.put("m", ParamsMForBALANCE);
        if (!TextUtils.isEmpty(idKey)) {
            params.put(idKey, payId);
        }
        params.put("safePwd", safePwd);
        params.put("pwdOrderId", pwdOrderId);
        if (from == FROM_MEMBER) {
            params.put("money", pay);
            params.put("type", payId);
        }
        NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(CommonPayActivity.this) {
            @Override
            public void success(String result) {
                JSONObject response;
                try {
                    response = new JSONObject(result);
                    // l is read, but the outcome does not depend on it. Any response that parses
                    // as JSON is treated as a completed payment.
                    JSONObject l = response.optJSONObject("l");
                    intent.putExtra("payId", payId);
                    setResult(RESULT_OK, intent);

                    String reMark = "";
                    // Only FROM_PENNY and FROM_BAOZHENGJIN set a remark. The other sources pass an
                    // empty one.
                    switch (from) {
                        case FROM_FINDCAR:
                            break;

                        case FROM_PENNY:
                            reMark = "已将订金支付至平台暂时保管，请自行联系卖家提车或者发车";
                            break;

                        case FROM_BAOZHENGJIN:
                            reMark = "已将保证金支付至平台暂时保管";
                            break;

                        case FROM_LOGISTICS:

                            break;
                        case FROM_MEMBER:
                            break;
                        default:
                            break;
                    }
                    // This local intent shadows the field, which was already passed to setResult
                    // above.
                    Intent intent = new Intent(CommonPayActivity.this, CommonPayOKActivity.class);
                    intent.putExtra("reMark", reMark);
                    CommonPayActivity.this.startActivity(intent);

                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                disProgressLoading();
                showToast("网络连接失败");
            }
        });
    }

    /**
     * Request code shared with the MoneyBagService call in the submit button handler.
     */
    private static final int REQUEST_CODE_TO_PWD = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled password screen leaves the page as it is.
        if (resultCode == RESULT_OK) {
            // Request code 99 reloads the payment info.
            if (requestCode == 99) {
                initView();
            } else if (requestCode == REQUEST_CODE_TO_PWD) {
                // The password must be non-empty to reach toPay. pwdOrderId is passed on as it is
                // and may be null.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("pwd"))) {
                    String safePwd = data.getStringExtra("pwd");
                    String pwdOrderId = data.getStringExtra("pwdOrderId");
                    if (!TextUtils.isEmpty(safePwd)) {
                        toPay(safePwd, pwdOrderId);
                    }
                }
            }
        }
    }
}
