/*
 * Shows the user's vehicle-source deposit ("bail") balance and withdraws it to a bank card.
 * onCreate wires the views and calls initView, which fetches the balance, warning text and default
 * card and fills the screen; pull-to-refresh and a result under code 99 repeat that fetch. The
 * amount field is filled with the balance and made unfocusable, and a text watcher keeps money in
 * sync and greys the submit button when the amount exceeds the balance. Submitting runs sendBail's
 * checks, sometimes after a confirmation dialog, then hands off to MoneyBagService; a password
 * result under REQUEST_CODE_TO_PWD triggers toPay, which posts the withdrawal and opens the
 * success screen.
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
import com.wellevio.paybag.utils.LogUtil;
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
 * Screen state lives in fields shared by the callbacks: network responses write the balance, card
 * and warning fields, and click handlers read them later, so a submit before the first response
 * sees the empty-string defaults.
 */
public class V40MyMoneyOutBailActivity extends V40CheHang168Activity {
    private ProgressBar progressBar;

    private BaseRefreshLayout mBaseRefreshLayout;

    private TextView moneyContent;

    private Button submitButton;

    /**
     * balance holds the server's "bail" value as text and money mirrors the amount field; both are
     * compared through Double.valueOf, so they must hold plain decimal text when compared.
     * bankCard and bankId identify the card sent with the withdrawal.
     */
    private String balance="",money="",bankCard="",bankId="";

    private ImageView itemAvatar;
    private TextView itemName;
    private TextView itemBankCardNumber;

    private TextView mPhoneText;

    /**
     * iconUrl and bankName come either from the server's default card or from the card picked in
     * the list screen.
     */
    private String iconUrl = "",bankName="";

    /**
     * These arrive as Intent extras; all three are forwarded to the card list, and userName is
     * also sent as owner_name in the withdrawal request.
     */
    private String userName="",isMember="",idCardNumber="";
    /**
     * A non-empty value makes the submit button ask for confirmation before sendBail runs.
     */
    private String showBailWarn = "";
    /**
     * The number the phone text dials, read at click time, so the latest setPhoneText call decides
     * it.
     */
    private String phoneValue;
    private JSONObject payObj;

    private TextView itemTitle;
    private TextView itemTitle2;

    private ClearEditText moneyEdit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v40_my_money_out_pay_bag);

        // On Lollipop and later the layout draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // getExtras() is used directly, so the launching Intent must carry extras.
        userName = getIntent().getExtras().getString("userName");
        isMember = getIntent().getExtras().getString("isMember");
        idCardNumber = getIntent().getExtras().getString("idCardNumber");

        showTitle("提现");
        showBackButton();
        TextView rightTextView = findViewById(R.id.rightText);
        rightTextView.setText("提现记录");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(V40MyMoneyOutBailActivity.this, V40MyMoneyOutListActivity.class);
                // Type 1 is passed to the record list, matching the type 1 used when fetching this
                // screen's data.
                n.putExtra("type", 1);
                startActivity(n);
            }
        });
        ImageView rightImageView = findViewById(R.id.rightImg);
        rightImageView.setVisibility(View.GONE);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        mBaseRefreshLayout = findViewById(R.id.swipeLayout);
        // Pull-to-refresh repeats the full fetch; hitLoading or onFailure stops the spinner.
        mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mBaseRefreshLayout.setRefreshing(true);
                initView();
            }
        });

        moneyContent = (TextView) findViewById(R.id.moneyContent);

        RelativeLayout bankLayout = findViewById(R.id.layout_bank);
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card list opened depends on NetWorkUtils.fromType: "0" opens the CheHang
                // list with outType "1", "1" or "2" opens the other list, and any other value
                // makes the click do nothing. Both use request code 2, handled in
                // onActivityResult.
                if(TextUtils.equals(NetWorkUtils.fromType, "0")){
                    Intent intent = new Intent(V40MyMoneyOutBailActivity.this, MyBankCardList2ActivityForCheHang.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("idCardNumber", idCardNumber);
                    intent.putExtra("isMember", isMember);
                    intent.putExtra("outType", "1");
                    startActivityForResult(intent, 2);
                }else if(TextUtils.equals(NetWorkUtils.fromType, "1") || TextUtils.equals(NetWorkUtils.fromType, "2")){
                    Intent intent = new Intent(V40MyMoneyOutBailActivity.this, MyBankCardList2Activity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("isMember", isMember);
                    intent.putExtra("idCardNumber", idCardNumber);
                    startActivityForResult(intent, 2);
                }
            }
        });
        itemAvatar = findViewById(R.id.itemAvatar);
        itemName = findViewById(R.id.itemName);
        itemBankCardNumber = findViewById(R.id.itemBankCardNumber);

        TextView moneyTextView = findViewById(R.id.moneyText);
        moneyTextView.setText("车源保证金(元)");

        moneyEdit =  findViewById(R.id.moneyEdit);
        moneyEdit.setHint("请输入提现金额");
        moneyEdit.setOnKeyListener(new CommonOnKeyListener());
        moneyEdit.addTextChangedListener(moneyTextWatcher);

        itemTitle2 = findViewById(R.id.itemTitle2);

        itemTitle = findViewById(R.id.itemTitle);
        itemTitle.setText("全部金额 ");

        TextView itemAll = findViewById(R.id.itemAll);
        // The "all" shortcut starts hidden; its click copies balance into both the field and
        // money.
        itemAll.setVisibility(View.GONE);
        itemAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyEdit.setText(balance);

                money = balance;
            }
        });

        mPhoneText = findViewById(R.id.id_phone_text);
        // Empty tip and number select the default arrival-time notice with the service phone.
        setPhoneText("", "");

        submitButton = (Button) findViewById(R.id.sumbitButton);


        //再次检查并切换状态
        if (!TextUtils.isEmpty(money) && TextUtils.isEmpty(balance) && Double.valueOf(money) > Double.valueOf(balance)) {
            submitButton.setBackgroundResource(R.drawable.v40_shape_btn_gray_gradient_pay_bag);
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
                // With a warning present the user must confirm it; cancelling leaves everything
                // unchanged.
                if (!TextUtils.isEmpty(showBailWarn)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(V40MyMoneyOutBailActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage(showBailWarn);
                    builder.setCancelable(false);
                    builder.setPositiveButton("提现", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendBail();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                } else {
                    sendBail();
                }
            }
        });

        // Loads balance and card; the progress bar made visible above stays until this request
        // ends.
        initView();

    }

    /**
     * Validates the withdrawal before the password step, showing a dialog and stopping at the
     * first failed check: zero balance, an amount that is empty or has characters other than
     * digits and dots, an amount above the balance, or no card. Example: balance "500" and money
     * "600" stops at the third check.
     */
    private void sendBail() {
        if (balance.equals("0")) {
            showDialog("余额为0不能提现");
            return;
        }

        if (isNumberString(money) == -1) {
            showDialog("请输入提现金额");
            return;
        }

        // If either value fails to parse, the exception is dropped and the checks continue with
        // the card.
        try {
            if (Double.valueOf(balance) < Double.valueOf(money)) {
                showDialog("提现金额不能大于您的余额");
                return;
            }
        } catch (Exception e) {

        }

        if (bankCard.equals("")) {
            showDialog("请选择银行账号");
            return;
        }
        // The password and order id are blank here; toPay fills them once the password step
        // returns. Request code 1000 ties that step's result to onActivityResult.
        Map<String, Object> mParams = getToPayParams("", "");
        MoneyBagService.getInstance().chcekPwd(V40MyMoneyOutBailActivity.this, mParams,"2", REQUEST_CODE_TO_PWD);
    }

    /**
     * Sets the help text under the form and stores the number it dials; empty tip and number mean
     * the default notice with the service phone from resources.
     */
    private void setPhoneText(String tip, String number) {

        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(number)) {
            // Html.fromHtml turns the font tags into coloured spans, highlighting the amounts,
            // hours and phone number.
            mPhoneText.setText(Html.fromHtml("提现金额小于<font color='#1a1a1a'>20000</font>，两小时内到账</br>提现金额大于<font color='#1a1a1a'>20000</font>，工作日<font color='#1a1a1a'>10:00-17:00" +
                    "</font>到账</br>如有疑问，请联系客服 <font color='#366EFF'> " + getResources().getString(R.string.service_phone_button) + " </font>"));
            phoneValue = getResources().getString(R.string.service_phone_button);
        } else {
            mPhoneText.setText(Html.fromHtml(tip + " <font color='#366EFF'> " + number + " </font>"));
            phoneValue = number;
        }
        // The listener is replaced on every call, but it reads phoneValue only when clicked.
        mPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(V40MyMoneyOutBailActivity.this);
                builder.setTitle("拨打电话");
                builder.setMessage(phoneValue);
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is dialled as a tel: URI through the permission helper.
                        PermissionCheckUtil.checkSystemCallPhoneAndStart(V40MyMoneyOutBailActivity.this, "tel:" + phoneValue);

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Fetches the withdrawable deposit, warning text, record-link flag and default card with c=my,
     * m=myMoneyOut, type=1, then fills the views in the success callback.
     */
    private void initView() {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("c", "my");
        mParams.put("m", "myMoneyOut");
        mParams.put("type", "1");
        NetWorkUtils.post("", mParams, new MvcDefaultAnotherAjaxCallBackString(V40MyMoneyOutBailActivity.this) {
            @Override
            public void success(String t) {
                LogUtil.i("", "t:" + t);
                try {
                    JSONObject m = new JSONObject(t);
                    // Everything below reads the "l" object; a missing object or a missing "bail"
                    // or "showBailWarn" key throws into the catch and leaves the rest of the
                    // screen unchanged.
                    JSONObject jsonObject = m.optJSONObject("l");
                    payObj = m.optJSONObject("l");
                    balance = jsonObject.getString("bail");

                    showBailWarn = jsonObject.getString("showBailWarn");

                    int showOutRecord = jsonObject.optInt("showOutRecord");
                    // 0 hides the record link and 1 shows it; any other value leaves its current
                    // visibility.
                    if (showOutRecord == 0) {
                        findViewById(R.id.rightText).setVisibility(View.GONE);
                    } else if (showOutRecord == 1) {
                        findViewById(R.id.rightText).setVisibility(View.VISIBLE);
                    }

                    moneyContent.setText(balance);

                    // balance must be set before this line, because setText fires the text
                    // watcher, which copies the text into money and compares it with balance;
                    // equal values re-enable the submit button.
                    moneyEdit.setText(balance);

                    // The field can no longer be focused for typing, so the amount sent is the
                    // fetched balance.
                    moneyEdit.setFocusable(false);

                    // A missing bankCardList gives null here, and the next line throws into the
                    // catch, so the card row and itemTitle2 are not updated.
                    JSONObject bankCardList = jsonObject.optJSONObject("bankCardList");
                    bankCard = bankCardList.optString("bankCard");
                    bankId = bankCardList.optString("id");
                    bankName = bankCardList.optString("bankName");
                    iconUrl = bankCardList.optString("iconUrl");
                    String cardType = bankCardList.optString("cardType");
                    String isBailBackReturn = jsonObject.optString("isBailBackReturn");
                    // "0" shows the card picker; "1" hides it and replaces the help text with the
                    // server's return message and phone number.
                    if(TextUtils.equals(isBailBackReturn, "0")){
                        findViewById(R.id.text_bank).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_bank).setVisibility(View.VISIBLE);
                    }else if(TextUtils.equals(isBailBackReturn, "1")){
                        findViewById(R.id.text_bank).setVisibility(View.GONE);
                        findViewById(R.id.layout_bank).setVisibility(View.GONE);
                        String bailBackReturnMsg1 = jsonObject.optString("bailBackReturnMsg1");
                        String bailBackReturnMsg2 = jsonObject.optString("bailBackReturnMsg2");
                        String bailBackReturnMsgTel = jsonObject.optString("bailBackReturnMsgTel");
                        setPhoneText(bailBackReturnMsg1+bailBackReturnMsg2, bailBackReturnMsgTel);
                    }

                    if (!TextUtils.isEmpty(iconUrl)) {
                        Picasso.with(V40MyMoneyOutBailActivity.this).load(iconUrl).into(itemAvatar);
                    }
                    itemName.setText(bankName);
                    // Shows the last four characters plus the card type, e.g. "12345678" with type
                    // "X" gives "尾号5678X"; a card shorter than four characters throws into the
                    // catch.
                    itemBankCardNumber.setText("尾号" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + cardType);

                    itemTitle2.setText(balance);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                // Clears both the first-load progress bar and the pull-to-refresh spinner.
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                // On failure the fields keep their previous values, so a refresh error leaves the
                // last data on screen.
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
                showToast("网络连接失败");
            }
        });
    }

    /**
     * Keeps money equal to the field text and switches the submit button and balance line between
     * the enabled and over-balance states.
     */
    private TextWatcher moneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            money = charSequence.toString();
            if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(balance)) {
                try {
                    // A lone "." is excluded before parsing; with balance "500", typing "600"
                    // greys and disables the button and shows the over-balance notice, while "50"
                    // restores the blue style and the balance line. Parse failures are dropped and
                    // keep the previous state.
                    if (isNumberString(money) == 0 && !money.equals(".")) {
                        if (Double.valueOf(money) > Double.valueOf(balance)) {
                            submitButton.setBackgroundResource(R.drawable.v40_shape_btn_gray_gradient_pay_bag);
                            submitButton.setClickable(false);
                            submitButton.setTextColor(getResources().getColor(R.color.base_font_gray));
                            itemTitle2.setText("金额已超过可提现余额");
                            itemTitle.setText("");
                        } else {
                            submitButton.setBackgroundResource(R.drawable.v40_shape_btn_blue_gradient_pay_bag);
                            submitButton.setClickable(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            itemTitle2.setText(balance);
                            itemTitle.setText("全部金额 ");
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                // An empty amount or an unloaded balance resets to the enabled style; sendBail's
                // checks handle these cases on submit.
                submitButton.setBackgroundResource(R.drawable.v40_shape_btn_blue_gradient_pay_bag);
                submitButton.setClickable(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                itemTitle2.setText(balance);
                itemTitle.setText("全部金额 ");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Returns 0 when every character is a digit or a dot, and -1 for an empty string or any other
     * character.
     */
    private int isNumberString(String str) {
        if (str.length() <= 0)
            return -1;
        int i = 0;
        String numberString = "0123456789.";
        while (i < str.length()) {
            // substring(i, ++i) takes one character and advances i; "12a" returns -1 at 'a', while
            // "1.2.3" returns 0 because dots are not counted.
            if (!numberString.contains(str.substring(i, ++i)))
                return -1;
        }
        return 0;
    }

    /**
     * Builds the withdrawal request (c=my, m=myMoneyOutAddBail) from the current money and card
     * fields, so these must be set before it is called; sendBail passes empty password values and
     * toPay the real ones.
     */
    private Map<String, Object> getToPayParams(String mpwd, String pwdOrderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("c", "my");
        params.put("m", "myMoneyOutAddBail");
        params.put("safePwd", mpwd);
        params.put("pwdOrderId", pwdOrderId);
        params.put("money", money);
        params.put("bank_card", bankCard);
        params.put("bank_id", bankId);
        params.put("owner_name", userName);
        params.put("bank_name", bankName);
        return params;
    }

    /**
     * Posts the withdrawal with the password and order id from the password step and, on success,
     * opens the result screen with the returned amount and two time strings.
     */
    public void toPay(String mpwd, String pwdOrderId) {
        showProgressLoading("正在提交...");
        Map<String, Object> mParams = getToPayParams(mpwd, pwdOrderId);
        NetWorkUtils.post("", mParams, new MvcDefaultAnotherAjaxCallBackString(V40MyMoneyOutBailActivity.this) {
            @Override
            public void success(String t) {

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    Intent n = new Intent(V40MyMoneyOutBailActivity.this, V40MyMoneyOutOKActivity.class);
                    n.putExtra("money", jsonObject.optString("money"));
                    n.putExtra("time1", jsonObject.optString("time1"));
                    n.putExtra("time2", jsonObject.optString("time2"));
                    startActivity(n);
                    // Finishing removes this screen, so going back from the success screen does
                    // not return to the filled form.
                    finish();


                } catch (JSONException e) {
                    // On a malformed response the screen stays open and only the stack trace is
                    // printed.
                    e.printStackTrace();
                }

            }

            @Override
            public void hitLoading() {
                // The submitting dialog is dismissed here and in onFailure.
                disProgressLoading();
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                disProgressLoading();
                showToast("网络连接失败");

            }
        });
    }

    /**
     * Request code passed to MoneyBagService.chcekPwd; its result carries the password and order
     * id.
     */
    private static final int REQUEST_CODE_TO_PWD = 1000;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled card pick or password step leaves the
        // screen as it was.
        if (resultCode == RESULT_OK) {
            // Code 99 reloads the screen data.
            if (requestCode == 99) {
                initView();
            } else if (requestCode == 2) {
                // Card fields are replaced from the list screen's extras; the last-four display
                // matches initView's, and the icon is loaded without the empty check used there.
                bankName = data.getExtras().getString("bankName");
                itemName.setText(bankName);

                bankCard = data.getExtras().getString("bankCard");
                String cardType = data.getExtras().getString("cardType");
                itemBankCardNumber.setText("尾号" + bankCard.substring(bankCard.length() - 4, bankCard.length())
                    + cardType);

                bankId = data.getExtras().getString("id");

                iconUrl = data.getExtras().getString("iconUrl");
                Picasso.with(V40MyMoneyOutBailActivity.this).load(iconUrl).into(itemAvatar);
            }else if(requestCode == REQUEST_CODE_TO_PWD){
                // Both the password and the order id must be present before toPay posts the
                // withdrawal; otherwise the result is ignored.
                if(data == null || TextUtils.isEmpty(data.getStringExtra("pwd"))){
                    return;
                }
                String mpwd = data.getStringExtra("pwd");
                String pwdOrderId = data.getStringExtra("pwdOrderId");
                if(!TextUtils.isEmpty(mpwd) && !TextUtils.isEmpty(pwdOrderId)){
                    toPay(mpwd, pwdOrderId);
                }
            }
        }
    }
}
