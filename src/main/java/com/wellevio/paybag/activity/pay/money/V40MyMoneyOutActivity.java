/*
 * Runs a withdrawal form. It loads the balance and a default bank card from the server, lets the
 * user type an amount or take the whole balance, pick another card and add a remark, then submits
 * after a password check. initView fills the balance and card fields, and the text watchers keep
 * money and msg in step with the edit boxes. The submit click checks those fields and passes
 * getToPayParams to MoneyBagService.chcekPwd. onActivityResult then routes each result by request
 * code, and the password result reaches toPay. The static NetWorkUtils.fromType picks which card
 * list opens and which stat event is logged.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.CommonOnKeyListener;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.view.BaseRefreshLayout;
import com.wellevio.logistics.views.ClearEditText;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class V40MyMoneyOutActivity extends V40CheHang168Activity {

    /**
     * Views filled from the server reply; itemTitle2 shows either the balance with a currency sign
     * or an over-balance warning, switched by moneyTextWatcher.
     */
    private TextView moneyContent;
    private ImageView itemAvatar;
    private TextView itemName;
    private TextView itemBankCardNumber;
    private TextView itemTitle;
    private TextView itemTitle2;

    /**
     * balance keeps the server's raw string and money the raw typed text; both start empty so
     * equals, isEmpty and length calls work before any reply arrives.
     */
    private String balance = "";
    private String money = "";
    private String bankCard = "";
    /**
     * Card the withdrawal goes to: set by initView, replaced by a card-list result in
     * onActivityResult, and sent by getToPayParams.
     */
    private String bankId = "";

    private String iconUrl = "";
    private String bankName = "";
    private String userName="";
    /**
     * Read from the starting intent in onCreate and passed on to the card-list screens; userName
     * is also sent as owner_name.
     */
    private String isMember="";
    private String idCardNumber="";

    private ProgressBar progressBar;
    private BaseRefreshLayout mBaseRefreshLayout;

    private JSONObject payObj;

    //到账说明及客服电话text
    private TextView mPhoneText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v40_my_money_out_pay_bag);

        // From API 21 the layout draws under a transparent status bar; LAYOUT_STABLE keeps the
        // insets fixed as system bars show or hide.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The starting intent must carry extras or getExtras() returns null and these calls throw;
        // a missing key just yields null.
        userName= getIntent().getExtras().getString("userName");
        isMember= getIntent().getExtras().getString("isMember");
        idCardNumber= getIntent().getExtras().getString("idCardNumber");

        showTitle("提现");
        showBackButton();

        TextView rightText = (TextView) findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提现记录");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(V40MyMoneyOutActivity.this, V40MyMoneyOutListActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });

        ImageView rightImg = (ImageView) findViewById(R.id.rightImg);
        rightImg.setVisibility(View.GONE);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The spinner stays until the first load reaches hitLoading or onFailure.
        progressBar.setVisibility(View.VISIBLE);

        mBaseRefreshLayout = (BaseRefreshLayout) findViewById(R.id.swipeLayout);
        // Pull-to-refresh reruns the whole load; the same two callbacks clear the refreshing flag.
        mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mBaseRefreshLayout.setRefreshing(true);
                initView();
            }
        });

        moneyContent = (TextView) findViewById(R.id.moneyContent);

        RelativeLayout layoutBank = (RelativeLayout) findViewById(R.id.layout_bank);
        layoutBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // fromType "0" opens the card list with outType "0"; "1" or "2" open the other
                // list; any other value leaves the row inert. Both use request code 2, which
                // onActivityResult treats as a card change.
                if (TextUtils.equals(NetWorkUtils.fromType, "0")) {
                    Intent intent = new Intent(V40MyMoneyOutActivity.this, MyBankCardList2ActivityForCheHang.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("bankCardId", bankId);
                    intent.putExtra("idCardNumber", idCardNumber);
                    intent.putExtra("isMember", isMember);
                    intent.putExtra("outType", "0");
                    V40MyMoneyOutActivity.this.startActivityForResult(intent, 2);
                }else if(TextUtils.equals(NetWorkUtils.fromType, "1")
                        || TextUtils.equals(NetWorkUtils.fromType, "2")) {
                    Intent intent = new Intent(V40MyMoneyOutActivity.this, MyBankCardList2Activity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("bankCardId", bankId);
                    intent.putExtra("idCardNumber", idCardNumber);
                    intent.putExtra("isMember", isMember);
                    V40MyMoneyOutActivity.this.startActivityForResult(intent, 2);
                }

            }
        });

        itemAvatar = (ImageView) findViewById(R.id.itemAvatar);
        itemName = (TextView) findViewById(R.id.itemName);
        itemBankCardNumber = (TextView) findViewById(R.id.itemBankCardNumber);

        moneyEdit = (ClearEditText) findViewById(R.id.moneyEdit);
        moneyEdit.setHint("请输入提现金额");
        moneyEdit.setOnKeyListener(new CommonOnKeyListener());
        moneyEdit.addTextChangedListener(moneyTextWatcher);


        itemTitle2 = (TextView) findViewById(R.id.itemTitle2);
        itemTitle = (TextView) findViewById(R.id.itemTitle);

        TextView itemAll = (TextView) findViewById(R.id.itemAll);
        itemAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires moneyTextWatcher, which already copies the text into money, so the
                // next line repeats that value.
                moneyEdit.setText(balance);
                money = balance;
            }
        });
        ClearEditText reMarkEdit = (ClearEditText) findViewById(R.id.reMarkEdit);
        reMarkEdit.setOnKeyListener(new CommonOnKeyListener());
        reMarkEdit.setVisibility(View.VISIBLE);
        // The remark watcher copies each change into msg, which is sent as the "msg" parameter.
        reMarkEdit.addTextChangedListener(reMarkEditTextWatcher);
        mPhoneText = (TextView) findViewById(R.id.id_phone_text);
        // Html.fromHtml turns the font tags into colored spans inside one TextView.
        mPhoneText.setText(Html.fromHtml("提现金额小于<font color='#666666'>20000</font>，两小时内到账</br>提现金额大于<font color='#666666'>20,000</font>，工作日<font color='#666666'>10:00-17:00</font>到账</br>如有疑问，请联系客服 <font color='#0055FF'> 4000000000 </font>"));
        mPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(V40MyMoneyOutActivity.this);
                builder.setTitle("拨打电话");
                builder.setMessage(R.string.service_phone_button);
                // Not cancelable, so back or an outside tap won't close it; only the two buttons
                // dismiss it, and only the positive one dials.
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                PermissionCheckUtil.checkSystemCallPhoneAndStart(V40MyMoneyOutActivity.this, "tel:4000-000-000");
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
            }
        });

        submitButton = (Button) findViewById(R.id.sumbitButton);
        // At this point money and balance are still empty strings, so the first test fails and the
        // else branch runs: the button starts blue and clickable.
        if (!TextUtils.isEmpty(money) && TextUtils.isEmpty(balance) && Double.valueOf(money) > Double.valueOf(balance)) {
            submitButton.setBackgroundResource(R.drawable.shape_btn_gray_gradient2_pay_bag);
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(R.color.base_font_gray));
        } else {
            submitButton.setBackgroundResource(R.drawable.v40_shape_btn_blue_gradient_pay_bag);
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each check shows a dialog and stops the click. Order: zero balance, non-numeric
                // amount, amount over balance, no card. equals matches only the exact string "0",
                // so "0.00" passes.
                if (balance.equals("0")) {
                    showDialog("余额为0不能提现");
                    return;
                }

                // Accepts any mix of digits and dots, e.g. "12.5" or "1..2"; an empty field
                // returns -1.
                if (isNumberString(money) == -1) {
                    showDialog("请输入提现金额");
                    return;
                }
                // Example: balance "100", money "150" gives 100 < 150 and the dialog. A value with
                // a decimal point makes Integer.valueOf throw, the catch skips this check, and the
                // Double test in moneyTextWatcher remains.
                try {
                    if (Integer.valueOf(balance) < Integer.valueOf(money)) {
                        showDialog("提现金额不能大于您的余额");
                        return;
                    }
                } catch (Exception e) {
                }

                if (bankCard.equals("")) {
                    showDialog("请选择银行账号");
                    return;
                }

                // Params go out with an empty password and order id. The password screen's result
                // returns to onActivityResult under REQUEST_CODE_TO_PWD, and toPay then rebuilds
                // the params with the real values.
                Map<String, Object> map = getToPayParams("", "");
                MoneyBagService.getInstance().chcekPwd(V40MyMoneyOutActivity.this, map, "2", REQUEST_CODE_TO_PWD);
                // The stat event is logged once the password check starts; fromType "2" logs
                // nothing.
                if (TextUtils.equals(NetWorkUtils.fromType, "0")) {
                    GlobalUtils.getInstance().getListener().MobStat("CH168_ZCGL_JYYE_TX_C");
                } else if (TextUtils.equals(NetWorkUtils.fromType, "1")) {
                    GlobalUtils.getInstance().getListener().MobStat("MCGJ_ZCGL_JYYE_TX_C");
                }

            }


        });

        initView();
    }

    private ClearEditText moneyEdit;
    private Button submitButton;

    private String msg = "";

    /**
     * Posts c=my, m=myMoneyOut, type=0 and copies the reply into fields and views; runs at the end
     * of onCreate, on pull-to-refresh and on a result with code 99.
     */
    private void initView() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "myMoneyOut");
        map.put("type", "0");

        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(V40MyMoneyOutActivity.this) {

            @Override
            public void success(String data) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    // l and payObj each parse the same "l" key, giving two separate objects.
                    JSONObject l = dataObj.getJSONObject("l");
                    payObj = dataObj.getJSONObject("l");
                    balance = l.getString("balance");

                    // optInt gives 0 when the key is absent, which hides the records link; values
                    // other than 0 or 1 leave it as it was.
                    int showOutRecord = l.optInt("showOutRecord");
                    if (showOutRecord == 0) {
                        findViewById(R.id.rightText).setVisibility(View.GONE);
                    } else if (showOutRecord == 1) {
                        findViewById(R.id.rightText).setVisibility(View.VISIBLE);
                    }

                    moneyContent.setText(balance);
                    // optJSONObject returns null when the key is absent; the next call then
                    // throws, the catch below logs it, and the card fields and later views keep
                    // their old values.
                    JSONObject bankCardList = l.optJSONObject("bankCardList");
                    bankCard = bankCardList.optString("bankCard");
                    bankId = bankCardList.optString("id");
                    bankName = bankCardList.optString("bankName");
                    iconUrl = bankCardList.optString("iconUrl");
                    String cardType = bankCardList.optString("cardType");
                    if (!TextUtils.isEmpty(iconUrl)) {
                        Picasso.with(V40MyMoneyOutActivity.this).load(iconUrl).into(itemAvatar);
                    }

                    itemName.setText(bankName);
                    // Shows the last four characters, e.g. "6222001234" gives "尾号1234" plus the
                    // card type; a card under four characters makes substring throw, and the catch
                    // below takes it.
                    itemBankCardNumber.setText("尾号" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + cardType);
                    itemTitle2.setText("￥" + balance);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                // The reply path: stops both the spinner and the refresh indicator.
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
                showToast("网络连接失败");
            }
        });
    }

    /**
     * Returns 0 when every character is a digit or '.', else -1; the count of dots is not checked,
     * so "1.2.3" returns 0. A null argument would throw, but money is always set from a String.
     */
    private int isNumberString(String str) {
        String strTemp = "0123456789.";
        if (str.length() <= 0) return -1;
        for (int i = 0; i < str.length(); i++) {
            if (!strTemp.contains(str.substring(i, i + 1))
                    ) return -1;
        }
        return 0;
    }

    /**
     * Reads the current field values on each call; it is called once with blanks for the password
     * check and again in toPay, so edits made between the two calls change what is sent.
     */
    private Map<String, Object> getToPayParams(String pwd, String pwdOrderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "myMoneyOutAdd");
        map.put("safePwd", pwd);
        map.put("pwdOrderId", pwdOrderId);
        map.put("money", money);
        map.put("bank_card", bankCard);
        map.put("bank_id", bankId);
        map.put("owner_name", userName);
        map.put("bank_name", bankName);
        map.put("msg", msg);
        return map;
    }


    /**
     * Called from onActivityResult once a password and order id come back. On success it opens the
     * result screen with money, time1 and time2 from the reply. optString yields "" for absent
     * keys. It then finishes, so back does not return to this form.
     */
    public void toPay(String pwd, String pwdOrderId) {

        showProgressLoading("正在提交...");
        NetWorkUtils.post("", getToPayParams(pwd, pwdOrderId), new MvcDefaultAnotherAjaxCallBackString(V40MyMoneyOutActivity.this) {

            @Override
            public void success(String data) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    Intent intent = new Intent(V40MyMoneyOutActivity.this, V40MyMoneyOutOKActivity.class);
                    intent.putExtra("money", dataObj.optString("money"));
                    intent.putExtra("time1", dataObj.optString("time1"));
                    intent.putExtra("time2", dataObj.optString("time2"));
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged; the user stays on the form with the
                    // loading dialog closed by hitLoading.
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                disProgressLoading();
                showToast("网络连接失败");
            }
        });
    }

    private TextWatcher moneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // money is updated before the comparison, so a later submit reads the latest text.
            money = s.toString();
            boolean overBalance = false;
            try {
                // Double parsing handles decimals: balance "100.50" and money "100.6" gives true,
                // and the button turns grey. A lone "." throws NumberFormatException, the catch
                // leaves overBalance false, and the button stays enabled.
                overBalance = !TextUtils.isEmpty(money) && !TextUtils.isEmpty(balance) && Double.valueOf(money) > Double.valueOf(balance);
            } catch (NumberFormatException e) {
            }
            if (overBalance) {
                submitButton.setBackgroundResource(R.drawable.shape_btn_gray_gradient2_pay_bag);
                // setClickable(false) drops taps while grey; the else branch restores both the
                // look and the balance text.
                submitButton.setClickable(false);
                submitButton.setTextColor(getResources().getColor(R.color.base_font_gray));
                itemTitle2.setText("金额已超过可提现余额");
                itemTitle.setText("");
            } else {
                submitButton.setBackgroundResource(R.drawable.v40_shape_btn_blue_gradient_pay_bag);
                submitButton.setClickable(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                itemTitle2.setText("￥" + balance);
                itemTitle.setText("全部余额 ");

            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher reMarkEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            msg = s.toString();
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a back press, is ignored, and so is its data.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 99 reloads balance and card from the server.
        if (requestCode == 99) {
            initView();
        } else if (requestCode == 2) {

            // The card list must return extras with bankName, bankCard, cardType, id and iconUrl.
            // The last-four display matches initView, but here it is outside a try block.
            bankName = data.getExtras().getString("bankName");
            itemName.setText(bankName);


            bankCard = data.getExtras().getString("bankCard");
            String cardType = data.getExtras().getString("cardType");
            itemBankCardNumber.setText("尾号" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + cardType);
            bankId = data.getExtras().getString("id");
            iconUrl = data.getExtras().getString("iconUrl");

            // Unlike initView, the icon is loaded without an empty check.
            Picasso.with(this).load(iconUrl).into(itemAvatar);
        } else if (requestCode == REQUEST_CODE_TO_PWD) {
            // A null intent, an empty pwd or an empty pwdOrderId ends the flow silently, and no
            // request is sent.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("pwd"))) {
                String pwd = data.getStringExtra("pwd");
                String pwdOrderId = data.getStringExtra("pwdOrderId");
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdOrderId)) return;
                toPay(pwd, pwdOrderId);
            }
        }

    }

    /**
     * Kept apart from 2 and 99 so onActivityResult can tell the password result from card and
     * reload results.
     */
    private static final int REQUEST_CODE_TO_PWD = 1000;
}
