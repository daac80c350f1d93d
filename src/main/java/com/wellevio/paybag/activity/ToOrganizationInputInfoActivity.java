/*
 * Collects a company's corporate account details, submits them, and on success moves on to
 * ToOrganizationInputInfoMakeMoneyCheckActivity. onCreate binds the views first, then posts
 * getAddPubCardPage, whose response prefills the form, the tip text and the header image. The user
 * picks a bank through ChooseBankListActivity, which returns a BankBean in onActivityResult, and
 * chooses between two radio options, the second of which reveals the agent fields. The next button
 * checks the inputs in a fixed order and only then calls requestNext, which sends the edited
 * fields together with shopName and userName kept from the prefill response.
 */
package com.wellevio.paybag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.BankBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.melrenia.wellevio.authsdk.utils.SysUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Title:  对公账户  - 录入公司信息
 */
public class ToOrganizationInputInfoActivity extends V40CheHang168Activity {


    /**
     * Request code for the bank picker; this activity's onActivityResult only acts on this code.
     */
    private static final int REQUEST_CODE_TO_CHOOSE_BANK_LIST = 1000;
    private ScrollView vScrollView;
    private TextView choose_bank_text;
    private TextView shopName_text;
    private EditText registID_edit,registPeople_edit,idCard_edit,user_num_edit,replace_registPeople_edit,replace_idCard_edit;
    private RadioGroup checkGroup;
    private RadioButton radioBtn1,radioBtn2;
    /**
     * Set only when the picker returns RESULT_OK with a non-null bean; requestNext sends bankNo
     * and bankName only while it is non-null.
     */
    private BankBean bankBean;
    /**
     * Filled from the prefill response. shopName and userName are shown in plain TextViews, so
     * requestNext sends these stored values instead of reading views. Absent keys give empty
     * strings, since optString returns an empty string for them.
     */
    private String shopName = "";
    private String registID = "";
    private String registPeople = "";
    private String idCard = "";
    private String userName = "";
    private String agentName = "";
    private String agentIdCard = "";
    private ImageView headerIv;
    private TextView tips_txt,user_name_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the form holds
        // EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.pay_bag_to_organization_input_info_layout);
        initView();
        initData();
        initListener();

        // The request comes after initView because success writes straight into the views initView
        // looks up.
        showProgressLoading("");
        requestData();
    }

    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("c","my");
        paramsMap.put("m","getAddPubCardPage");
        NetWorkUtils.post("", paramsMap, new MvcDefaultAnotherAjaxCallBackString(this){
            @Override
            public void success(String data) {
                try {
                    JSONObject root = new JSONObject(data);
                    JSONObject l = root.optJSONObject("l");
                    // optJSONObject returns null for a missing l, so this call throws and the
                    // catch skips the whole prefill, leaving the form blank.
                    String tipPic = l.optString("tip_pic");
                    showHeaderImage(tipPic);

                     shopName = l.optString("shopName");
                     registID = l.optString("registID");
                     registPeople = l.optString("registPeople");
                     idCard = l.optString("idCard");
                     userName = l.optString("userName");

                     agentName = l.optString("agentName");
                     agentIdCard = l.optString("agentIdCard");
                    String tip = l.optString("tip");
                    // The tip line is shown only for a non-empty tip and hidden otherwise.
                    if (!TextUtils.isEmpty(tip)){
                        tips_txt.setText(tip);
                        tips_txt.setVisibility(View.VISIBLE);
                    }else {
                        tips_txt.setVisibility(View.GONE);
                    }
                    shopName_text.setText(shopName);
                    registID_edit.setText(registID);
                    registPeople_edit.setText(registPeople);
                    idCard_edit.setText(idCard);
                    user_name_text.setText(userName);
                    // Agent fields are filled even while the agent section is hidden, so switching
                    // to the second option shows them already filled.
                    replace_registPeople_edit.setText(agentName);
                    replace_idCard_edit.setText(agentIdCard);




                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void hitLoading() {
                disProgressLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Only delegates to the base callback; this screen adds no failure handling of its
                // own.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    private void showHeaderImage(String tipPic) {
        if (headerIv != null){
            // The cast requires the header image's parent to be a LinearLayout; the params object
            // is edited in place.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerIv.getLayoutParams();
            // Width is the screen width minus 25dp on each side, and height keeps a 921:143 ratio
            // with integer math: a 1080px screen where 25dp is 75px gives width 930 and height
            // 930*143/921 = 144.
            lp.width = SysUtils.getScreenWidth(ToOrganizationInputInfoActivity.this) -  2 * SysUtils.Dp2Px(ToOrganizationInputInfoActivity.this, 25);
            lp.height = lp.width * 143 / 921;
            // An empty URL still applies the size but loads no image.
            if (!TextUtils.isEmpty(tipPic)){
                Picasso.with(ToOrganizationInputInfoActivity.this).load(tipPic).into(headerIv);
            }
        }
    }

    private void initView() {
        showBackButton( );
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        showTitle("对公账户信息");
        vScrollView = (ScrollView)findViewById(R.id.vScrollView);
        headerIv = (ImageView)findViewById(R.id.header_icon_iv);
        shopName_text = (TextView)findViewById(R.id.shopName_text);
        registID_edit = (EditText)findViewById(R.id.registID_edit);
        registPeople_edit = (EditText)findViewById(R.id.registPeople_edit);
        idCard_edit = (EditText)findViewById(R.id.idCard_edit);
        user_name_text = (TextView)findViewById(R.id.user_name_text);
        user_num_edit = (EditText)findViewById(R.id.user_num_edit);
        choose_bank_text = (TextView)findViewById(R.id.choose_bank_text);
        replace_registPeople_edit = (EditText)findViewById(R.id.replace_registPeople_edit);
        replace_idCard_edit = (EditText)findViewById(R.id.replace_idCard_edit);
        tips_txt = (TextView)findViewById(R.id.tips_txt);

        checkGroup = (RadioGroup)findViewById(R.id.check_group);
        radioBtn1 = (RadioButton)findViewById(R.id.radio1);
        radioBtn2 = (RadioButton)findViewById(R.id.radio2);
        // Checking radio1 hides the agent section; checking radio2 shows it and scrolls to the
        // bottom.
        checkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio1){
                    findViewById(R.id.replace_layout).setVisibility(View.GONE);

                }else if (i == R.id.radio2){
                    findViewById(R.id.replace_layout).setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the layout pass that measures the
                    // newly visible section; scrolling at once would use the old content height
                    // and stop short of it.
                    vScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            vScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });

                }
            }
        });

    }
    private void initListener() {
        findViewById(R.id.choose_bank_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ToOrganizationInputInfoActivity.this,ChooseBankListActivity.class);
                // The chosen bank comes back in onActivityResult under
                // REQUEST_CODE_TO_CHOOSE_BANK_LIST.
                startActivityForResult(intent,REQUEST_CODE_TO_CHOOSE_BANK_LIST);
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // Checks stop at the first empty field and show a single toast per tap, in this
                 // order: credit code, account number, bank, legal person name, legal person ID.
                 if (TextUtils.isEmpty(registID_edit.getText().toString())){
                    ToastUtil.show(ToOrganizationInputInfoActivity.this,"请填写信用代码");
                    return;
                }
                if (TextUtils.isEmpty(user_num_edit.getText().toString())){
                    ToastUtil.show(ToOrganizationInputInfoActivity.this,"请填写账号");
                    return;
                }
                // The bank check reads the displayed text, which onActivityResult sets from the
                // picker result.
                if (TextUtils.isEmpty(choose_bank_text.getText().toString())){
                    ToastUtil.show(ToOrganizationInputInfoActivity.this,"请选择银行");
                    return;
                }
                 if (TextUtils.isEmpty(registPeople_edit.getText().toString())){
                    ToastUtil.show(ToOrganizationInputInfoActivity.this,"请填写法人姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard_edit.getText().toString())){
                    ToastUtil.show(ToOrganizationInputInfoActivity.this,"请填写法人身份证号码");
                    return;
                }
                // Agent name and ID are required only while the second option is checked.
                if (radioBtn2.isChecked()){
                    if (TextUtils.isEmpty(replace_registPeople_edit.getText().toString())){
                        ToastUtil.show(ToOrganizationInputInfoActivity.this,"请填写代理人姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(replace_idCard_edit.getText().toString())){
                        ToastUtil.show(ToOrganizationInputInfoActivity.this,"请填写代理人身份证号码");
                        return;
                    }
                }


                // The indicator is closed by hitLoading in requestNext's callback.
                showProgressLoading("");
                requestNext();

            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TO_CHOOSE_BANK_LIST ){
            // The picker's extras are read under the key bankBean; a missing bundle or a null bean
            // leaves the previous choice unchanged.
            Bundle extras = data.getExtras();
            if (extras != null){
                bankBean = (BankBean) extras.getSerializable("bankBean");
                if (bankBean != null){
                    choose_bank_text.setText(bankBean.getBankName());
                }
            }
        }
    }

    private void requestNext() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("c","my");
        paramsMap.put("m","AddPubBankCard");
        // shopName and userName come from the prefill fields; the other values are the current
        // text of the views.
        paramsMap.put("shopName", shopName);
        paramsMap.put("registId",registID_edit.getText().toString());
        paramsMap.put("registPeople",registPeople_edit.getText().toString());
        paramsMap.put("idCard",idCard_edit.getText().toString());
        paramsMap.put("bankCard",user_num_edit.getText().toString());
        if (bankBean != null){
            paramsMap.put("bankNo",bankBean.getBankNo());
            paramsMap.put("bankName",bankBean.getBankName());
        }
        paramsMap.put("userName",userName);
        // Type 1 sends no agent fields and type 2 adds agentName and agentIdCard; if neither
        // option is checked, no type key is sent.
        if (radioBtn1.isChecked()){
            paramsMap.put("type","1" );
        }else if (radioBtn2.isChecked()){
            paramsMap.put("type","2" );
            paramsMap.put("agentName", replace_registPeople_edit.getText().toString());
            paramsMap.put("agentIdCard", replace_idCard_edit.getText().toString());
        }


        NetWorkUtils.post("", paramsMap, new MvcDefaultAnotherAjaxCallBackString(this){
            @Override
            public void success(String data) {
                // The form finishes right after starting the check screen, so pressing back there
                // does not return to this form.
                Intent intent = new Intent(ToOrganizationInputInfoActivity.this,ToOrganizationInputInfoMakeMoneyCheckActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void hitLoading() {
                disProgressLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private void initData() {




    }
}
