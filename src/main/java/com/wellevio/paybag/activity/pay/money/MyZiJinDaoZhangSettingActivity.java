/*
 * Shows the wallet's automatic-transfer setting and the card money is sent to, and lets the user
 * turn the setting on or off or change the card. initView posts "GetShopWalletInfo" and, on
 * success, sets the switch, decides whether a card is shown, and fills either the type "2" card
 * layout or the other card layout. Flipping the switch posts "SetShopWallet" through toAgree,
 * which then reloads the screen. Changing an existing card goes through a password check in
 * toEdit; the password and order id that come back are handed to the card list screen. Every
 * successful return from that list reloads the screen.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.V40WebActivity;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyZiJinDaoZhangSettingActivity extends V40CheHang168Activity {
    private Switch switchPush;
    private RelativeLayout qieHuanLayout;
    private LinearLayout mLayout, layout_bank, layout_bank_geren;
    private RelativeLayout layout_root;
    /**
     * Copied from "setAutoStatus" on each load. Only 1 counts as on and shows qieHuanLayout; any
     * other value, including a missing one (optInt gives 0), is treated as off.
     */
    private int isSetting;
    private JSONObject payObj;
    /**
     * Empty until the first load succeeds, so tapping the info text before then opens the web page
     * with an empty url.
     */
    private String info_url = "";
    /**
     * Holds the id of the card currently rendered; it is set only inside the card branches below.
     * Whether it is empty decides which path a tap on qieHuanLayout takes.
     */
    private String bankCardId = "";
    private TextView choose_type_tv, qieHuanText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_zijindaozhang_setting_layout_pay_bag);
        showTitle("资金到卡");
        showBackButton();
        mLayout = (LinearLayout) findViewById(R.id.mLayout);
        switchPush = (Switch) findViewById(R.id.switch_push);
        choose_type_tv = (TextView) findViewById(R.id.choose_type_tv);
        layout_bank = (LinearLayout) findViewById(R.id.layout_bank);
        qieHuanLayout = (RelativeLayout) findViewById(R.id.qieHuanLayout);
        qieHuanText = (TextView) findViewById(R.id.qieHuanText);
        layout_bank_geren = (LinearLayout) findViewById(R.id.layout_bank_geren);
        layout_root = (RelativeLayout) findViewById(R.id.layout_root);
        // Runs after every view is looked up, because the success callback writes to all of these
        // fields.
        initView();
    }

    /**
     * Fetches the wallet settings and rebuilds the screen from them. It runs again after a toggle
     * succeeds and after result codes 2 and 99. Each run sets fresh listeners, and because the
     * set* methods replace the previous listener, handlers do not pile up.
     */
    private void initView() {
        showProgressLoading("");
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("c", "my");
        httpParams.put("m", "GetShopWalletInfo");
        NetWorkUtils.post("", httpParams, new MvcDefaultAnotherAjaxCallBackString(MyZiJinDaoZhangSettingActivity.this) {
            @Override
            public void hitLoading() {
                disProgressLoading();
            }

            @Override
            public void success(String message) {
                try {
                    JSONObject responseJSONObj = new JSONObject(message);
                    JSONObject listJSONObj = responseJSONObj.optJSONObject("l");
                    payObj = listJSONObj.optJSONObject("pwd");
                    info_url = listJSONObj.optString("info_url");
                    isSetting = listJSONObj.optInt("setAutoStatus");
                    // The listener is attached before setChecked below, so the isPressed guard is
                    // what stops that programmatic change from posting a status. Only a real touch
                    // sends toAgree.
                    switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (buttonView.isPressed()) {
                                if (isChecked) {
                                    qieHuanLayout.setVisibility(View.VISIBLE);
                                    // "1" turns the feature on and "2" turns it off. The layout
                                    // changes at once, and the reload after the post succeeds
                                    // brings the rest of the screen into line with the server.
                                    toAgree("1");
                                } else {
                                    qieHuanLayout.setVisibility(View.GONE);
                                    toAgree("2");
                                }
                            }
                        }
                    });
                    if (isSetting == 1) {
                        qieHuanLayout.setVisibility(View.VISIBLE);
                        switchPush.setChecked(true);
                    } else {
                        qieHuanLayout.setVisibility(View.GONE);
                        switchPush.setChecked(false);
                    }
                    mLayout.setVisibility(View.VISIBLE);
                    qieHuanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With a card already shown, changing it first needs the password
                            // check. With no card, the list opens directly with an empty safePwd
                            // and no pwdOrderId, so the list posts SetDefaultBankCard without
                            // them.
                            if (!TextUtils.isEmpty(bankCardId)) {
                                toEdit();
                            } else {
                                Intent intent = new Intent(MyZiJinDaoZhangSettingActivity.this, MyZiJinDaoZhangSettingBankCardListActivity.class);
                                intent.putExtra("safePwd", "");
                                intent.putExtra("bankCardId", "");
                                intent.putExtra("outType", "0");
                                startActivityForResult(intent, 2);
                            }
                        }
                    });
                    TextView itemInfo = (TextView) findViewById(R.id.itemInfo);
                    itemInfo.setText(Html.fromHtml("「资金自动到卡」<font color='#666666'>是什么？</font>"));
                    itemInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toInfo();
                        }
                    });

                    // The card area is hidden when the feature is off or when "card" is absent or
                    // empty. optString returns the raw JSON text, so an empty array or an empty
                    // object shows up as "[]" or "{}".
                    if (isSetting != 1 || listJSONObj.optString("card").equals("[]") || listJSONObj.optString("card").equals("{}") || listJSONObj.optString("card").length() <= 0) {
                        layout_root.setBackgroundResource(R.color.base_bg);
                        layout_bank_geren.setVisibility(View.GONE);
                        layout_bank.setVisibility(View.GONE);
                        qieHuanText.setText("选择到卡账户");
                        choose_type_tv.setText("请选择");
                    } else {
                        layout_root.setBackgroundResource(R.color.base_bg_white);
                        choose_type_tv.setText("");
                        choose_type_tv.setText("请切换");
                        qieHuanText.setText("切换到卡账户");
                        // This line is reached only when the card text is non-empty and is neither
                        // "[]" nor "{}".
                        final JSONObject card = listJSONObj.optJSONObject("card");
                        // getString throws when "type" is missing. The catch below then takes the
                        // exception, and the views changed so far keep their new state. Type "2"
                        // fills layout_bank with the name, branch and masked number; any other
                        // type fills layout_bank_geren.
                        if (card.getString("type").equals("2")) {
                            layout_bank_geren.setVisibility(View.GONE);
                            layout_bank.setVisibility(View.VISIBLE);
                            // "isDeep" equal to "1" selects one background drawable; every other
                            // value, including empty, selects the second one.
                            if (card.optString("isDeep").equals("1")) {
                                layout_bank.setBackgroundResource(R.drawable.bank_card_detail_bg_pay_bag);
                            } else {
                                layout_bank.setBackgroundResource(R.drawable.bank_card_detail_bg2_pay_bag);
                            }
                            bankCardId = card.optString("id");
                            ImageView itemImg = (ImageView) findViewById(R.id.itemImg);
                            // When iconUrl is empty, nothing is loaded and the image view keeps
                            // its current content.
                            if (!TextUtils.isEmpty(card.optString("iconUrl"))) {
                                Picasso.with(MyZiJinDaoZhangSettingActivity.this).load(card.optString("iconUrl")).into(itemImg);
                            }
                            itemImg.bringToFront();
                            TextView itemTitle = (TextView) findViewById(R.id.itemTitle);
                            itemTitle.setText(card.optString("bankName"));
                            TextView itemQieHuan = (TextView) findViewById(R.id.itemQieHuan);
                            itemQieHuan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toEdit();
                                }
                            });
                            TextView itemNumber = (TextView) findViewById(R.id.itemNumber);
                            String bankCard = card.optString("bankCard");
                            // Keeps the first and last four digits. For example,
                            // "6222000011112222" becomes "6222  ****  ****  ****  2222".
                            itemNumber.setText(bankCard.substring(0, 4) + "  ****  ****  ****  " + bankCard.substring(bankCard.length() - 4, bankCard.length()));
                            TextView itemTitle2 = (TextView) findViewById(R.id.itemTitle2);
                            itemTitle2.setText(card.optString("userName"));
                            TextView itemTitle3 = (TextView) findViewById(R.id.itemTitle3);
                            itemTitle3.setText(card.optString("bankBranchName"));

                        } else {
                            layout_bank_geren.setVisibility(View.VISIBLE);
                            layout_bank.setVisibility(View.GONE);
                            if (card.optString("isDeep").equals("1")) {
                                layout_bank_geren.setBackgroundResource(R.drawable.bank_card_detail_bg_pay_bag);
                            } else {
                                layout_bank_geren.setBackgroundResource(R.drawable.bank_card_detail_bg2_pay_bag);
                            }
                            bankCardId = card.optString("id");
                            ImageView itemImgGeRen = (ImageView) findViewById(R.id.itemImgGeRen);
                            if (!TextUtils.isEmpty(card.optString("iconUrl"))) {
                                Picasso.with(MyZiJinDaoZhangSettingActivity.this).load(card.optString("iconUrl")).into(itemImgGeRen);
                            }
                            itemImgGeRen.bringToFront();
                            TextView itemTitleGeRen = (TextView) findViewById(R.id.itemTitleGeRen);
                            itemTitleGeRen.setText(card.optString("bankName"));
                            TextView itemTitle2GeRen = (TextView) findViewById(R.id.itemTitle2GeRen);
                            itemTitle2GeRen.setText(card.optString("cardType"));
                            TextView itemQieHuanGeRen = (TextView) findViewById(R.id.itemQieHuanGeRen);
                            itemQieHuanGeRen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toEdit();
                                }
                            });
                            TextView itemNumberGeRen = (TextView) findViewById(R.id.itemNumberGeRen);
                            String bankCard = card.optString("bankCard");
                            // This layout shows only the last four digits. For example,
                            // "6222000011112222" becomes "****  ****  ****  2222".
                            itemNumberGeRen.setText("****  ****  ****  " + bankCard.substring(bankCard.length() - 4, bankCard.length()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                showToast("网络连接失败");
            }
        });
    }

    private void toInfo() {
        Intent intent = new Intent(MyZiJinDaoZhangSettingActivity.this, V40WebActivity.class);
        intent.putExtra("title", "资金自动到卡");
        intent.putExtra("url", info_url);
        startActivity(intent);
    }

    /**
     * Posts the new status and then calls initView, which shows the progress loader again and
     * redraws everything from the server.
     */
    private void toAgree(String status) {
        showLoading("正在提交...");
        Map<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("c", "my");
        httpParams.put("m", "SetShopWallet");
        httpParams.put("status", status);
        NetWorkUtils.post("", httpParams, new MvcDefaultAnotherAjaxCallBackString(MyZiJinDaoZhangSettingActivity.this) {
            @Override
            public void hitLoading() {
                hideLoading();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideLoading();
                showToast("网络连接失败");
            }

            @Override
            public void success(String message) {
                initView();
            }
        });
    }

    /**
     * Request code for the password check started in toEdit. onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_TO_PWD = 1000;

    /**
     * Passes the SetDefaultBankCard parameters, the "8" argument and REQUEST_CODE_TO_PWD to
     * MoneyBagService. The branch for REQUEST_CODE_TO_PWD in onActivityResult expects "pwd" and
     * "pwdOrderId" extras in the result.
     */
    private void toEdit() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "SetDefaultBankCard");
        MoneyBagService.getInstance().chcekPwd(MyZiJinDaoZhangSettingActivity.this, map, "8", REQUEST_CODE_TO_PWD);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling the list or the password step
        // leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            // Code 2 means the card list saved a card. Reloading shows the new card and sets
            // bankCardId again.
            if (requestCode == 2) {
                initView();
            } else if (requestCode == 99) {
                initView();
            } else if (requestCode == REQUEST_CODE_TO_PWD) {
                // Both the password and the order id must be present. If either is missing,
                // nothing opens.
                if (data == null || TextUtils.isEmpty(data.getStringExtra("pwd"))) {
                    return;
                }
                String safePwd = data.getStringExtra("pwd");
                String pwdOrderId = data.getStringExtra("pwdOrderId");
                if (TextUtils.isEmpty(safePwd) || TextUtils.isEmpty(pwdOrderId)) {
                    return;
                }
                // Sends the verified password, its order id and the current card id to the list.
                // The list includes the first two when it posts SetDefaultBankCard, and this
                // screen reloads when the result comes back under code 2.
                Intent intent = new Intent(MyZiJinDaoZhangSettingActivity.this, MyZiJinDaoZhangSettingBankCardListActivity.class);
                intent.putExtra("safePwd", safePwd);
                intent.putExtra("pwdOrderId", pwdOrderId);
                intent.putExtra("bankCardId", bankCardId);
                intent.putExtra("outType", "0");
                startActivityForResult(intent, 2);
            }
        }
    }
}
