/*
 * A withdrawal screen that loads the user's withdrawable balance and default bank card from the
 * server, checks the typed amount as it changes, and submits a withdrawal once a payment password
 * is confirmed. initView fills the shared fields balance, bankCard, bankId, bankName and iconUrl,
 * which the text watcher, the submit checks and getToPayParams all read. Submitting takes two
 * steps: the submit button hands request parameters to MoneyBagService for password entry under
 * REQUEST_CODE_TO_PWD, and onActivityResult then calls toPay with the returned password and order
 * id. Choosing another card goes through request code 2 and overwrites the card fields.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.LogUtil;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.view.BaseRefreshLayout;
import com.wellevio.logistics.views.ClearEditText;
import com.wellevio.paybag.view.SharingEconomyPartnershipAgreementDialog;
import com.wellevio.paybag.view.V40CommonDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeMoneyOutActivity extends V40CheHang168Activity {
    private ClearEditText moneyEdit;
    /**
     * Withdrawable amount as the server's "reward" string; stays empty until initView succeeds,
     * which keeps the submit button disabled through the watcher's empty branch.
     */
    private String balance = "";
    /**
     * Raw text of the amount field, updated on every keystroke and sent unchanged as the "money"
     * request parameter.
     */
    private String money = "";
    /**
     * Full card number; the screen shows only its last four characters, and an empty value blocks
     * submission.
     */
    private String bankCard = "";
    private String bankId = "";
    private String iconUrl = "";
    private String bankName = "";
    private String userName = "";
    private String isMember = "";
    private String idCardNumber = "";
    private TextView itemTitle2, itemTitle;
    private TextView mPhoneText;
    /**
     * Number shown in the call dialog; it is set together with the label text in setPhoneText.
     */
    private String phoneValue;
    private Button submitButton;
    private ImageView itemAvatar;
    private TextView itemName;
    private TextView itemBankCardNumber;
    private TextView moneyContent;
    private BaseRefreshLayout mBaseRefreshLayout;
    private ProgressBar progressBar;
    /**
     * Request code for the password step started through MoneyBagService and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_TO_PWD = 1000;
    private CheckBox mCheckBox;

    /**
     * Keeps the submit button and the two balance labels in step with the typed amount, comparing
     * it numerically against balance.
     */
    private TextWatcher moneyTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            money = s.toString();
            if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(balance)) {
                try {
                    // A nonzero result means a character other than a digit or dot, in which case
                    // the button and labels keep their previous state.
                    if (isNumberString(money) != 0) {
                    } else {
                        if (money.equals(".")) {
//                            不能为纯小数点
                        } else {
                            // Example: with balance "100.00", typing "150" disables the button and
                            // shows the over-limit message, while "50" enables it and restores the
                            // balance label. An input such as "1.2.3" passes the character check
                            // but makes Double.valueOf throw, and the catch leaves the state
                            // unchanged.
                            if (Double.valueOf(money) > Double
                                    .valueOf(balance)) {
                                submitButton.setEnabled(false);
                                itemTitle2.setText("金额已超过可提现余额");
                                itemTitle.setText("");
                            } else {
                                submitButton.setEnabled(true);
                                itemTitle2.setText("¥" + balance);
                                itemTitle.setText("全部金额 ");
                            }
                        }
                    }
                } catch (Exception e) {
                }

            } else {
                // Reached when the field is cleared or before the balance has loaded.
                submitButton.setEnabled(false);
                itemTitle2.setText("¥" + balance);
                itemTitle.setText("全部金额 ");
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

        }
    };
    private JSONObject payObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_money_out_layout);
        // On API 21 and above the layout is drawn behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // These three extras are only forwarded to the card-list screen; they stay empty when the
        // intent carries no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            userName = getIntent().getExtras().getString("userName");
            isMember = getIntent().getExtras().getString("isMember");
            idCardNumber = getIntent().getExtras().getString("idCardNumber");
        }

        showTitle("提现");
        showBackButton();

        TextView tv = (TextView) findViewById(R.id.rightText);
        tv.setText("提现记录");
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Type 2 matches the type sent with the balance request in initView.
                Intent intent = new Intent(DistributeMoneyOutActivity.this, V40MyMoneyOutListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        ImageView hBtn = (ImageView) findViewById(R.id.rightImg);
        hBtn.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        mBaseRefreshLayout = (BaseRefreshLayout) this.findViewById(R.id.swipeLayout);
        mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole screen from the server; hitLoading or
                // onFailure stops the spinner again.
                mBaseRefreshLayout.setRefreshing(true);
                initView();
            }
        });
        moneyContent = (TextView) this.findViewById(R.id.moneyContent);
        RelativeLayout bankBtn = (RelativeLayout) findViewById(R.id.layout_bank);
        bankBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both branches start the same card list with the same four extras; for any other
                // fromType value the tap does nothing.
                if (TextUtils.equals(NetWorkUtils.fromType, "0")) {
                    Intent intent = new Intent(DistributeMoneyOutActivity.this, MyBankCardList2Activity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("idCardNumber", idCardNumber);
                    intent.putExtra("isMember", isMember);
                    startActivityForResult(intent, 2);
                } else if (TextUtils.equals(NetWorkUtils.fromType, "1") || TextUtils.equals(NetWorkUtils.fromType, "2")) {
                    Intent intent = new Intent(DistributeMoneyOutActivity.this, MyBankCardList2Activity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("isMember", isMember);
                    intent.putExtra("idCardNumber", idCardNumber);
                    startActivityForResult(intent, 2);
                }


            }
        });
        itemAvatar = (ImageView) this.findViewById(R.id.itemAvatar);
        itemName = (TextView) this.findViewById(R.id.itemName);
        itemBankCardNumber = (TextView) this.findViewById(R.id.itemBankCardNumber);
        moneyEdit = (ClearEditText) this.findViewById(R.id.moneyEdit);
        moneyEdit.setHint("请输入提现金额");
        moneyEdit.addTextChangedListener(moneyTextWatcher);
        itemTitle2 = (TextView) this.findViewById(R.id.itemTitle2);
        itemTitle = (TextView) this.findViewById(R.id.itemTitle);
        itemTitle.setText("全部金额 ");
        TextView itemAll = (TextView) this.findViewById(R.id.itemAll);
        itemAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Filling the field also fires the watcher, which re-evaluates the button against
                // the full balance.
                moneyEdit.setText(balance);
                money = balance;

            }
        });

        mPhoneText = (TextView) findViewById(R.id.id_phone_text);
        setPhoneText("", "");


        submitButton = (Button) this.findViewById(R.id.sumbitButton);

        // During onCreate money is still empty, so this always lands in the branch that disables
        // the button.
        if (!TextUtils.isEmpty(money) && TextUtils.isEmpty(balance)) {
            if (Double.valueOf(money) > Double
                    .valueOf(balance)) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        } else if (TextUtils.isEmpty(money)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The checks run in a fixed order and stop at the first failure with a dialog:
                // agreement, nonzero balance, amount characters, amount not above balance, then a
                // selected card.
                if (!mCheckBox.isChecked()) {
                    showDialog("请确认同意合作伙伴协议");
                    return;
                }

                // Only the literal zero forms "0", "0.0" and "0.00" are caught here; any other
                // string reaches the numeric checks.
                if (TextUtils.isEmpty(balance) || TextUtils.equals(balance, "0") || TextUtils.equals(balance, "0.0") || TextUtils.equals(balance, "0.00")) {
                    showDialog("余额为0不能提现");
                    return;
                }

                if (isNumberString(money) == -1) {
                    showDialog("请输入提现金额");
                    return;
                }
                // A parse failure is swallowed and the remaining checks still run.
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
                Map<String, Object> pwdParams = getToPayParams("", "");
                // Parameters are built with an empty password and order id; the real ones come
                // back in onActivityResult and go to toPay, which rebuilds the map from the
                // current fields.
                MoneyBagService.getInstance().chcekPwd(DistributeMoneyOutActivity.this, pwdParams, "2", REQUEST_CODE_TO_PWD);
                // The statistics event is sent after the password step is started, and only for
                // fromType "0" or "1".
                if (TextUtils.equals(NetWorkUtils.fromType, "0")) {
                    GlobalUtils.getInstance().getListener().MobStat("CH168_ZCGL_FXHB_TX_C");
                } else if (TextUtils.equals(NetWorkUtils.fromType, "1")) {
                    GlobalUtils.getInstance().getListener().MobStat("MCGJ_ZCGL_FXHB_TX_C");
                }


            }
        });

        //        分享合伙人
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        findViewById(R.id.protocol_txt).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Confirming the agreement dialog ticks the checkbox, which the first submit check
                // requires.
                new SharingEconomyPartnershipAgreementDialog(DistributeMoneyOutActivity.this, R.style.dialog, msg, new SharingEconomyPartnershipAgreementDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                        dialog.dismiss();
                        mCheckBox.setChecked(true);
                    }
                }, V40CommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("").setButton2Text("我已阅读，并同意此协议").show();
            }
        });
        // Runs after every view is bound, because the response handler writes into those views.
        initView();
    }

    private void setPhoneText(String title, String phone) {
        // With both arguments empty the label shows the default text and the service number from
        // resources; otherwise it shows the given title and number.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(phone)) {
            mPhoneText.setText(Html.fromHtml("2小时内到账<br/>如有疑问，请联系客服 <font color='#366EFF'> " + getResources().getString(R.string.service_phone_button) + " </font>"));
            phoneValue = getResources().getString(R.string.service_phone_button);
        } else {
            mPhoneText.setText(Html.fromHtml(title + " <font color='#366EFF'> " + phone + " </font>"));
            phoneValue = phone;
        }

        // Each call replaces the click listener; the dialog shows phoneValue as its message.
        mPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DistributeMoneyOutActivity.this);
                builder.setTitle("拨打电话");
                builder.setMessage(phoneValue);
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The call button dials through PermissionCheckUtil with a fixed tel: URI.
                        PermissionCheckUtil.checkSystemCallPhoneAndStart(DistributeMoneyOutActivity.this,"tel:400-000-0000");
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
     * Fetches balance and default card; success, hitLoading and onFailure all run on the same
     * callback, and only the last two stop the progress bar and refresh spinner.
     */
    private void initView() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("c", "my");
        mapParams.put("m", "myMoneyOut");
        mapParams.put("type", "2");
        NetWorkUtils.post("", mapParams, new MvcDefaultAnotherAjaxCallBackString(this) {
            public void success(String t) {
                LogUtil.i("", "t:" + t);
                try {
                    JSONObject json = new JSONObject(t);
                    JSONObject l = json.optJSONObject("l");
                    payObj = json.optJSONObject("l");
                    // getString throws if "reward" is missing or "l" is absent, and the catch
                    // below then leaves the rest of the screen unfilled.
                    balance = l.getString("reward");
                    int showOutRecord = l.optInt("showOutRecord");
                    // showOutRecord 0 hides the withdrawal-record link and 1 shows it; any other
                    // value leaves it as it was.
                    if (showOutRecord == 0) {
                        findViewById(R.id.rightText).setVisibility(View.GONE);
                    } else if (showOutRecord == 1) {
                        findViewById(R.id.rightText).setVisibility(View.VISIBLE);
                    }
                    moneyContent.setText(balance);
                    // A missing "bankCardList" object throws on the next line and is absorbed by
                    // the catch, keeping the previous card fields.
                    JSONObject bankCardList = l.optJSONObject("bankCardList");
                    bankCard = bankCardList.optString("bankCard");
                    bankId = bankCardList.optString("id");
                    bankName = bankCardList.optString("bankName");
                    iconUrl = bankCardList.optString("iconUrl");
                    String cardType = bankCardList.optString("cardType");

                    // "1" hides the bank card section and its heading, "0" shows them; any other
                    // value leaves them unchanged.
                    String isBailBackReturn = l.optString("isBailBackReturn");
                    if (TextUtils.equals(isBailBackReturn, "0")) {
                        findViewById(R.id.text_bank).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_bank).setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(isBailBackReturn, "1")) {
                        findViewById(R.id.text_bank).setVisibility(View.GONE);
                        findViewById(R.id.layout_bank).setVisibility(View.GONE);
                        String bailBackReturnMsg1 = l.optString("bailBackReturnMsg1");
                        String bailBackReturnMsg2 = l.optString("bailBackReturnMsg2");
                        String bailBackReturnMsgTel = l.optString("bailBackReturnMsgTel");

                    }
                    if (!TextUtils.isEmpty(iconUrl)) {
                        Picasso.with(DistributeMoneyOutActivity.this)
                                .load(iconUrl)
                                .into(itemAvatar);
                    }

                    itemName.setText(bankName);
                    // Shows the last four characters plus the card type, e.g. "6222001234" with
                    // type "储蓄卡" gives "尾号1234储蓄卡". A card shorter than four characters throws
                    // here, and the catch leaves the balance label below unset.
                    itemBankCardNumber.setText("尾号" + bankCard.substring(bankCard.length() - 4,
                            bankCard.length()) + cardType);
                    itemTitle2.setText("¥" + balance);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void hitLoading() {
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
            }

            // Shows a connection-failure toast in addition to clearing the spinners.
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
                showToast("网络连接失败");
            }
        });
    }

    /**
     * Returns 0 when every character is a digit or a dot and -1 for an empty string or any other
     * character. It checks only characters, not format, so "1.2.3" and "." both return 0.
     */
    private int isNumberString(String msg) {
        String moneyNumberString = "0123456789.";
        if (msg.length() > 0) {
            for (int i = 0; i < msg.length(); i++) {
                if (!moneyNumberString.contains(msg.substring(i, i + 1))) {
                    return -1;
                }
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Builds the withdrawal request from the shared fields at call time, so a card change between
     * the password step and toPay is reflected in the final request.
     */
    private Map<String, Object> getToPayParams(String safePwd, String pwdOrderId) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("c", "my");
        mapParams.put("m", "MyRewardOutAdd");
        mapParams.put("safePwd", safePwd);


        mapParams.put("money", money);
        mapParams.put("bank_card", bankCard);
        mapParams.put("bank_id", bankId);
        mapParams.put("owner_name", userName);
        mapParams.put("bank_name", bankName);
        mapParams.put("pwdOrderId", pwdOrderId);
        // The remark is added only when non-empty; otherwise "msg" is left out of the map.
        EditText reMarkEdit = (EditText) findViewById(R.id.reMarkEdit);
        if (!TextUtils.isEmpty(reMarkEdit.getText().toString())) {
            mapParams.put("msg", reMarkEdit.getText().toString());
        }
        return mapParams;
    }

    /**
     * Second step of submission, called from onActivityResult once the password screen returns
     * both values.
     */
    public void toPay(String safePwd, String pwdOrderId) {
        showProgressLoading("正在提交...");
        NetWorkUtils.post("", getToPayParams(safePwd, pwdOrderId), new MvcDefaultAnotherAjaxCallBackString(this) {
            public void success(String t) {
                try {
                    JSONObject json = new JSONObject(t);
                    Intent intent = new Intent(DistributeMoneyOutActivity.this,
                            V40MyMoneyOutOKActivity.class);
                    intent.putExtra("money", json.optString("money"));
                    intent.putExtra("time1", json.optString("time1"));
                    intent.putExtra("time2", json.optString("time2"));
                    // The success screen gets the amount and two time strings from the response,
                    // and this activity finishes so back does not return to the form. A JSON parse
                    // failure leaves the user here with only the loading dialog cleared.
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void hitLoading() {
                disProgressLoading();
            }

            public void onFailure(Throwable arg0, int arg1, String arg2) {
                disProgressLoading();
                showToast("网络连接失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // Request 99 only reloads the screen.
            if (requestCode == 99) {
                initView();
            } else if (requestCode == 2) {
                // Expects the card list to return extras, including a card number of at least four
                // characters for the tail display.
                bankName = data.getExtras().getString("bankName");
                itemName.setText(bankName);
                bankCard = data.getExtras().getString("bankCard");
                String cardType = data.getExtras().getString("cardType");
                itemBankCardNumber.setText("尾号" + bankCard.substring(bankCard.length() - 4,
                        bankCard.length()) + cardType);
                bankId = data.getExtras().getString("id");
                iconUrl = data.getExtras().getString("iconUrl");
                Picasso.with(DistributeMoneyOutActivity.this).load(iconUrl).into(itemAvatar);
            } else if (requestCode == REQUEST_CODE_TO_PWD) {
                // Both a password and an order id must be present, otherwise nothing is submitted.
                if (data == null || TextUtils.isEmpty(data.getStringExtra("pwd"))) {
                    return;
                }
                String pwd = data.getStringExtra("pwd");
                String pwdOrderId = data.getStringExtra("pwdOrderId");
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdOrderId)) {
                    toPay(pwd, pwdOrderId);
                }
            }
        }
    }
}
