/*
 * Shows a screen that explains a company change and lets the user cancel or submit it. The header
 * and the three texts come from Intent extras and are only displayed, while the company fields
 * from the extras are kept in fields that the view getters and setters expose to the presenter.
 * Submitting shows a spinner and calls the presenter, which is built with this activity as its
 * view. The presenter answers through showErroToast, end or setUserInfoSuccess. A JSON reply can
 * open the add-person flow under request code 2, show a message, or show a phone dialog. A
 * RESULT_OK from that flow closes this screen with RESULT_OK as well.
 */
package com.melrenia.wellevio.authsdk.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.mvp.interfaces.CompanyCerificationContact;
import com.melrenia.wellevio.authsdk.mvp.presenter.CompanyCerificationPresenterImpl;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.view.LCustomAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthCompanyCertificationInfoActivity extends AuthBaseActivity implements CompanyCerificationContact.ICompanyCerificationView {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_company_info);
        showTitle("变更公司说明");
        showBackButton();

        // The presenter is created before initView wires the submit button, so commitClick never
        // sees a null presenter.
        mPresenter = new CompanyCerificationPresenterImpl(this);

        initView();


    }

    private void initView() {
        // The caller must supply extras, because getExtras() is dereferenced on every line here.
        // The unchecked cast assumes "data" holds a serializable list of maps, and that list is
        // later passed unchanged to the add-person flow.
        data = (List<Map<String, String>>) getIntent().getExtras().getSerializable("data");
        // getString returns null for a missing key, which overwrites the "" default of the field.
        companyName = getIntent().getExtras().getString("companyName");
        companyId = getIntent().getExtras().getString("companyId");
        companyAddress = getIntent().getExtras().getString("companyAddress");
        companyJob = getIntent().getExtras().getString("companyJob");
        companyBusinessCardPath = getIntent().getExtras().getString("companyBusinessCardPath");
        address_detail = getIntent().getExtras().getString("address_detail");
        provinceCode = getIntent().getExtras().getString("provinceCode");
        latlng = getIntent().getExtras().getString("latlng");
        cityCode = getIntent().getExtras().getString("cityCode");
        regionCode = getIntent().getExtras().getString("regionCode");

        String header = getIntent().getExtras().getString("header");
        String text1 = getIntent().getExtras().getString("text1");
        String text2 = getIntent().getExtras().getString("text2");
        String text3 = getIntent().getExtras().getString("text3");

        ((TextView)findViewById(R.id.header)).setText(header);
        TextView textview1 = ((TextView)findViewById(R.id.text1));
        textview1.setText(text1);
        ((TextView)findViewById(R.id.text2)).setText(text2);
        ((TextView)findViewById(R.id.text3)).setText(text3);

        // Closing here sets no result, so the caller receives the default RESULT_CANCELED.
        findViewById(R.id.itemBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.itemBtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitClick();
            }
        });



        TextView mTvCall = findViewById(R.id.itemPhone);
        mTvCall.setText(Html.fromHtml("如有疑问请联系客服：<font color=\"#0055FF\">4001-234-567</font>"));
        mTvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the digits are passed for dialing; the dashes appear only in the displayed
                // label.
                PermissionCheckUtil.checkSystemCallPhoneAndStart(AuthCompanyCertificationInfoActivity.this, "4001234567");
            }
        });




    }


    private CompanyCerificationContact.ICompanyCerificationPresenter mPresenter;

    /**
     * On the error path the spinner started by commitClick is hidden, and the message is shown
     * with isFinish 0, so the user stays on this screen.
     */
    @Override
    public void showErroToast(String msg) {
        disProgressLoading();
        showLDialog(msg, 0);
    }

    @Override
    public void end() {
        // This only hides the spinner and has no other effect.
        disProgressLoading();
    }


    private String companyName = "";
    private String companyId = "";
    private String companyAddress = "";
    private String companyJob = "";

    /**
     * These are filled from extras and read back through the getters; address_detail can also be
     * replaced through setAddressDetail.
     */
    public String companyBusinessCardPath = "";
    public String address_detail = "";
    public String provinceCode = "";
    public String cityCode = "";
    public String regionCode = "";
    public String latlng = "";

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String getCompanyId() {
        return companyId;
    }

    @Override
    public String getCompanyAddress() {
        return companyAddress;
    }

    @Override
    public String getCompanyJob() {
        return companyJob;
    }

    @Override
    public String getCompanyBusinessCardPath() {
        return companyBusinessCardPath;
    }

    @Override
    public String getProvinceCode() {
        return provinceCode;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public String getLatLng() {
        return latlng;
    }

    @Override
    public String getAddressDetail() {
        return address_detail;
    }

    @Override
    public String getIs_confirm() {
        // The value is the constant "1" whatever the input is.
        return "1";
    }

    @Override
    public void setCompanyName(String name) {
        companyName = name;
    }

    @Override
    public void setCompanyId(String id) {
        companyId = id;
    }

    @Override
    public void setCompanyAddress(String address) {
        companyAddress = address;
    }

    @Override
    public void setAddressDetail(String address) {
        address_detail = address;
    }

    @Override
    public void setCompanyJob(String job) {
        companyJob = job;
    }

    @Override
    public void showCompanyPopWindow(List<AuthCompanyInfoBean> list) {

    }

    @Override
    public void showCompanyNameLegal(AuthCompanyLegalBean.LBean lBean) {

    }


    @Override
    public void setUserInfoSuccess(String info) {
        setInfoResult(info);
    }


    /**
     * Reply examples: {"state":"0","isAdmin":"1"} opens toApplyAddCompany;
     * {"state":"0","isAdmin":"0"} shows msg with isFinish 1; {"state":"1"} opens the phone dialog;
     * any other state does nothing further. Empty info or a parse error leaves only the spinner
     * dismissed.
     */
    private void setInfoResult(String info) {
        disProgressLoading();
        if (!TextUtils.isEmpty(info)) {
            try {
                AuthCompanyLegalBean.LBean result = new Gson().fromJson(info, AuthCompanyLegalBean.LBean.class);
                //成功->
                if (result.getState().equals("0")) {
                    //分支1：判断是否是管理员，提示添加人对象（管理员）
                    if (!TextUtils.isEmpty(result.getIsAdmin()) && result.getIsAdmin().equals("1")) {
                        toApplyAddCompany(result);
                    } else {
                        //分支2：（非管理员）
                        showLDialog(result.getMsg(), 1);
                    }
                }
                //失败->显示弹出框
                else if (result.getState().equals("1")) {
                    // The phone dialog leaves this screen open and sets no result.
                    LCustomAlertDialog.toPhoneDialog(this, result.getMsg(), result.getPhone());
                }
            } catch (Exception e) {
            }
        }
    }

    private void commitClick() {
        // The spinner is shown before the call, so every presenter callback that runs
        // disProgressLoading has something to dismiss.
        showProgressLoading("提交中...");
        mPresenter.handleSetInfo();
    }

    /**
     * This initializer runs before onCreate, and initView then replaces the list with the extra,
     * which may be null if the key is missing.
     */
    private List<Map<String, String>> data = new ArrayList<>();

    /**
     * 去申请添加人对象列表界面（管理员）
     */
    private void toApplyAddCompany(AuthCompanyLegalBean.LBean lBean) {
        // Request code 2 must match the case 2 branch in onActivityResult, otherwise that flow's
        // success would not close this screen.
        AuthUtils.getListener().toApplyAddCompany(this, lBean, data, 2);
    }


    /**
     * With isFinish 1 the OK button returns RESULT_OK and closes the screen; any other value
     * passes a null listener, so the button adds no action. setCancelable(false) means the dialog
     * cannot be dismissed by back or by an outside touch.
     */
    public void showLDialog(String msg, final int isFinish) {

        View.OnClickListener listener = null;

        if (isFinish == 1) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK);
                    finish();
                }
            };
        }
        new LCustomAlertDialog(this).builder().setGone().setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", listener).setCancelable(false).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under request code 2 closes this screen; other codes and results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    finishResult();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Passes success on to whoever started this activity.
     */
    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void showImageUrl(AuthComanyCerificationBean info, int status) {

    }

    @Override
    public void showUserInfo(AuthCompanyCerificationBean info) {

    }

}
