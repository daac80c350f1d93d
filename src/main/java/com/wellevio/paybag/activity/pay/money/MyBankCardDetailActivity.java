/*
 * Shows one bank card and lets the user unbind it. onCreate reads the card fields from the extras,
 * sets the background from isDeep and shows a masked card number. It then calls initView, which
 * fetches the safe-password detail into payObj. Tapping the right-hand "解绑" text has two paths.
 * When GlobalUtils reports fromType "0", it first posts "CheckChangePubBankCard" and shows the
 * confirm dialog only on success; otherwise it shows the dialog at once. Confirming passes a
 * "BankCardDel" map to MoneyBagService.chcekPwd with REQUEST_CODE_TO_PWD. When onActivityResult
 * later gets a non-empty pwd and pwdOrderId for that code, toCancelBankCard posts the deletion and
 * finishes with RESULT_OK.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardDetailActivity extends V40CheHang168Activity {
    /**
     * The card id from the "id" extra. It is sent as "bank_id" in the unbind check and as "id" in
     * the deletion request.
     */
    private String id_2 = "";
    private String bankName = "";
    private String bankCard = "";
    private String iconUrl = "";
    private String cardType = "";
    /**
     * The "1" default is replaced by the extra in onCreate. The equals call there expects the
     * extra to be present.
     */
    private String isDeep = "1";

    public void unbind() {
    }

    private ProgressBar progressBar;
    /**
     * Filled from the "l" object of the GetSafePwdDetail reply. It stays null if that reply fails
     * or has no "l".
     */
    private JSONObject payObj;
    /**
     * Identifies the password-check result in onActivityResult, next to request code 99, which
     * reloads the safe-password detail.
     */
    private static final int REQUEST_CODE_TO_PWD = 1000;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_card_detail_pay_bag);

        // getExtras() is expected to be non-null, so this screen must be started with the card
        // extras.
        bankCard = getIntent().getExtras().getString("bankCard");
        bankName = getIntent().getExtras().getString("bankName");
        cardType = getIntent().getExtras().getString("cardType");
        isDeep = getIntent().getExtras().getString("isDeep");
        iconUrl = getIntent().getExtras().getString("iconUrl");
        id_2 = getIntent().getExtras().getString("id");
        showTitle("银行卡");
        showBackButton();

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout_bank);

        // Only the exact string "1" selects the first background; any other value gets the second
        // one.
        if (isDeep.equals("1")){
            layout1.setBackgroundResource(R.drawable.bank_card_detail_bg_pay_bag);
        }else {
            layout1.setBackgroundResource(R.drawable.bank_card_detail_bg2_pay_bag);
        }

        TextView rightTextView = (TextView) findViewById(R.id.rightText);
        rightTextView.setVisibility(View.VISIBLE);

        rightTextView.setText("解绑");

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fromType of "0" adds a server check before the dialog. Any other value,
                // including null, goes straight to the confirm dialog.
                if (TextUtils.equals(GlobalUtils.getInstance().getFromType(), "0")) {
                    //先向服务端校验，成功后再弹出解绑确认框
                    setDismissInfo();
                } else {
                    toCancel();
                }
            }
        });

        ImageView img = (ImageView)findViewById(R.id.rightImg);
        img.setVisibility(View.GONE);

        //展示项
        ImageView itemImg = (ImageView)findViewById(R.id.itemImg);
        if(!TextUtils.isEmpty(iconUrl)){
            Picasso.with(this).load(iconUrl).into(itemImg);
        }
        // Raises the bank icon above its siblings so the card background does not cover it.
        itemImg.bringToFront();

        TextView itemTitle = (TextView)findViewById(R.id.itemTitle);
        itemTitle.setText(bankName);

        TextView itemType = (TextView)findViewById(R.id.itemType);
        itemType.setText(cardType);

        TextView itemNumber = (TextView)findViewById(R.id.itemNumber);
        // Shows the first and last four digits around fixed masks. Example: "6222020200112233445"
        // shows as "6222  ****  ****  ****  3445". The card number must have at least four
        // characters.
        itemNumber.setText(bankCard.substring(0, 4) + "  ****  ****  ****  " + bankCard.substring(bankCard.length() - 4, bankCard.length()));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        initView();
    }

    private void toCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要解绑" + bankName + "尾号为" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + "的卡吗？");
        // Not cancelable, so only the two buttons can close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("解绑银行卡", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The map is built with empty pwd and pwdOrderId. It is passed with the string "4"
                // and REQUEST_CODE_TO_PWD, and the entered values come back through
                // onActivityResult.
                Map<String, Object> map = getToCancelBankCard("", "");
                MoneyBagService.getInstance().chcekPwd(MyBankCardDetailActivity.this, map, "4", REQUEST_CODE_TO_PWD);
            }
        });
        // The negative button does nothing extra; the dialog closes on its own.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void setDismissInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "CheckChangePubBankCard");
        // bank_id is added only when an id was received, so an empty id sends just c, m and type.
        map.put("type", "1");
        if (!TextUtils.isEmpty(id_2)) {
            map.put("bank_id", id_2);
        }

        NetWorkUtils.post(
                "",
                map,
                new MvcDefaultAnotherAjaxCallBackString(this) {

                    @Override
                    public void success(String arg0) {
                        // Any successful reply leads to the confirm dialog. Exceptions from
                        // showing it are swallowed.
                        try {
                            toCancel();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void hitLoading() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        super.onFailure(arg0, arg1, arg2);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is the value of RESULT_OK.
        if (resultCode == -1) {
            if (requestCode == 99) {
                initView();
            } else if (requestCode == REQUEST_CODE_TO_PWD && data != null && !TextUtils.isEmpty(data.getStringExtra("pwd"))) {
                final String pwd = data.getStringExtra("pwd");
                final String pwdOrderId = data.getStringExtra("pwdOrderId");

                // Both values must be non-empty before the deletion is posted; otherwise the
                // result is ignored.
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdOrderId)) {
                    toCancelBankCard(pwd, pwdOrderId);
                }
            }
        }
    }

    /**
     * Builds the deletion request. It is called with empty values for the password check and again
     * with the real values for the actual post.
     */
    private Map<String, Object> getToCancelBankCard(String pwd, String pwdOrderId) {
        final Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "BankCardDel");
        map.put("safe_password", pwd);
        map.put("id", id_2);
        map.put("pwdOrderId", pwdOrderId);

        return map;
    }

    public void toCancelBankCard(String pwd, String pwdOrderId) {
        showProgressLoading("正在提交...");

        NetWorkUtils.post(
                "",
                getToCancelBankCard(pwd, pwdOrderId),
                new MvcDefaultAnotherAjaxCallBackString(this) {

                    @Override
                    public void success(String arg0) {
                        try {
                            JSONObject j = new JSONObject(arg0);
                            JSONObject l = null;
                            // Any reply that parses as JSON closes the screen with RESULT_OK. A
                            // JSONException only logs, and the screen stays open.
                            if (j.optString("l").length() > 0)
                                l = j.getJSONObject("l");

                            setResult(RESULT_OK);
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
                        // On failure the screen stays open and a network-error toast is shown.
                        disProgressLoading();
                        showToast("网络连接失败");
                    }
                });
    }

    private void initView() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "user");
        map.put("m", "GetSafePwdDetail");

        NetWorkUtils.post(
                "",
                map,
                new MvcDefaultAnotherAjaxCallBackString(this) {

                    @Override
                    public void success(String arg0) {
                        try {
                            JSONObject j = new JSONObject(arg0);
                            // getJSONObject throws when "l" is missing. The catch logs it and
                            // payObj keeps its previous value.
                            payObj = j.getJSONObject("l");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void hitLoading() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        progressBar.setVisibility(View.GONE);
                        showToast("网络连接失败");
                    }

                });
    }
}
