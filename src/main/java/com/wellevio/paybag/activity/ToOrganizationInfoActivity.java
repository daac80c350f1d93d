/*
 * Shows the corporate bank account passed in as the "ToOrganizationInfoListBean" extra and, when
 * the record allows deletion, lets the user unbind it. Depending on the global source type, a
 * server check may come first; it either opens a confirm dialog or shows its error with an option
 * to open ToOrganizationInputInfoActivity. The confirm dialog hands the delete parameters to
 * MoneyBagService with REQUEST_CODE_TO_PWD. The password and order id returned to onActivityResult
 * complete the bankCardDel request, whose success closes the screen with RESULT_OK.
 */
package com.wellevio.paybag.activity;

import android.app.Activity;
import android.content.Context;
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
import com.wellevio.paybag.bean.ToOrganizationInfoListBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.wellevio.paybag.view.LCustomAlertDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToOrganizationInfoActivity extends V40CheHang168Activity {

    /**
     * Request code for the password step; onActivityResult acts only on results with this code.
     */
    private static final int REQUEST_CODE_TO_PWD = 1000;
    /**
     * Confirm text shared by the direct unbind path and the server-checked path.
     */
    private static final String DISMISS_BIND_BANK_CARD = "确定解绑银行卡吗？";
    private Context context;
    private ProgressBar progressBar;
    private LinearLayout layout_bank;
    /**
     *银行卡信息
     */
    private ImageView itemImg;// 银行卡图标
    private TextView itemTitle;// 银行卡的名字
    private TextView itemNumber;// 卡的号
    private TextView itemTitle2;
    private TextView itemTitle3;
    private Picasso pi;
    private String bank_id = "";
    private String isShowChangePubCar = "";
    /**
     * The account shown and unbound; it stays null when the extra is absent, in which case no
     * fields are filled and no unbind button appears.
     */
    private ToOrganizationInfoListBean toOrganizationInfoListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_bag_activity_to_organization_info_layout);
        context = this;

        showBackButton();
        if(getIntent().getExtras()!=null){
            toOrganizationInfoListBean = (ToOrganizationInfoListBean)getIntent().getExtras().getSerializable("ToOrganizationInfoListBean");
        }
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        showTitle("对公账户信息");
        getViewById();

        if(toOrganizationInfoListBean!=null){
            // The unbind button is offered only when isDel is 1.
            if(toOrganizationInfoListBean.getIsDel()==1){
                showRightButton("解绑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(toOrganizationInfoListBean!=null){
                            // With source type "0" the server is asked first whether this card may
                            // be unbound; any other type goes straight to the confirm dialog.
                            if(TextUtils.equals(GlobalUtils.getInstance().getFromType(),"0")){
                                setDismissInfo();
                            }else{
                                showTipDialog(DISMISS_BIND_BANK_CARD);
                            }
                        }
                    }
                });
            }
            setText(toOrganizationInfoListBean);
        }


    }

    private void getViewById() {
        // pi is created here and used by setText, so this must run before setText.
        pi=Picasso.with(context);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        layout_bank=(LinearLayout) findViewById(R.id.layout_bank);
        itemImg = (ImageView) findViewById(R.id.itemImg);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        itemNumber = (TextView) findViewById(R.id.itemNumber);
        itemTitle2=(TextView)findViewById(R.id.itemTitle2);
        itemTitle3=(TextView)findViewById(R.id.itemTitle3);

    }

    /**
     * Fills the card view from the bean; a null bean is ignored.
     */
    private void setText(ToOrganizationInfoListBean toOrganizationInfoListBean){
        if(toOrganizationInfoListBean==null){
            return;
        }

        // isDeep 1 picks the first card background; any other value picks the second.
        if(toOrganizationInfoListBean.getIsDeep()==1){
            layout_bank.setBackgroundResource(R.drawable.pay_bag_bank_card_detail_bg);
        }else{
            layout_bank.setBackgroundResource(R.drawable.pay_bag_bank_card_detail_bg2);
        }

        String bank_logo = toOrganizationInfoListBean.getIconUrl();
        if (!TextUtils.isEmpty(bank_logo)) {
            pi.load(bank_logo).into(itemImg);
            // Raises the icon above its sibling views so they do not cover it.
            itemImg.bringToFront();
        }

        itemTitle.setText(toOrganizationInfoListBean.getBankName());
        toOrganizationInfoListBean.getBankCard();
        String starNumber = toOrganizationInfoListBean.getBankCard();
        itemNumber.setText(starNumber);
        itemTitle2.setText(toOrganizationInfoListBean.getUserName());
    }

    /**
     * Builds the bankCardDel parameters. The confirm dialog calls it with an empty password and
     * order id, while dismissBind passes the values returned by the password step.
     */
    private Map<String, Object> getDismissBindParams(String bankId,String safe_password,String pwdOrderId) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("c", "my");
        paraMap.put("m", "bankCardDel");
        paraMap.put("id", bankId);
        paraMap.put("safe_password", safe_password);
        paraMap.put("pwdOrderId", pwdOrderId);
        return paraMap;
    }

    /**
     * On success the caller gets RESULT_OK with no data; failures are left to the base callback.
     */
    private void dismissBind(String bankId,String safe_password,String pwdOrderId){
        NetWorkUtils.post("",getDismissBindParams(bankId,safe_password,pwdOrderId),new MvcDefaultAnotherAjaxCallBackString(this){

            @Override
            public void success(String json) {
                ToastUtil.show(ToOrganizationInfoActivity.this,"解绑成功");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }

        });
    }

    private void setDismissInfo() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("c", "my");
        paraMap.put("m", "CheckChangePubBankCard");
        // Sends type 2 and the bank id; bank_id is left out when no bean is present.
        paraMap.put("type", "2");
        if (toOrganizationInfoListBean != null)
            paraMap.put("bank_id", toOrganizationInfoListBean.getId());
        NetWorkUtils.post("", paraMap, new MvcDefaultAnotherAjaxCallBackString(context) {

            @Override
            public void success(String json) {
                try {
                    // The verdict sits in the "l" object: success "1" allows the unbind, and
                    // error_msg explains a refusal. If "l" is missing, the resulting exception is
                    // caught and no dialog appears.
                    JSONObject jsonObject = new JSONObject(json).optJSONObject("l");
                    String str_success = jsonObject.optString("success");
                    String err_str = jsonObject.optString("error_msg");

                    String sTipInfo;

                    // Only an allowed unbind opens the dialog whose "解绑" button starts the
                    // password step; otherwise the server message is shown with a change option.
                    if (!TextUtils.isEmpty(str_success) && "1".equals(str_success)) {
                        sTipInfo= DISMISS_BIND_BANK_CARD;
                    } else {
                        showErr(err_str);
                        return;
                    }

                    showTipDialog(sTipInfo);

                } catch (Exception e) {

                }
            }


            @Override
            public void hitLoading() {
                // Hides the progress bar when the check ends; onFailure also hides it after the
                // base handling.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a non-cancelable confirm dialog; only the "解绑" button continues, and "取消" just closes
     * it.
     */
    private void showTipDialog(String sTipInfo) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(sTipInfo);
        builder.setCancelable(false);
        builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String id = "";
                if(toOrganizationInfoListBean!=null){
                    id = toOrganizationInfoListBean.getId();
                }
                // Password and order id are left empty here; they are filled in after the password
                // step returns.
                Map<String,Object> map = getDismissBindParams(id,"","");
                // The map and request code go to MoneyBagService; the result for
                // REQUEST_CODE_TO_PWD arrives in onActivityResult.
                MoneyBagService.getInstance().chcekPwd(ToOrganizationInfoActivity.this, map, "4", REQUEST_CODE_TO_PWD);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TO_PWD && intent != null) {
                // Both "pwd" and "pwdOrderId" must be non-empty before the delete request is sent;
                // otherwise the result is ignored and the card stays bound.
                if(!TextUtils.isEmpty(intent.getStringExtra("pwd"))){
                    String pwd = intent.getStringExtra("pwd");
                    String pwdOrderId = intent.getStringExtra("pwdOrderId");
                    if(!TextUtils.isEmpty(pwd)&&!TextUtils.isEmpty(pwdOrderId)){
                        if(toOrganizationInfoListBean!=null){
                            dismissBind(toOrganizationInfoListBean.getId(),pwd,pwdOrderId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the server's refusal text. "变更" opens ToOrganizationInputInfoActivity without ending
     * this screen, "取消" only closes the dialog, and exceptions while building the dialog are
     * swallowed.
     */
    private void showErr(String err_str) {
        try {
            new LCustomAlertDialog(context)
                    .builder()
                    .setGone()
                    .setTitle("提示")
                    .setMsg(err_str)
                    .setMegSize(16)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("变更", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context,
                                    ToOrganizationInputInfoActivity.class));
                        }
                    }).setCancelable(true).show();
        } catch (Exception e) {

        }

    }

    /**
     * Adds nothing to the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
