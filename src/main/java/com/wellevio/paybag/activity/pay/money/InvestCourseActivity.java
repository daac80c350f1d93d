/*
 * Shows a recharge tutorial screen. On creation it fetches the bank details for transfers from the
 * server and fills three parts: a header, a receiving-account block and a list of sending
 * accounts. initView binds the view fields, initListener attaches click handlers, and requestApi
 * then posts the request. Its success callback writes both the views and the carName, carNo and
 * carInfo strings that the three copy buttons read. Leaving through the submit button returns
 * RESULT_OK to the caller, while the back button finishes with no result set.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.BankToATMBean;
import com.wellevio.paybag.bean.BankToATMBean.LBean;
import com.wellevio.paybag.bean.BankToATMBean.LBean.InBankBean;
import com.wellevio.paybag.bean.BankToATMBean.LBean.OutBankBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡转账教程
 */
public class InvestCourseActivity extends V40CheHang168Activity {

    private TextView tvHint;
    private TextView tvHint2;
    private LinearLayout ll;
    private TextView tvName;
    private TextView tvNum;
    private TextView tvBank;
    private RecyclerView mRecyclerView;
    private TextView tvFoot;
    /**
     * These three strings stay empty until a response with an inBank object arrives, so a copy
     * button tapped before that puts an empty string on the clipboard.
     */
    private String carName="";
    private String carNo="";
    private String carInfo="";

    /**
     * Given an Activity, the screen is started for a result under requestCode. From any other
     * Context, Android requires FLAG_ACTIVITY_NEW_TASK and no result can come back, so requestCode
     * is ignored.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context,  InvestCourseActivity.class);
        if(context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneysdk_activity_chongzhi_layout);
        // Order matters: initListener uses mRecyclerView, which initView looks up, and the
        // callback in requestApi writes to fields that must already be bound.
        initView();
        initListener();
        requestApi();
    }

    public void initView() {

        ((TextView)findViewById(R.id.title)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.title)).setText("充值教程");
        findViewById(R.id.leftButton).setVisibility(View.VISIBLE);
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        this.ll= ((LinearLayout)findViewById(R.id.ll));
        this.tvHint= ((TextView)findViewById(R.id.tv_hint));
        this.tvHint2= ((TextView)findViewById(R.id.tv_hint2));
        this.tvName= ((TextView)findViewById(R.id.tv_name));
        this.tvNum= ((TextView)findViewById(R.id.tv_num));
        this.tvBank= ((TextView)findViewById(R.id.tv_bank));
        this.mRecyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        this.tvFoot= (TextView) findViewById(R.id.foot);
    }

    public void initListener() {
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so a caller that used startActivityForResult receives
                // RESULT_CANCELED, unlike with the submit button below.
                finish();
            }
        });
        findViewById(R.id.tv_sumit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        
        findViewById(R.id.fz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将文本内容放到系统剪贴板里。
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // carInfo joins name, card number and bank name with two spaces, e.g. "A", "123"
                // and "B" give "A  123  B".
                cm.setPrimaryClip(ClipData.newPlainText("Label", carInfo));
                ToastUtil.show(InvestCourseActivity.this,"已复制");
            }
        });
        findViewById(R.id.fz_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将文本内容放到系统剪贴板里。
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", carName));
                ToastUtil.show(InvestCourseActivity.this,"已复制");
            }
        });
        findViewById(R.id.fz_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将文本内容放到系统剪贴板里。
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", carNo));
                ToastUtil.show(InvestCourseActivity.this,"已复制");
            }
        });
        // Turns off nested scrolling for the list, so it does not take part in nested scrolling
        // with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    protected void requestApi() {
        // Posts c=my, m=bankToATM. The progress indicator shown here is dismissed through
        // hitLoading, and the failure path hides the content block ll.
        showProgressLoading("");
        Map<String, Object> params = new HashMap<>();
        params.put("c", "my");
        params.put("m", "bankToATM");
        NetWorkUtils.post("", params ,new MvcDefaultAnotherAjaxCallBackString(this) {
            @Override
            public void success(String result){
                try {
                    LBean lBean = null;
                    BankToATMBean bean = new Gson().fromJson(result, BankToATMBean.class);
                    lBean=bean.getL();
                    // A response without the l object leaves every view and every copy string
                    // untouched.
                    if (lBean!=null) {
                        ll.setVisibility(View.VISIBLE);
                        tvHint.setText(lBean.getTopTip());
                        tvHint2.setText(lBean.getTopMsg());
                        tvFoot.setText(lBean.getTip());
                        InBankBean inBank = lBean.getInBank();
                        // Without inBank, the three copy strings keep their earlier values, which
                        // are empty on the first load.
                        if (inBank!=null) {
                            tvName.setText(inBank.getUserName());
                            tvNum.setText(inBank.getBankCard());
                            tvBank.setText(inBank.getBankName());
                            carName=inBank.getUserName();
                            carNo=inBank.getBankCard();
                            carInfo = inBank.getUserName()+"  "+inBank.getBankCard()+"  "+inBank.getBankName();
                        }
                        // The layout manager and a new adapter are set on every successful
                        // response, replacing any list from an earlier call.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(InvestCourseActivity.this));
                        BaseAdapter<OutBankBean> adapter = new BaseAdapter<OutBankBean>(InvestCourseActivity.this, R.layout.dealsdk_invest_hint_item, lBean.getOutBank()) {
                            @Override
                            protected void convert(ViewHolder holder, OutBankBean item) {
                                // These locals shadow the activity's fields of the same names and
                                // point at the row's own views, not at the receiving-account
                                // block.
                                TextView  tvName=((TextView)holder.getView(R.id.tv_name));
                                TextView  tvNum=((TextView)holder.getView(R.id.tv_num));
                                TextView  tvBank=((TextView)holder.getView(R.id.tv_bank));
                                tvName.setText(item.getUserName());
                                tvNum.setText(item.getBankCard());
                                tvBank.setText(item.getBankName());
                            }
                        };
                        mRecyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or binding is only printed. Views updated before
                    // it keep their new text, and the rest stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }

            @Override
            public void onFailure(Throwable arg0, int code ,String result) {
                hideLoading();
                showToast("网络连接失败");
                // After a network failure the whole details block is hidden, so no account details
                // are shown.
                ll.setVisibility(View.GONE);
            }
        });
    }

}
